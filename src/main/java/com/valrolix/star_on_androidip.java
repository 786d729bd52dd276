/*
 * Enum-like fixed set of three instances, each with a label and an integer code. xh maps a code
 * back to its instance: directly by array index when the entry at that index has that code, else
 * by a linear search, else by throwing IllegalArgumentException.
 */
package com.valrolix;

import com.ixrilia.zc.ui.State;

public final class star_on_androidip
{
  public final static star_on_androidip y6 = new star_on_androidip(State.subSequence(901, ""));
  public final static star_on_androidip qj = new star_on_androidip(State.subSequence(4, ""));
  public final static star_on_androidip tv = new star_on_androidip(star_on_androidll.regionMatches("", 163));
  private static star_on_androidip[] d6 = new star_on_androidip[] {
      y6, qj, tv };  
  /**
   * This initializer runs after the three constants are built, so y6, qj and tv take codes 0, 1
   * and 2 from the default value before the counter is reset to 0.
   */
  private static int nk = 0; 
  private final int e3;
  private final String ql;
  public final int vx() { return e3; }
  @Override
  public final String toString() { return ql; } 
  public final static star_on_androidip xh(int ordinal) { 
    // The fast path needs the array position to equal the instance's code; the search covers any
    // mismatch.
    if (ordinal >= d6.length || ordinal < 0 || d6[ordinal].e3 != ordinal) {
      for (int e=0; e<d6.length; e++) { if (d6[e].e3==ordinal) { return d6[e]; } }
      throw new IllegalArgumentException(new StringBuilder().append(State.subSequence(1845, "")).append(star_on_androidip.class).append(State.subSequence(27, "")).append(ordinal).toString()); 
    }
    return d6[ordinal];
  }
  private star_on_androidip(String label) { this.ql=label; e3=nk++; }
  /**
   * An explicit code sets the counter to code + 1, so a later label-only instance continues from
   * there; the next constructor shares another instance's code.
   */
  private star_on_androidip(String label, int ordinal) { this.ql=label; this.e3=ordinal; nk=ordinal+1; }
  private star_on_androidip(String label, star_on_androidip successor) { this.ql=label; this.e3=successor.e3; nk=e3+1; }
}
