/*
 * Wraps a native effect-parameter struct through a JNI pointer, with get/set for its type as an
 * enum value and access to its data field as a non-owning wrapper. Freeing follows the owned flag:
 * release clears the pointer once, and only a wrapper marked owned deletes the native struct.
 */
package com.valrolix;

import com.brimeto.android.fap.jni.FAPIJNI;

public class star_on_androidEffectParam {
    public boolean owned;
    private long nativePtr;

    public star_on_androidEffectParam(long nativePtr, boolean owned) {
        this.owned = owned;
        this.nativePtr = nativePtr;
    }

    public static long getPointer(star_on_androidEffectParam v) {
        return v == null ? 0L : v.nativePtr;
    }

    @Override
    public void finalize() {
        release();
    }

    /**
     * Synchronized and idempotent: after the first call nativePtr is 0, so later calls, including
     * the one from finalize, do nothing.
     */
    public synchronized void release() {
        if (nativePtr != 0L) {
            if (owned) {
                owned = false;
                FAPIJNI.delete_fap_EffectParam_t(nativePtr);
            }
            nativePtr = 0L;
        }
    }

    public void setType(star_on_androidEffectType value) {
        // A null value throws NullPointerException here before the native setter is reached.
        FAPIJNI.fap_EffectParam_t_type_set(nativePtr, this,
                value.getValue());
    }

    public star_on_androidEffectType getType() {
        return star_on_androidEffectType.fromValue(FAPIJNI.fap_EffectParam_t_type_get(
                nativePtr, this));
    }

    public star_on_androidEffectParamData getData() {
        long cPtr = FAPIJNI.fap_EffectParam_t_data_get(nativePtr, this);
        return cPtr == 0L ? null : new star_on_androidEffectParamData(cPtr, false);
    }

    public star_on_androidEffectParam() {
        this(FAPIJNI.new_fap_EffectParam_t(), true);
    }
}
