/*
 * Two coordinate systems, each tied to an int code; fromValue maps a code back by a linear scan of
 * values().
 */
package com.valrolix;

public enum star_on_androidCoord {
    CARTESIAN(0), POLAR(1);

    private final int value;

    star_on_androidCoord(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static star_on_androidCoord fromValue(int value) {
        for (star_on_androidCoord item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        // Any code other than 0 or 1 throws instead of returning null.
        throw new IllegalArgumentException("No enum " + star_on_androidCoord.class + " with value " + value);
    }
}
