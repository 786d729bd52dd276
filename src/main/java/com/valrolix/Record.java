/*
 * Parses one length-prefixed record from a byte array. The record is a flags byte, a name length,
 * a payload length, the name bytes and then the payload bytes.
 */
package com.valrolix;

public final class Record {

  public static final String ACT_TAG = "act";

  public static final String EMPTY_NAME = "";

  public static final String EMPTY_VALUE = "";

  public static final String EMPTY_LABEL = "";

  private static final int HEADER_TYPE = 17;

  private static final int TYPE_MASK = 63;

  private final int flags;

  private final String name;

  private final byte[] payload;

  private final int length;

  private Record(int flags, String name, byte[] payload, int length) {
    this.flags = flags;
    this.name = name;
    this.payload = payload;
    this.length = length;
  }

  public static Record parse(byte[] data, int offset) {
    int flags = data[offset] & 0xff;
    int type = flags ^ HEADER_TYPE;
    // The low six bits of the flags byte must equal 17; the top two bits are free, so 0x91 passes
    // with the high flag set.
    if ((type & TYPE_MASK) != 0) {
      return null;
    }

    // Masking with 0xff reads the lengths as unsigned, 0 to 255.
    int nameLength = data[offset + 1] & 0xff;
    int payloadLength = data[offset + 2] & 0xff;

    String name = star_on_androidByteStrings.decodeBytes(data, offset + 3, nameLength, DecodeResult.regionMatches("", -34));

    byte[] payload = new byte[payloadLength];
    // Lengths that run past the end of data throw from the array access.
    System.arraycopy(data, offset + 3 + nameLength, payload, 0, payloadLength);

    // The stored length is the total number of bytes consumed, so a caller can add it to offset to
    // reach the next record.
    return new Record(flags, name, payload, 3 + nameLength + payloadLength);
  }

  public final boolean hasHighFlag() {
    return (flags & 0x80) == 0 ? false : true;
  }

  public final boolean hasSecondFlag() {
    return (flags & 0x40) == 0 ? false : true;
  }

  public final String getName() {
    return name;
  }

  public final byte[] getPayload() {
    return payload;
  }

  public final int getLength() {
    return length;
  }

}
