package com.valrolix;

public final class star_on_androidhn {

  public static final star_on_androidhn kc = new star_on_androidhn(0, 1, "");
  public static final star_on_androidhn hj = new star_on_androidhn(1, 0, "");
  public static final star_on_androidhn _j = new star_on_androidhn(2, 3, "");
  public static final star_on_androidhn qi = new star_on_androidhn(3, 2, "");

  // ordered so that fromIndex(i).nn() == i
  private static final star_on_androidhn[] lh = {hj, kc, qi, _j};
  private final int sf;
  private final String bv;
  private final int j3;

  private star_on_androidhn(int index, int code, String label){
    this.sf = index;
	this.j3  = code;
    this.bv = label;
  }

  public int getIndex() {
    return this.sf;
  }
  
  public int nn() {
    return this.j3;
  }

  public String gv() {
    return this.bv;
  }

  @Override
  public final String toString() {
    return this.bv;
  }

  public static star_on_androidhn fromIndex(int index) {
    if (index < 0 || index >= lh.length) {
      throw new IllegalArgumentException();
    }
    return lh[index];
  }

}
