package com.valrolix;

public final class star_on_androidih extends star_on_androidEntry {

  private final String c4;
  private final String xp;
  private final String ki;
  private final String z1;
  private final String x_;
  private final String pe;
  private final double yz;
  private final double iz;

  public star_on_androidih(String label,
                  String startTime,
                  String endTime,
                  String location,
                  String organizer,
                  String summary) {
    this(label, startTime, endTime, location, organizer, summary, Double.NaN, Double.NaN);
  }

  public star_on_androidih(String label,
                  String startTime,
                  String endTime,
                  String location,
                  String organizer,
                  String summary,
                  double latitude,
                  double longitude) {
    super(star_on_androidEntryKind.CALENDAR);

    // We don't do any real validation, just some basic sanity checks
    if (startTime == null) {
      throw new IllegalArgumentException();
    }
    zr(startTime);
    if (endTime == null) {
      endTime = startTime;
    } else {
      zr(endTime);
    }

    this.c4 = label;
    this.xp = startTime;
    this.ki = endTime;
    this.z1 = location;
    this.x_ = organizer;
    this.pe = summary;
    this.yz = latitude;
    this.iz = longitude;
  }

  public String ar() {
    return c4;
  }

  public String k3() {
    return xp;
  }

  public String pe() {
    return ki;
  }

  public String j8() {
    return z1;
  }

  public String ck() {
    return x_;
  }

  public String or() {
    return pe;
  }

  public double fo() {
    return yz;
  }

  public double u9() {
    return iz;
  }

  @Override
  public String toDisplayString() {
    StringBuffer result = new StringBuffer(100);
    appendField(c4, result);
    appendField(xp, result);
    appendField(ki, result);
    appendField(z1, result);
    appendField(x_, result);
    appendField(pe, result);
    return result.toString();
  }

  // accepts yyyyMMdd, yyyyMMddTHHmmss or yyyyMMddTHHmmssZ
  private static void zr(String date) {
    if (date != null) {
      int length = date.length();
      if (length != 8 && length != 15 && length != 16) {
        throw new IllegalArgumentException();
      }
      for (int i = 0; i < 8; i++) {
        if (!Character.isDigit(date.charAt(i))) {
          throw new IllegalArgumentException();
        }
      }
      if (length > 8) {
        if (date.charAt(8) != 'T') {
          throw new IllegalArgumentException();
        }
        for (int i = 9; i < 15; i++) {
          if (!Character.isDigit(date.charAt(i))) {
            throw new IllegalArgumentException();
          }
        }
        if (length == 16) {
          if (date.charAt(15) != 'Z') {
            throw new IllegalArgumentException();
          }
        }
      }
    }
  }

}
