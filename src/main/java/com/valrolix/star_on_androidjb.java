/*
 * Enum-like set of eight instances, each with a label and an integer code given in declaration
 * order. af maps a code back to its instance, by direct index when possible.
 */
package com.valrolix;

import com.ixrilia.zc.ui.State;

public final class star_on_androidjb {

  public final static star_on_androidjb fr = new star_on_androidjb(State.subSequence(5, "")); 
  public final static star_on_androidjb xv = new star_on_androidjb(star_on_androidll.regionMatches("", 5));
  public final static star_on_androidjb nq = new star_on_androidjb(State.subSequence(157, "")); 
  public final static star_on_androidjb eq = new star_on_androidjb(star_on_androidll.regionMatches("", 1089));
  public final static star_on_androidjb _c = new star_on_androidjb(State.subSequence(96, "")); 
  public final static star_on_androidjb i7 = new star_on_androidjb(State.subSequence(363, "")); 
  public final static star_on_androidjb ig = new star_on_androidjb(star_on_androidll.regionMatches("", -7));
  public final static star_on_androidjb jv = new star_on_androidjb(star_on_androidll.regionMatches("", 3));

  /**
   * Array order must follow the codes for af's direct lookup to hit.
   */
  private static star_on_androidjb[] s3 = new star_on_androidjb[] {
      fr, xv, nq, eq, _c, i7, ig, jv
  };

  /**
   * Initialized after the eight constants are built, so fr through jv take codes 0 to 7 from the
   * default value before this resets the counter to 0.
   */
  private static int ff = 0;
  private final int cj;
  private final String z8;

  public final int us() {
    return cj;
  }

  @Override
  public final String toString() {
    return z8;
  }

  public final static star_on_androidjb af(int code) {
    // With codes 0 to 7 stored in order, any code in that range hits s3[code] directly; the search
    // only matters if an instance's code differs from its position.
    if (code >= s3.length || code < 0 || s3[code].cj != code) {
      //search for code
      for (int e=0; e<s3.length; e++) {
        if (s3[e].cj==code)
          return s3[e];
      }

      // Reached for any code no instance holds, e.g. 8 or -1.
      throw new IllegalArgumentException(new StringBuilder().append(State.subSequence(2067, "")).append(star_on_androidjb.class).append(State.subSequence(27, "")).append(code).toString());
    }

    return s3[code];
  }

  private star_on_androidjb(String label) {
    this.z8=label;
    // Takes the next counter value, so declaration order fixes the code.
    cj=ff++;
  }

  private star_on_androidjb(String label, int code) {
    this.z8=label;
    this.cj=code;
    // Moves the counter past the explicit code so a later label-only instance does not repeat it.
    ff=code+1;
  }

  private star_on_androidjb(String label, star_on_androidjb successor) {
    this.z8=label;
    this.cj=successor.cj;
    // The new instance shares its successor's code, so af returns whichever of the two comes first
    // in s3.
    ff=cj+1;
  }
}
