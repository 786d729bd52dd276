/*
 * The only data format is DEFAULT, whose engine code value() returns as 0.
 */
package com.valrolix;

public enum FapDataFormat {
    DEFAULT(0);

    private final int value;

    FapDataFormat(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
