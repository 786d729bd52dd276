/*
 * Java proxy for a native effect connection record, read-only here: from, to and the channel mask
 * come from FAPIJNI by handle, and an owned record is deleted once on release or finalization.
 */
package com.valrolix;

import com.brimeto.android.fap.jni.FAPIJNI;

/**
 * fap_EffectConnect_t
 */
public class star_on_androidEffectConnection {
    public boolean owned;
    private long handle;

    public star_on_androidEffectConnection(long handle, boolean owned) {
        this.owned = owned;
        this.handle = handle;
    }

    public static long getHandle(star_on_androidEffectConnection connect) {
        return connect == null ? 0L : connect.handle;
    }

    @Override
    public void finalize() {
        release();
    }

    /**
     * Synchronized against a concurrent finalizer; for a record it does not own, release only
     * zeroes the handle and never deletes.
     */
    public synchronized void release() {
        if (handle != 0L) {
            if (owned) {
                owned = false;
                FAPIJNI.delete_fap_EffectConnect_t(handle);
            }
            handle = 0L;
        }
    }

    public short getFrom() {
        return FAPIJNI.fap_EffectConnect_t_from_get(handle, this);
    }

    public short getTo() {
        return FAPIJNI.fap_EffectConnect_t_to_get(handle, this);
    }

    public long getChMask() {
        return FAPIJNI.fap_EffectConnect_t_chMask_get(handle, this);
    }

    public star_on_androidEffectConnection() {
        this(FAPIJNI.new_fap_EffectConnect_t(), true);
    }
}
