/*
 * Presents a region of natively held bytes as an InputStream. The region starts at offset and is
 * length bytes long. Each read asks nativeRead to copy from the absolute position, then advances
 * offset and shrinks remaining by the amount read. Mark is not supported. After close, every read,
 * skip or available call throws IOException.
 */
package com.valrolix.star_on_android.internal;

import java.io.IOException;
import java.io.InputStream;

public class MemoryInputStream extends InputStream {

  private boolean closed;
  private int offset;
  private int remaining;

  /**
   * Only length is validated; offset is taken as given.
   */
  public MemoryInputStream(int offset, int length) {
    if (length < 0) {
      throw new IllegalArgumentException();
    }
    this.offset = offset;
    remaining = length;
    closed = false;
  }

  @Override
  public synchronized int available() throws IOException {
    if (closed) {
      throw new IOException();
    }
    return remaining;
  }

  @Override
  public synchronized void close() throws IOException {
    super.close();
    closed = true;
  }

  @Override
  public boolean markSupported() {
    return false;
  }

  @Override
  public synchronized int read() throws IOException {
    if (closed) {
      throw new IOException();
    }
    if (remaining == 0) {
      return -1;
    }
    byte[] buf = new byte[1];
    // If the native copy fails, an IOException is thrown and the position is left unchanged.
    if (!nativeRead(buf, 0, 1, offset)) {
      throw new IOException();
    }
    offset++;
    remaining--;
    return (buf[0] & 0xff);
  }

  @Override
  public synchronized int read(byte[] buffer, int offset, int length) throws IOException {
    if (closed) {
      throw new IOException();
    }
    if (offset < 0 || length < 0 || buffer.length < offset + length) {
      throw new IndexOutOfBoundsException();
    }
    if (remaining == 0) {
      return -1;
    }
    // Example: with remaining 5, a request for 8 reads 5 and returns 5, and the next call returns
    // -1. A request for 0 while bytes remain returns 0.
    if (remaining < length) {
      length = remaining;
    }
    if (!nativeRead(buffer, offset, length, this.offset)) {
      throw new IOException();
    }
    this.offset += length;
    remaining -= length;
    return length;
  }

  @Override
  public synchronized long skip(long n) throws IOException {
    if (closed) {
      throw new IOException();
    }
    // A negative count is treated as 0. Skipping only moves the position and never calls
    // nativeRead; for example, skip(10) with 4 remaining returns 4.
    n = (n >= 0 ? n : 0);
    long length;
    if (n < remaining) {
      length = n;
      offset += length;
      remaining -= length;
    } else {
      length = remaining;
      offset += length;
      remaining = 0;
    }
    return length;
  }

  private static native boolean nativeRead(byte[] b, int off, int len, int pos);
}
