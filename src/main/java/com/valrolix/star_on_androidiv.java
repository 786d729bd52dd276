/*
 * Enum-like pair of instances with labels and explicit codes 1 and 2. dj maps a code back to its
 * instance, falling back to a linear search when the array index and code differ.
 */
package com.valrolix;

import com.ixrilia.zc.ui.State;

public final class star_on_androidiv
{
  public final static star_on_androidiv y9 = new star_on_androidiv(State.subSequence(387, ""), 1);
  public final static star_on_androidiv v5 = new star_on_androidiv(star_on_androidll.regionMatches("", 5), 2);
  private static star_on_androidiv[] je = new star_on_androidiv[] {
      y9, v5 };  
  /**
   * Runs after both constants are built, resetting the counter to 0.
   */
  private static int nn = 0; 
  private final int e2;
  private final String j6;
  public final int yo() { return e2; }
  @Override
  public final String toString() { return j6; } 
  public final static star_on_androidiv dj(int ordinal) { 
    // Because codes start at 1, the index rarely matches: dj(1) sees je[1] with code 2 and
    // searches to find y9, dj(2) is out of range and searches to find v5, and dj(0) finds nothing
    // and throws.
    if (ordinal >= je.length || ordinal < 0 || je[ordinal].e2 != ordinal) {
      for (int e=0; e<je.length; e++) { if (je[e].e2==ordinal) { return je[e]; } }
      throw new IllegalArgumentException(new StringBuilder().append(State.subSequence(31, "")).append(star_on_androidiv.class).append(State.subSequence(73, "")).append(ordinal).toString()); 
    }
    return je[ordinal];
  }
  private star_on_androidiv(String label) { this.j6=label; e2=nn++; }
  /**
   * Sets the code as given and moves the counter to code + 1.
   */
  private star_on_androidiv(String label, int ordinal) { this.j6=label; this.e2=ordinal; nn=ordinal+1; }
  private star_on_androidiv(String label, star_on_androidiv successor) { this.j6=label; this.e2=successor.e2; nn=e2+1; }
}
