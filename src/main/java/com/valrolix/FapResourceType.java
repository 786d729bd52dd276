/*
 * Resource kinds with their engine codes, player 0 and effect 1, returned by value().
 */
package com.valrolix;

public enum FapResourceType {
    PLAYER(0), EFFECT(1);

    private final int value;

    FapResourceType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
