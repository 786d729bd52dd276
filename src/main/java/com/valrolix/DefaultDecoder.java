package com.valrolix;

/**
 * Any other scan setting: every format that zxing reads.
 */
public final class DefaultDecoder extends Decoder {
    public DefaultDecoder() {
        // No formats are passed, so every format zxing reads is tried.
        super();
    }
}
