/*
 * Output targets with their engine codes, speaker 0 and headphone 1, returned by value().
 */
package com.valrolix;

public enum FapOutput {
    SPEAKER(0), HEADPHONE(1);

    private final int value;

    FapOutput(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
