/*
 * Base reader failure; fillInStackTrace returning null means no stack trace is captured.
 */
package com.valrolix;

public abstract class ReaderException extends Exception {
    @Override // java.lang.Throwable
    public final Throwable fillInStackTrace() {
        return null;
    }
}
