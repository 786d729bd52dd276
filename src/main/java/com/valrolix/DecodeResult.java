package com.valrolix;

/**
 * The text that a decoder read from a frame or a module grid. Also a holder of hidden strings: each is returned
 * as it is given.
 */
public class DecodeResult {
    private final String text;

    public DecodeResult(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * Returns key unchanged; index is not used.
     */
    public static String regionMatches(String key, int index) {
        return key;
    }
}
