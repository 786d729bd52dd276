/*
 * Reads text of width 5 from the inherited reader into a fresh buffer and returns the resulting
 * string.
 */
package com.valrolix;

public final class TextEncoder extends TextEncoderBase {

  private static final int DEFAULT_WIDTH = 5;

  public TextEncoder(star_on_androidBitVector data) {
    super(data);
  }

  @Override
  public String encodeText() throws DecodeException {
    StringBuffer resultText = new StringBuffer();
    return reader.decodeInto(resultText, DEFAULT_WIDTH);
  }

}
