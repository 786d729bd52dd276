/*
 * Java proxy for a native struct: the no-arg constructor allocates one and owns it, accessors read
 * and write its fields through FAPIJNI by handle, and release or finalization frees an owned
 * struct once.
 */
package com.valrolix;

import com.brimeto.android.fap.jni.FAPIJNI;

/**
 * fap_DataInfo_t
 */
public class star_on_androidDataInfo {
    public boolean owned;
    private long handle;

    public star_on_androidDataInfo(long handle, boolean owned) {
        this.owned = owned;
        this.handle = handle;
    }

    /**
     * Null maps to a 0 handle instead of throwing.
     */
    public static long getHandle(star_on_androidDataInfo info) {
        return info == null ? 0L : info.handle;
    }

    @Override
    public void finalize() {
        release();
    }

    public synchronized void release() {
        // Clearing owned before the delete means the struct is deleted only once, and zeroing the
        // handle even when not owned makes later accessor calls pass 0.
        if (handle != 0L) {
            if (owned) {
                owned = false;
                FAPIJNI.delete_fap_DataInfo_t(handle);
            }
            handle = 0L;
        }
    }

    public void setParam(long value) {
        FAPIJNI.fap_DataInfo_t_getParam_set(handle, this, value);
    }

    public long getThrdNum() {
        return FAPIJNI.fap_DataInfo_t_thrdNum_get(handle, this);
    }

    public int getFormatID() {
        return FAPIJNI.fap_DataInfo_t_formatID_get(handle, this);
    }

    public short getAdpcm() {
        return FAPIJNI.fap_DataInfo_t_adpcm_get(handle, this);
    }

    public short getSyncLed() {
        return FAPIJNI.fap_DataInfo_t_syncLed_get(handle, this);
    }

    public short getSyncVib() {
        return FAPIJNI.fap_DataInfo_t_syncVib_get(handle, this);
    }

    public short getCue() {
        return FAPIJNI.fap_DataInfo_t_cue_get(handle, this);
    }

    public star_on_androidDataInfo() {
        this(FAPIJNI.new_fap_DataInfo_t(), true);
    }
}
