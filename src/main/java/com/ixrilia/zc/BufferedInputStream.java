/*
 * Reads single bytes from a wrapped stream through an internal buffer. The buffer is refilled with
 * a bulk read only once every buffered byte has been returned.
 */
package com.ixrilia.zc;

import java.io.IOException;
import java.io.InputStream;

/**
 * BufferedInputStream
 */
public final class BufferedInputStream extends InputStream {

    // Default buffer size
    public static final int DEFAULT_BUFFER_SIZE = 500;
    // Raw input stream
    private InputStream in;
    // Buffer
    private byte[] buffer;
    // Next byte to be read
    private int nextByteIdx = 0;
    // Number of bytes buffered
    private int numBytes = 0;

    /**
     * Constructor
     */
    public BufferedInputStream(InputStream in, int size) {
        if (in == null) {
            throw new NullPointerException();
        }
        if (size <= 0) {
            throw new IllegalArgumentException();
        }
        this.in = in;
        buffer = new byte[size];
    }

    /**
     * Constructor
     */
    public BufferedInputStream(InputStream in) {
        this(in, DEFAULT_BUFFER_SIZE);
    }

    public int read() throws IOException {
        int result = -1;
        // When the buffer is used up, it is refilled. A -1 from the wrapped stream is passed on as
        // end of stream without touching the indexes.
        if (nextByteIdx >= numBytes) {
            // Refill the buffer
            int bytesRead = in.read(buffer);
            if (bytesRead == -1) {
                return result;
            } else {
                nextByteIdx = 0;
                numBytes = bytesRead;
            }
        }
        // The mask turns a stored byte of -1 into 255, so -1 is only ever returned at end of
        // stream.
        result = buffer[nextByteIdx++] & 0xFF;
        return result;
    }

    /** {@inheritDoc} */
    public int available() throws IOException {
        // Counts the bytes left in the buffer plus what the wrapped stream reports.
        return (numBytes - nextByteIdx) + in.available();
    }

    /**
     * Always returns 0 and consumes nothing.
     */
    public long skip(long n) throws IOException {
        // Skipping is not supported.
        return 0;
    }

    public void close() throws IOException {
        in.close();
    }

}
