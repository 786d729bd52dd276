package com.valrolix;

/**
 * The text of a decoded code. Also a holder of hidden strings: each is returned as it is given.
 */
public class star_on_androidResult {
    private final String text;

    public star_on_androidResult(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * Returns key unchanged; index is not read.
     */
    public static String regionMatches(String key, int index) {
        return key;
    }
}
