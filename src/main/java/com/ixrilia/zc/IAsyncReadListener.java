/*
 * Callback for asynchronous reads; errors arrive as the negative codes below.
 */
package com.ixrilia.zc;

public interface IAsyncReadListener
{
    public final static int END_OF_STREAM = -1;

    public final static int IO_EXCEPTION = -2;

    public int dataRead(byte[] buffer, int offset, int length);

    public void readError(int error);
}
