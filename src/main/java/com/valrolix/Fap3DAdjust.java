/*
 * Holds a native handle; getHandle returns it, or 0 when the wrapper itself is null.
 */
package com.valrolix;

/**
 * fap_3DGain_t
 */
public class Fap3DAdjust {
    private long handle;

    public Fap3DAdjust(long handle, boolean owned) {
        this.handle = handle;
    }

    public static long getHandle(Fap3DAdjust item) {
        return item == null ? 0L : item.handle;
    }
}
