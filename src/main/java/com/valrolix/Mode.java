/*
 * Four labelled modes, each with an integer ordinal, which fromOrdinal maps back to its constant.
 */
package com.valrolix;

public final class Mode {

  public static final Mode TYPE_A = new Mode(StringTable.regionMatches("", 2));
  public static final Mode TYPE_B = new Mode(StringTable.regionMatches("", 5));
  public static final Mode TYPE_C = new Mode(StringTable.regionMatches("", 5));
  public static final Mode TYPE_D = new Mode(com.ixrilia.zc.ui.State.subSequence(6, ""));

  private static Mode[] VALUES = new Mode[] {
      TYPE_A, TYPE_B, TYPE_C, TYPE_D
  };
  
  // The ordinal is essentially assigned automatically, as starting from zero
  private static int nextOrdinal = 0;
  
  private final int ordinal;
  private final String label;
  
  private Mode(String label) {
    this.label = label;
    // The counter still holds its default zero when the constants are built, because its own
    // initializer runs after theirs, so TYPE_A through TYPE_D get ordinals 0 to 3 in declaration
    // order.
    this.ordinal = nextOrdinal++;
  }

  private Mode(String label, Mode underlyingMode) {
    this.label = label;
    this.ordinal = underlyingMode.ordinal;
    nextOrdinal = ordinal + 1;
  }

  private Mode(String label, int ordinal) {
    this.label = label;
    this.ordinal = ordinal;
    nextOrdinal = ordinal + 1;
  }

  public final int getOrdinal() {
    return ordinal;
  }

  public String toString() {
    return label;
  }
  
  public static Mode fromOrdinal(int ordinal) {
    // When the array slot carries the requested ordinal it is returned at once, so fromOrdinal(2)
    // gives TYPE_C; otherwise a linear scan searches every constant, and an ordinal such as 7 or
    // -1 ends in IllegalArgumentException.
    if (ordinal < VALUES.length && ordinal >= 0 && VALUES[ordinal].getOrdinal() == ordinal) {
      return VALUES[ordinal];
    }
    for (int i = 0; i < VALUES.length; i++) {
      if (VALUES[i].getOrdinal() == ordinal)
        return VALUES[i];
    }
    throw new IllegalArgumentException(com.ixrilia.zc.ui.State.subSequence(507, "") + Mode.class +
        com.ixrilia.zc.ui.State.subSequence(957, "") + ordinal);
  }
}
