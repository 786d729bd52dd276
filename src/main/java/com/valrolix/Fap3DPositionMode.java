package com.valrolix;

/**
 * The engine's codes for this are not known on the Java side, and no caller names one.
 */
public enum Fap3DPositionMode {
    ;

    public int value() {
        // There are no constants, so no instance exists to call this.
        return ordinal();
    }
}
