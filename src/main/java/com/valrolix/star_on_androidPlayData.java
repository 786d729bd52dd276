/*
 * Wraps a native struct by address and forwards its two setters to FAPIJNI. The no-argument
 * constructor allocates the struct and owns it.
 */
package com.valrolix;

import com.brimeto.android.fap.jni.FAPIJNI;

/**
 * fap_PlayData_t
 */
public class star_on_androidPlayData {
    public boolean owned;
    private long handle;

    public star_on_androidPlayData(long handle, boolean owned) {
        this.owned = owned;
        this.handle = handle;
    }

    public static long getHandle(star_on_androidPlayData data) {
        return data == null ? 0L : data.handle;
    }

    @Override
    public void finalize() {
        release();
    }

    /**
     * Deletes native memory only when owned. Clearing owned and the handle makes repeat calls,
     * such as finalize after an explicit release, do nothing.
     */
    public synchronized void release() {
        if (handle != 0L) {
            if (owned) {
                owned = false;
                FAPIJNI.delete_fap_PlayData_t(handle);
            }
            handle = 0L;
        }
    }

    public void setLength(long value) {
        FAPIJNI.fap_PlayData_t_length_set(handle, this, value);
    }

    /**
     * Passes the other wrapper's address, as read through its getHandle, rather than the Java
     * object.
     */
    public void setDataTop(star_on_androidNativeHandle value) {
        FAPIJNI.fap_PlayData_t_dataTop_set(handle, this, star_on_androidNativeHandle.getHandle(value));
    }

    public star_on_androidPlayData() {
        this(FAPIJNI.new_fap_PlayData_t(), true);
    }
}
