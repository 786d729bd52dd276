package com.valrolix;

import com.google.zxing.ResultPoint;

/**
 * <p>Holds a number of bits, the bits themselves and two points of interest.</p>
 *
 */
public final class DetectionResult {

  private final int bitCount;
  private final int[] bits;
  private final ResultPoint[] points;
  
  public DetectionResult(int bitCount, int[] bits, int xlow, int xhigh, int y) {
    this.bitCount = bitCount;
    this.bits = bits;
    // Always two points, both on row y.
    this.points = new ResultPoint[] { new ResultPoint(xlow, y), new ResultPoint(xhigh, y) };
  }

  /**
   * @return number of bits
   */
  public int getBitCount() {
    return bitCount;
  }

  /**
   * @return the bits
   */
  public int[] getBits() {
    return bits;
  }

  /**
   * @return ResultPoint array representing points of interest
   */
  public ResultPoint[] getPoints() {
    return points;
  }

}
