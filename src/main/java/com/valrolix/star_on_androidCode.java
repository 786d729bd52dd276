package com.valrolix;

/**
 * A numbered code, such as an ECI character set designator.
 */
public abstract class star_on_androidCode {
    /**
     * Fixed at construction.
     */
    private final int value;

    protected star_on_androidCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
