package com.valrolix;

/**
 * Thrown when a code was found but its check digit or checksum does not match.
 */
public final class ChecksumException extends ReaderException {
    /**
     * One shared instance is used for every throw, so its stack trace does not show where it was
     * thrown.
     */
    private static final ChecksumException INSTANCE = new ChecksumException();

    private ChecksumException() {
    }

    public static ChecksumException getChecksumInstance() {
        return INSTANCE;
    }
}
