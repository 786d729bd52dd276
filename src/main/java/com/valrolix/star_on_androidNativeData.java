/*
 * Keeps a native address as a long; getHandle gives it, or zero for null.
 */
package com.valrolix;

/**
 * fap_DataSub_t
 */
public class star_on_androidNativeData {
    private long handle;

    public star_on_androidNativeData(long handle, boolean owned) {
        this.handle = handle;
    }

    public static long getHandle(star_on_androidNativeData item) {
        return item == null ? 0L : item.handle;
    }
}
