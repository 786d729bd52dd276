package com.valrolix;

/**
 * A checked exception that indicates an error in decoding
 */
public final class star_on_androidDecodeException extends Exception {
    public star_on_androidDecodeException(String s) {
        super(s);
    }
}
