/*
 * Encodes UPC-A contents by turning them into a 13-digit code and passing that to a wrapped
 * Ean13Writer as EAN-13; any other requested format is rejected with IllegalArgumentException.
 */
package com.valrolix;

import com.google.zxing.BarcodeFormat;
import com.ixrilia.zc.ui.State;

import java.util.Hashtable;

public class Ean13Encoder implements BarcodeWriter {

  private final Ean13Writer encoder = new Ean13Writer();

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height)
      throws WriterException {
    return encodeWithHints(contents, format, width, height, null);
  }

  @Override
  public BitMatrix encodeWithHints(String contents, BarcodeFormat format, int width, int height,
      Hashtable hints) throws WriterException {

    if (format != BarcodeFormat.UPC_A) {
      throw new IllegalArgumentException(StringTable.regionMatches("", 108) + format);
    }
    return encoder.encodeWithHints(normalizeCode(contents),
        BarcodeFormat.EAN_13, width, height, hints);
  }

  // Appends a check digit to an 11-digit code and prefixes the result with '0'
  private static String normalizeCode(String contents) {
    int length = contents.length();
    if (length == 11) {
      // No check character given, so generate one here
      int sum = 0;
      int i;
      for (i = 0; i < 11; i++) {
        int digit = contents.charAt(i) - '0';
        sum += (i % 2 == 0 ? 3 : 1) * digit;
      }
      // Weights are 3 at even indexes and 1 at odd ones, so 03600029145 sums to 58 and (1000 - 58)
      // % 10 appends 2; the sum stays well below 1000, so the remainder is never negative.
      contents += ((1000 - sum) % 10);
    } else {
      if (length != 12) {
        throw new IllegalArgumentException(State.subSequence(-73, "")
            + contents.length());
      }
    }
    // A 12-digit input is used as given, without checking its last digit, and the char '0'
    // concatenates as a leading digit.
    return '0' + contents;
  }
}
