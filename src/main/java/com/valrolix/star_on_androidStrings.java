package com.valrolix;

/**
 * Holder of hidden strings: each is returned as it is given.
 */
public class star_on_androidStrings {
    /**
     * Returns key unchanged; index is not read.
     */
    public static String regionMatches(String key, int index) {
        return key;
    }
}
