/*
 * Holds a native address as a long; getPointer returns it, or zero for a null object.
 */
package com.valrolix;

/**
 * fap_3dMove_t
 */
public class star_on_androidMovePosition {
    private long handle;

    public star_on_androidMovePosition(long handle, boolean owned) {
        this.handle = handle;
    }

    public static long getPointer(star_on_androidMovePosition item) {
        return item == null ? 0L : item.handle;
    }
}
