/*
 * Wraps a native equalizer-parameter structure in the same way: a raw handle plus an ownsData flag
 * that decides whether release deletes it, with field accessors forwarding to FAPIJNI. The type
 * field crosses the native boundary as a Mode ordinal. The data field crosses as a plain handle;
 * on read it is wrapped without ownership, or returned as null for zero.
 */
package com.valrolix;

import com.brimeto.android.fap.jni.FAPIJNI;

public class star_on_androidEqParam {
    public boolean ownsData;
    private long nativeHandle;

    public star_on_androidEqParam(long handle, boolean owns) {
        ownsData = owns;
        nativeHandle = handle;
    }

    public static long handleOf(star_on_androidEqParam param) {
        return param == null ? 0L : param.nativeHandle;
    }

    @Override
    public void finalize() {
        release();
    }

    public synchronized void release() {
        if (nativeHandle != 0L) {
            if (ownsData) {
                ownsData = false;
                FAPIJNI.delete_fap_EQParam_t(nativeHandle);
            }
            nativeHandle = 0L;
        }
    }

    public void setType(Mode type) {
        // Converts with getOrdinal going in and Mode.fromOrdinal coming out; a null type fails
        // here before reaching native code.
        FAPIJNI.fap_EQParam_t_type_set(nativeHandle, this, type.getOrdinal());
    }

    public Mode getType() {
        return Mode.fromOrdinal(FAPIJNI.fap_EQParam_t_type_get(nativeHandle, this));
    }

    public void setSampling(long sampling) {
        FAPIJNI.fap_EQParam_t_sampling_set(nativeHandle, this, sampling);
    }

    public long getSampling() {
        return FAPIJNI.fap_EQParam_t_sampling_get(nativeHandle, this);
    }

    public void setData(star_on_androidNativeHandle data) {
        FAPIJNI.fap_EQParam_t_data_set(nativeHandle, this, star_on_androidNativeHandle.getHandle(data));
    }

    public star_on_androidNativeHandle getData() {
        long handle = FAPIJNI.fap_EQParam_t_data_get(nativeHandle, this);
        return handle == 0L ? null : new star_on_androidNativeHandle(handle, false);
    }

    public star_on_androidEqParam() {
        this(FAPIJNI.new_fap_EQParam_t(), true);
    }
}
