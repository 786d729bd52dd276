/*
 * Two distinct sentinel instances, compared by identity; the private constructor allows no others.
 */
package com.valrolix;

public final class Marker {

  public static final Marker MARKER_A = new Marker();

  public static final Marker MARKER_B = new Marker();

  private Marker() {
  }

}
