/*
 * Keeps the native handle it is built with and exposes no accessors.
 */
package com.valrolix;

/**
 * fap_3dPos_t_u
 */
public class star_on_android3dPosUnion {
    private long handle;

    public star_on_android3dPosUnion(long handle, boolean owned) {
        this.handle = handle;
    }
}
