/*
 * Turns two read copies of a masked format value into an error correction level and a data mask.
 * Each read copy is compared against a fixed table of valid codes, first as read and then XORed
 * with FORMAT_MASK. An exact match is taken at once; otherwise the entry with the fewest differing
 * bits is used, if that is at most three bits.
 */
package com.valrolix;

public final class FormatInformation {

  private static final int FORMAT_MASK = 21522;

  private static final int[][] FORMAT_TABLE = {
      { 21522, 0 }, { 20773, 1 }, { 24188, 2 }, { 23371, 3 }, { 17913, 4 }, { 16590, 5 }, { 20375, 6 }, { 19104, 7 }, { 30660, 8 }, { 29427, 9 },
      { 32170, 10 }, { 30877, 11 }, { 26159, 12 }, { 25368, 13 }, { 27713, 14 }, { 26998, 15 }, { 5769, 16 }, { 5054, 17 }, { 7399, 18 }, { 6608, 19 },
      { 1890, 20 }, { 597, 21 }, { 3340, 22 }, { 2107, 23 }, { 13663, 24 }, { 12392, 25 }, { 16177, 26 }, { 14854, 27 }, { 9396, 28 }, { 8579, 29 },
      { 11994, 30 }, { 11245, 31 } };

  /**
   * Number of set bits in each 4-bit value from 0 to 15.
   */
  private static final int[] BIT_COUNT_TABLE = { 0, 1, 1, 2, 1, 2, 2, 3, 1, 2, 2, 3, 2, 3, 3, 4 };

  private final ErrorCorrectionLevel errorCorrectionLevel;

  private final byte dataMask;

  private FormatInformation(int formatInfo) {
    // Bits 3 and 4 select the level and bits 0 to 2 the mask; for example, 13 (binary 01101) gives
    // forBits(1) and mask 5.
    this.errorCorrectionLevel = ErrorCorrectionLevel.forBits((formatInfo >> 3) & 3);
    this.dataMask = (byte) (formatInfo & 7);
  }

  public static int hammingDistance(int a, int b) {
    int x = a ^ b;
    // Counts differing bits by summing the table over the eight nibbles of a XOR b; for a = 5 and
    // b = 3, x is 6 and the result is 2.
    return BIT_COUNT_TABLE[x & 0xf] + BIT_COUNT_TABLE[(x >>> 4) & 0xf] + BIT_COUNT_TABLE[(x >>> 8) & 0xf] + BIT_COUNT_TABLE[(x >>> 12) & 0xf] + BIT_COUNT_TABLE[(x >>> 16) & 0xf] + BIT_COUNT_TABLE[(x >>> 20) & 0xf]
        + BIT_COUNT_TABLE[(x >>> 24) & 0xf] + BIT_COUNT_TABLE[(x >>> 28) & 0xf];
  }

  public static FormatInformation decode(int maskedFormatInfo1, int maskedFormatInfo2) {
    FormatInformation formatInfo = findBestMatch(maskedFormatInfo1, maskedFormatInfo2);
    // The XORed pair is tried only if the values as given were not within three bits of any entry.
    return formatInfo == null ? findBestMatch(maskedFormatInfo1 ^ FORMAT_MASK, maskedFormatInfo2 ^ FORMAT_MASK) : formatInfo;
  }

  private static FormatInformation findBestMatch(int a, int b) {
    int bestDifference = Integer.MAX_VALUE;
    int bestFormatInfo = 0;
    for (int i = 0; i < FORMAT_TABLE.length; i++) {
      int[] entry = FORMAT_TABLE[i];
      int maskedData = entry[0];
      // An exact hit on either copy wins immediately.
      if (maskedData == a || maskedData == b) {
        return new FormatInformation(entry[1]);
      }
      int difference = hammingDistance(a, maskedData);
      // Strict less-than keeps the earlier table entry when distances tie.
      if (difference < bestDifference) {
        bestFormatInfo = entry[1];
        bestDifference = difference;
      }
      if (a != b) {
        difference = hammingDistance(b, maskedData);
        if (difference < bestDifference) {
          bestFormatInfo = entry[1];
          bestDifference = difference;
        }
      }
    }
    // If every entry differs by more than three bits, the value counts as unreadable and the
    // result is null.
    if (bestDifference <= 3) {
      return new FormatInformation(bestFormatInfo);
    }
    return null;
  }

  public final ErrorCorrectionLevel getErrorCorrectionLevel() {
    return errorCorrectionLevel;
  }

  public final byte getDataMask() {
    return dataMask;
  }

  @Override
  public int hashCode() {
    // The mask fits in three bits, so shifting the level index past them keeps every distinct pair
    // apart.
    return (errorCorrectionLevel.getIndex() << 3) | dataMask;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof FormatInformation)) {
      return false;
    }
    FormatInformation other = (FormatInformation) o;
    return this.errorCorrectionLevel == other.errorCorrectionLevel && this.dataMask == other.dataMask;
  }

}
