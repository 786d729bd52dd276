/*
 * Wraps a native struct by its address. The no-argument constructor asks FAPIJNI to allocate one
 * and marks it owned, while the two-argument constructor wraps an existing address with the
 * ownership given. Each setter passes the address and this object to the matching FAPIJNI field
 * setter.
 */
package com.valrolix;

import com.brimeto.android.fap.jni.FAPIJNI;

/**
 * fap_PlayAttr_t
 */
public class star_on_androidPlayAttr {
    public boolean owned;
    private long handle;

    public star_on_androidPlayAttr(long handle, boolean owned) {
        this.owned = owned;
        this.handle = handle;
    }

    public static long getHandle(star_on_androidPlayAttr attr) {
        return attr == null ? 0L : attr.handle;
    }

    @Override
    public void finalize() {
        release();
    }

    /**
     * Frees native memory only when the struct is owned. Clearing owned and zeroing the handle
     * means a second call, such as finalize after an explicit release, deletes nothing.
     */
    public synchronized void release() {
        if (handle != 0L) {
            if (owned) {
                owned = false;
                FAPIJNI.delete_fap_PlayAttr_t(handle);
            }
            handle = 0L;
        }
    }

    public void setChEnable(int value) {
        FAPIJNI.fap_PlayAttr_t_chEnable_set(handle, this, value);
    }

    public void setRepeat(int value) {
        FAPIJNI.fap_PlayAttr_t_repeat_set(handle, this, value);
    }

    public void setStartTime(long value) {
        FAPIJNI.fap_PlayAttr_t_startTime_set(handle, this, value);
    }

    public void setCue(short value) {
        FAPIJNI.fap_PlayAttr_t_cue_set(handle, this, value);
    }

    public void setLoopEnable(short value) {
        FAPIJNI.fap_PlayAttr_t_loopEnable_set(handle, this, value);
    }

    public star_on_androidPlayAttr() {
        this(FAPIJNI.new_fap_PlayAttr_t(), true);
    }
}
