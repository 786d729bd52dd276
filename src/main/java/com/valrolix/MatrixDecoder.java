package com.valrolix;

public final class MatrixDecoder {

  private static final int MAX_EC_CODEWORDS = 512;
  private static final int MAX_ERRORS = 3;

  /**
   * Convenience method that decodes a square matrix represented as a 2D array of booleans.
   * "true" is taken to mean a set module.
   *
   * @param image booleans representing unset/set modules
   * @return the decoded result
   * @throws DecodeException if the matrix cannot be decoded
   */
  public DecodeResult decodeMatrix(boolean[][] image) throws DecodeException {
    int dimension = image.length;
    BitMatrix bits = new BitMatrix(dimension);
    for (int i = 0; i < dimension; i++) {
      for (int j = 0; j < dimension; j++) {
        if (image[j][i]) {
          bits.set(j, i);
        }
      }
    }
    return decodeBits(bits);
  }

  /**
   * <p>Decodes a matrix represented as a {@link BitMatrix}. A 1 bit represents a set module.</p>
   *
   * @param bits the modules to decode
   * @return the decoded result
   * @throws DecodeException if the matrix cannot be decoded
   */
  public DecodeResult decodeBits(BitMatrix bits) throws DecodeException {
    GridParser parser = new GridParser(bits);
    int[] codewords = parser.readCodewords();
    if (codewords == null || codewords.length == 0) {
      throw DecodeException.create();
    }
    int numECCodewords = 1 << (parser.readLevel() + 1);
    int[] erasures = parser.readGaps();
    checkErasures(codewords, erasures, numECCodewords);
    verifyCodewordCount(codewords, numECCodewords);
    return ResultDecoder.decode(codewords);
  }

  private static void verifyCodewordCount(int[] codewords, int numECCodewords) throws DecodeException {
    if (codewords.length < 4) {
      throw DecodeException.create();
    } else {
      int numberOfCodewords = codewords[0];
      if (numberOfCodewords > codewords.length) {
        throw DecodeException.create();
      }
      if (numberOfCodewords == 0) {
        if (numECCodewords >= codewords.length) {
          throw DecodeException.create();
        }
        codewords[0] = codewords.length-numECCodewords;
      }
    }
  }

  private static int checkErasures(int[] codewords,
                                   int[] erasures,
                                   int numECCodewords) throws DecodeException {
    if ((erasures !=  null && erasures.length > ((numECCodewords/2) + MAX_ERRORS))
        || numECCodewords < 0 || numECCodewords > MAX_EC_CODEWORDS) {
      throw DecodeException.create();
    }
    if ((erasures !=  null) && erasures.length > MAX_ERRORS) {
      throw DecodeException.create();
    }
    return 0;
  }


}
