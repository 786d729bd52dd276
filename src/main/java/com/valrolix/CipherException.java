package com.valrolix;

/**
 * A stored value that {@link PreferenceCipher} cannot decrypt.
 */
public class CipherException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Keeps the cause of the failed decryption for the caller to inspect.
     */
    public CipherException(Throwable cause) {
        super(cause);
    }
}
