/*
 * Holds one immutable calendar event: six text fields plus an optional coordinate pair, registered
 * with the parent under the CALENDAR kind. Both constructors end in the eight-argument one, which
 * checks the time strings before any field is set, so a built object always has a non-null start
 * time and end time in an accepted shape. toDisplayString joins the text fields through the
 * inherited appendField.
 */
package com.valrolix;

public final class CalendarEntry extends star_on_androidEntry {

  private final String label;
  private final String startTime;
  private final String endTime;
  private final String location;
  private final String organizer;
  private final String summary;
  /**
   * Both coordinates are NaN when the six-argument constructor is used; test them with
   * Double.isNaN, since NaN never compares equal to itself.
   */
  private final double latitude;
  private final double longitude;

  public CalendarEntry(String label,
                  String startTime,
                  String endTime,
                  String location,
                  String organizer,
                  String summary) {
    // Passing NaN for both coordinates marks the event as having no location fix.
    this(label, startTime, endTime, location, organizer, summary, Double.NaN, Double.NaN);
  }

  public CalendarEntry(String label,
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
      // A null start time is rejected before anything is stored.
      throw new IllegalArgumentException();
    }
    validateDate(startTime);
    if (endTime == null) {
      // A missing end time takes the start time's value, so getEndTime never returns null and a
      // one-day event has equal start and end.
      endTime = startTime;
    } else {
      validateDate(endTime);
    }

    this.label = label;
    this.startTime = startTime;
    this.endTime = endTime;
    this.location = location;
    this.organizer = organizer;
    this.summary = summary;
    this.latitude = latitude;
    this.longitude = longitude;
  }

  public String getLabel() {
    return label;
  }

  public String getStartTime() {
    return startTime;
  }

  public String getEndTime() {
    return endTime;
  }

  public String getLocation() {
    return location;
  }

  public String getOrganizer() {
    return organizer;
  }

  public String getSummary() {
    return summary;
  }

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  @Override
  public String toDisplayString() {
    // Latitude and longitude are not part of the display string.
    StringBuffer result = new StringBuffer(100);
    appendField(label, result);
    appendField(startTime, result);
    appendField(endTime, result);
    appendField(location, result);
    appendField(organizer, result);
    appendField(summary, result);
    return result.toString();
  }

  // accepts yyyyMMdd, yyyyMMddTHHmmss or yyyyMMddTHHmmssZ
  private static void validateDate(String date) {
    // Null slips through silently, but neither constructor path passes null here.
    if (date != null) {
      int length = date.length();
      // Only the shape is checked, not ranges: a month or hour of 99 passes.
      if (length != 8 && length != 15 && length != 16) {
        throw new IllegalArgumentException();
      }
      // The first eight characters must all be digits, whatever the length.
      for (int i = 0; i < 8; i++) {
        if (!Character.isDigit(date.charAt(i))) {
          throw new IllegalArgumentException();
        }
      }
      if (length > 8) {
        if (date.charAt(8) != 'T') {
          throw new IllegalArgumentException();
        }
        // Positions 9 to 14 hold the six time digits after the 'T'.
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
