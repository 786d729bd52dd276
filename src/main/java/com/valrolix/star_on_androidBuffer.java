/*
 * Java proxy for a native byte array: the int constructor allocates an array and owns it, items
 * are written and cast through FAPIJNI by handle, and release or finalization frees an owned array
 * once.
 */
package com.valrolix;

import com.brimeto.android.fap.jni.FAPIJNI;

/**
 * ByteArray: a native array of unsigned bytes, each item carried as short.
 */
public class star_on_androidBuffer {
    public boolean owned;
    private long handle;

    public star_on_androidBuffer(long handle, boolean owned) {
        this.owned = owned;
        this.handle = handle;
    }

    public star_on_androidBuffer(int count) {
        this(FAPIJNI.new_ByteArray(count), true);
    }

    @Override
    public void finalize() {
        release();
    }

    /**
     * Synchronized so that a manual release and the finalizer cannot both delete the array; owned
     * is cleared before the delete, and the handle is zeroed even when not owned.
     */
    public synchronized void release() {
        if (handle != 0L) {
            if (owned) {
                owned = false;
                FAPIJNI.delete_ByteArray(handle);
            }
            handle = 0L;
        }
    }

    public void setItem(int index, short value) {
        FAPIJNI.ByteArray_setitem(handle, this, index, value);
    }

    public star_on_androidNativeHandle cast() {
        long cPtr = FAPIJNI.ByteArray_cast(handle, this);
        // A zero native pointer gives null; otherwise the wrapper does not own the memory, so it
        // never frees it.
        return cPtr == 0L ? null : new star_on_androidNativeHandle(cPtr, false);
    }
}
