/*
 * Holds the four fixed QR error correction levels, each with an order index and the two-bit code
 * that marks it in a symbol's format information. forBits maps a code read from a symbol back to
 * its level.
 */
package com.valrolix;

public final class ErrorCorrectionLevel {

  /**
   * The order is L, M, Q, H by index, while the two-bit codes run M 0, L 1, H 2, Q 3.
   */
  public static final ErrorCorrectionLevel L = new ErrorCorrectionLevel(0, 1, "");
  public static final ErrorCorrectionLevel M = new ErrorCorrectionLevel(1, 0, "");
  public static final ErrorCorrectionLevel Q = new ErrorCorrectionLevel(2, 3, "");
  public static final ErrorCorrectionLevel H = new ErrorCorrectionLevel(3, 2, "");

  // ordered so that forBits(i).getBits() == i
  private static final ErrorCorrectionLevel[] FOR_BITS = {M, L, H, Q};
  private final int ordinal;
  private final String name;
  private final int bits;

  private ErrorCorrectionLevel(int ordinal, int bits, String name){
    this.ordinal = ordinal;
    this.bits = bits;
    this.name = name;
  }

  public int getIndex() {
    return this.ordinal;
  }
  
  public int getBits() {
    return this.bits;
  }

  public String getName() {
    return this.name;
  }

  @Override
  public final String toString() {
    return this.name;
  }

  public static ErrorCorrectionLevel forBits(int bits) {
    // Only 0 to 3 are accepted. For example, forBits(2) returns FOR_BITS[2], which is H, whose
    // bits are 2.
    if (bits < 0 || bits >= FOR_BITS.length) {
      throw new IllegalArgumentException();
    }
    return FOR_BITS[bits];
  }

}
