package com.valrolix;

/**
 * Orders two elements: negative, zero or positive as the first comes before, with or after the second.
 */
public interface ElementComparator {
    /**
     * compare(a, b) and compare(b, a) must have opposite signs, or both be zero.
     */
    int compare(Object first, Object second);
}
