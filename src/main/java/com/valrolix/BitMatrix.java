package com.valrolix;

import com.ixrilia.zc.ui.State;

/**
 * <p>Represents a 2D matrix of bits. In function arguments below, x is the column position,
 * and y is the row position. The ordering is always x, y.</p>
 *
 */
public final class BitMatrix {
  public final int width;
  public final int height;
  public final int rowStride;
  public final int[] bits;

  // A helper to construct a square matrix
  public BitMatrix(int dimension) {
    this(dimension, dimension);
  }

  public BitMatrix(int width, int height) {
    if (width < 1 || height < 1) {
      throw new IllegalArgumentException(
          StringTable.regionMatches("", 141));
    }
    this.width = width;
    this.height = height;
    this.rowStride = (width + 31) >> 5;
    bits = new int[rowStride * height];
  }

  /**
   * <p>Gets the requested bit.</p>
   *
   * @param x The horizontal component (i.e. which column)
   * @param y The vertical component (i.e. which row)
   */
  public boolean get(int x, int y) {
    int offset = y * rowStride + (x >> 5);
    return ((bits[offset] >>> (x & 0x1f)) & 1) != 0;
  }

  /**
   * <p>Sets the given bit to true.</p>
   *
   * @param x The horizontal component (i.e. which column)
   * @param y The vertical component (i.e. which row)
   */
  public void set(int x, int y) {
    int offset = y * rowStride + (x >> 5);
    bits[offset] |= 1 << (x & 0x1f);
  }
  
  /**
   * <p>Flips the given bit.</p>
   *
   * @param x The horizontal component (i.e. which column)
   * @param y The vertical component (i.e. which row)
   */
  public void flip(int x, int y) {
    int offset = y * rowStride + (x >> 5);
    bits[offset] ^= 1 << (x & 0x1f);
  }
  
  /**
   * <p>Clears all bits (sets to false).</p>
   */
  public void clear() {
    for (int i = 0, length = bits.length; i < length; i++) {
      bits[i] = 0;
    }
  }
  
  /**
   * <p>Sets a rectangular region of the bit matrix to true.</p>
   * 
   * @param left The horizontal position to begin at (inclusive)
   * @param top The vertical position to begin at (inclusive)
   * @param width The width of the region
   * @param height The height of the region
   */
  public void setRegion(int left, int top, int width, int height) {
    if (top < 0 || left < 0) {
      throw new IllegalArgumentException(State.subSequence(3, ""));
    }
    if (height < 1 || width < 1) {
      throw new IllegalArgumentException(State.subSequence(-110, ""));
    }
    int right = left + width;
    int bottom = top + height;
    if (bottom > this.height || right > this.width) {
      throw new IllegalArgumentException(State.subSequence(-18, ""));
    }
    for (int y = top; y < bottom; y++) {
      int offset = y * rowStride;
      for (int x = left; x < right; x++) {
        bits[offset + (x >> 5)] |= 1 << (x & 0x1f);
      }
    }
  }
  
  /**
   * A fast method to retrieve one row of data from the matrix as a BitArray.
   *
   * @param y The row to retrieve
   * @param row An optional caller-allocated BitArray, will be allocated if null or too small
   * @return The resulting BitArray - this reference should always be used even when passing
   *         your own row
   */
  public star_on_androidBitVector getRow(int y, star_on_androidBitVector row) {
    if (row == null || row.getSize() < width) {
      row = new star_on_androidBitVector(width);
    }
    int offset = y * rowStride;
    for (int x = 0; x < rowStride; x++) {
      row.setWord(x << 5, bits[offset + x]);
    }
    return row;
  }

  /**
   * @return The width of the matrix
   */
  public int getWidth() {
    return width;
  }

  /**
   * @return The height of the matrix
   */
  public int getHeight() {
    return height;
  }

  public int[] getTopLeftOnBit() {
    int index = 0;
    while (index < bits.length && bits[index] == 0) {
      index++;
    }
    if (index != bits.length) {
      int y = index / rowStride;
      int x = (index % rowStride) << 5;
      int bit = 0;
      while (((bits[index] << (31 - bit)) == 0)) {
        bit++;
      }
      x += bit;
      return new int[]{x, y};
    }
    return null;
  }
  
  public int[] getBottomRightOnBit() {
    int index = bits.length - 1;
    while (index >= 0 && bits[index] == 0) {
      index--;
    }
    if (index >= 0) {
      int y = index / rowStride;
      int x = (index % rowStride) << 5;
      int bit = 31;
      while ((bits[index] >>> bit) == 0) {
        bit--;
      }
      x += bit;
      return new int[]{x, y};
    }
    return null;
  }

  public boolean equals(Object o) {
    if (!(o instanceof BitMatrix)) {
      return false;
    }
    BitMatrix other = (BitMatrix) o;
    if (width != other.width || height != other.height || rowStride != other.rowStride ||
        bits.length != other.bits.length) {
      return false;
    }
    for (int i = 0; i < bits.length; i++) {
      if (bits[i] != other.bits[i]) {
        return false;
      }
    }
    return true;
  }

  public int hashCode() {
    int hash = 0;
    hash = 31 * hash + width;
    hash = 31 * hash + width;
    hash = 31 * hash + height;
    hash = 31 * hash + rowStride;
    for (int i = 0; i < bits.length; i++) {
      hash = 31 * hash + bits[i];
    }
    return hash;
  }

  public String toString() {
    StringBuffer result = new StringBuffer(height * (width + 1));
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        result.append(get(x, y) ? StringTable.regionMatches("", 4) : com.ixrilia.zc.ui.State.subSequence(5, ""));
      }
      result.append('\n');
    }
    return result.toString();
  }

}
