/*
 * Enum-like set of seven kinds, each with a label and an integer ordinal. The constants are
 * created in textual order, taking ordinals 0 to 6 through nextOrdinal, and forOrdinal maps an
 * ordinal back to its constant.
 */
package com.valrolix;

import com.ixrilia.zc.ui.State;

public final class Kind {

  public static final Kind KIND_0 = new Kind(DecodeResult.regionMatches("", 795), 0);

  public static final Kind KIND_1 = new Kind(DecodeResult.regionMatches("", 99));

  public static final Kind KIND_2 = new Kind(DecodeResult.regionMatches("", 4));

  public static final Kind KIND_3 = new Kind(DecodeResult.regionMatches("", 4));

  public static final Kind KIND_4 = new Kind(State.subSequence(4, ""));

  public static final Kind KIND_5 = new Kind(DecodeResult.regionMatches("", 3));

  public static final Kind KIND_6 = new Kind(State.subSequence(315, ""));

  private static Kind[] VALUES = { KIND_0, KIND_1, KIND_2, KIND_3, KIND_4, KIND_5, KIND_6 };

  /**
   * Static initializers run in textual order, so the constants above have already taken ordinals 0
   * to 6 by the time this is set to zero.
   */
  private static int nextOrdinal = 0;

  private final String label;

  private final int ordinal;

  public final int getOrdinal() {
    return ordinal;
  }

  public String toString() {
    return label;
  }

  public static Kind forOrdinal(int ordinal) {
    // Fast path: when slot ordinal holds that ordinal, it is returned directly, as forOrdinal(3)
    // returns VALUES[3]; otherwise a linear search runs, and an ordinal that is not found throws.
    if (ordinal >= VALUES.length || ordinal < 0 || VALUES[ordinal].ordinal != ordinal) {
      for (int index = 0; index < VALUES.length; index++) {
        if (VALUES[index].ordinal == ordinal) {
          return VALUES[index];
        }
      }
      throw new IllegalArgumentException(DecodeResult.regionMatches("", 166) + Kind.class + DecodeResult.regionMatches("", 170) + ordinal);
    }

    return VALUES[ordinal];
  }

  private Kind(String label) {
    this.label = label;
    this.ordinal = nextOrdinal++;
  }

  /**
   * An explicit ordinal moves the counter past it, so the next label-only constant continues from
   * ordinal + 1.
   */
  private Kind(String label, int ordinal) {
    this.label = label;
    this.ordinal = ordinal;
    nextOrdinal = ordinal + 1;
  }

  /**
   * Shares the base kind's ordinal, making the two equal for forOrdinal purposes.
   */
  private Kind(String label, Kind baseKind) {
    this.label = label;
    this.ordinal = baseKind.ordinal;
    nextOrdinal = ordinal + 1;
  }

}
