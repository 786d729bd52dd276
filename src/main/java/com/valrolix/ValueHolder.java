/*
 * Holds a long value and reads it with a null-safe default.
 */
package com.valrolix;

public class ValueHolder {

  private long value;

  public ValueHolder(long value, boolean zero) {
    this.value = value;
  }

  public ValueHolder() {
    this.value = 0l;
  }

  public static long valueOrZero(ValueHolder wrapper) {
    // A null holder reads as zero.
    return wrapper == null ? 0l : wrapper.value;
  }

}
