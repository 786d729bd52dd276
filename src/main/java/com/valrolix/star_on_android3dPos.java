/*
 * Wraps a native 3D position struct reached through a JNI pointer, exposing its coord field as an
 * enum value and its union field as a wrapper. The owned flag decides whether release frees the
 * native struct, and release runs through at most once per pointer.
 */
package com.valrolix;

import com.brimeto.android.fap.jni.FAPIJNI;

public class star_on_android3dPos {
    public boolean owned;
    private long nativePtr;

    /**
     * With owned set to true, this wrapper deletes the native struct on release; with false, it
     * only forgets the pointer.
     */
    public star_on_android3dPos(long nativePtr, boolean owned) {
        this.owned = owned;
        this.nativePtr = nativePtr;
    }

    public static long getPointer(star_on_android3dPos v) {
        return v == null ? 0L : v.nativePtr;
    }

    @Override
    public void finalize() {
        release();
    }

    public synchronized void release() {
        if (nativePtr != 0L) {
            // Clearing owned before the delete call means a second pass can never free the same
            // struct twice.
            if (owned) {
                owned = false;
                FAPIJNI.delete_fap_3dPos_t(nativePtr);
            }
            nativePtr = 0L;
        }
    }

    public void setCoord(star_on_androidCoord value) {
        FAPIJNI
                .fap_3dPos_t_coord_set(nativePtr, this, value.getValue());
    }

    public star_on_androidCoord getCoord() {
        return star_on_androidCoord.fromValue(FAPIJNI.fap_3dPos_t_coord_get(
                nativePtr, this));
    }

    public star_on_android3dPosUnion getU() {
        long cPtr = FAPIJNI.fap_3dPos_t_u_get(nativePtr, this);
        // The union wrapper is built with owned false, so releasing it never deletes the memory it
        // points into.
        return cPtr == 0L ? null : new star_on_android3dPosUnion(cPtr, false);
    }

    public star_on_android3dPos() {
        this(FAPIJNI.new_fap_3dPos_t(), true);
    }
}
