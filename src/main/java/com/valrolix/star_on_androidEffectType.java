/*
 * Four effect kinds, each tied to an int code from 0 to 3; fromValue maps a code back by scanning
 * values().
 */
package com.valrolix;

public enum star_on_androidEffectType {
    LEVEL(0), ENABLE(1), REVERB(2), SURROUND(3);

    private final int value;

    star_on_androidEffectType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static star_on_androidEffectType fromValue(int value) {
        for (star_on_androidEffectType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        // An unknown code throws IllegalArgumentException rather than returning null.
        throw new IllegalArgumentException("No enum " + star_on_androidEffectType.class + " with value " + value);
    }
}
