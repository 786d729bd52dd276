/*
 * Wraps a native struct by address and forwards four short-valued setters to FAPIJNI, each
 * together with this object. The no-argument constructor allocates the struct and owns it; the
 * two-argument one wraps an address with the ownership given.
 */
package com.valrolix;

import com.brimeto.android.fap.jni.FAPIJNI;

/**
 * fap_PlayEvent_t
 */
public class star_on_androidPlayEvent {
    public boolean owned;
    private long handle;

    public star_on_androidPlayEvent(long handle, boolean owned) {
        this.owned = owned;
        this.handle = handle;
    }

    public static long getHandle(star_on_androidPlayEvent event) {
        return event == null ? 0L : event.handle;
    }

    @Override
    public void finalize() {
        release();
    }

    /**
     * Synchronized and idempotent: the native delete runs at most once and only for an owned
     * struct, while the handle is zeroed either way.
     */
    public synchronized void release() {
        if (handle != 0L) {
            if (owned) {
                owned = false;
                FAPIJNI.delete_fap_PlayEvent_t(handle);
            }
            handle = 0L;
        }
    }

    public void setType(short value) {
        FAPIJNI.fap_PlayEvent_t_type_set(handle, this, value);
    }

    public void setCh(short value) {
        FAPIJNI.fap_PlayEvent_t_ch_set(handle, this, value);
    }

    public void setKey(short value) {
        FAPIJNI.fap_PlayEvent_t_key_set(handle, this, value);
    }

    public void setOn(short value) {
        FAPIJNI.fap_PlayEvent_t_on_set(handle, this, value);
    }

    public star_on_androidPlayEvent() {
        this(FAPIJNI.new_fap_PlayEvent_t(), true);
    }
}
