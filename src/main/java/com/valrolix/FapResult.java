package com.valrolix;

/**
 * Status codes of the engine calls. A code not listed here reads as ERROR.
 */
public enum FapResult {
    SUCCESS(0), ERROR(1), INVALID_PARAMETER(2), INVALID_DATA(3);

    private final int value;

    FapResult(int value) {
        this.value = value;
    }

    public static FapResult fromValue(int value) {
        for (FapResult result : values()) {
            if (result.value == value) {
                return result;
            }
        }
        // An unknown code falls back to ERROR instead of throwing, so any code not listed still
        // reads as a failure.
        return ERROR;
    }
}
