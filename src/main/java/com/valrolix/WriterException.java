package com.valrolix;

/**
 * Thrown when encoding a barcode fails.
 *
 */
@SuppressWarnings("serial")
public final class WriterException extends Exception {

  public WriterException() {
  }

  public WriterException(String s) {
    super(s);
  }
}
