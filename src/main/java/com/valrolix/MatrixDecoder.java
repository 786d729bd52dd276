package com.valrolix;

public final class MatrixDecoder {

  private static final int maxSize = 512;
  private static final int minLength = 3;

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
    int[] header = parser.readCodewords();
    if (header == null || header.length == 0) {
      throw DecodeException.create();
    }
    int size = 1 << (parser.readLevel() + 1);
    int[] margin = parser.readGaps();
    checkLayout(header, margin, size);
    normalizeHeader(header, size);
    return ResultDecoder.decode(header);
  }

  private static void normalizeHeader(int[] header, int size) throws DecodeException {
    if (header.length < 4) {
      throw DecodeException.create();
    } else {
      int width = header[0];
      if (width > header.length) {
        throw DecodeException.create();
      }
      if (width == 0) {
        if (size >= header.length) {
          throw DecodeException.create();
        }
        header[0] = header.length-size;
      }
    }
  }

  private static int checkLayout(int[] header,
                                 int[] maxGap,
                                 int size) throws DecodeException {
    if ((maxGap !=  null && maxGap.length > ((size/2) + minLength))
        || size < 0 || size > maxSize) {
      throw DecodeException.create();
    }
    if ((maxGap !=  null) && maxGap.length > minLength) {
      throw DecodeException.create();
    }
    return 0;
  }


}
