package com.valrolix;

/**
 * Thrown when an image or a module grid holds no code that can be decoded, or its data is malformed.
 */
public final class DecodeException extends ReaderException {
    /**
     * Shared instance, like ChecksumException: every throw uses the same object.
     */
    private static final DecodeException INSTANCE = new DecodeException();

    private DecodeException() {
    }

    public static DecodeException create() {
        return INSTANCE;
    }
}
