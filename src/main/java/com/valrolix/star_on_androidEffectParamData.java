/*
 * Wraps a native effect-parameter structure reached through a raw handle, and each getter and
 * setter forwards that handle and the wrapper itself to FAPIJNI. The ownsData flag decides whether
 * release frees the native memory: the no-argument constructor allocates and owns it, while
 * wrappers returned for nested fields only borrow it. Nested setters pass both the child's raw
 * handle and the child wrapper, and nested getters map a zero handle to null.
 */
package com.valrolix;

import com.brimeto.android.fap.jni.FAPIJNI;

public class star_on_androidEffectParamData {
    /**
     * Only an owning wrapper deletes its native data on release; the field is public, so callers
     * can change who frees the memory.
     */
    public boolean ownsData;
    private long nativeHandle;

    public star_on_androidEffectParamData(long handle, boolean owns) {
        ownsData = owns;
        nativeHandle = handle;
    }

    /**
     * Lets a null wrapper stand for a zero handle when it is passed to native setters.
     */
    public static long handleOf(star_on_androidEffectParamData param) {
        return param == null ? 0L : param.nativeHandle;
    }

    @Override
    public void finalize() {
        // Runs release when the wrapper is collected, so owned native data is freed even without
        // an explicit call.
        release();
    }

    public synchronized void release() {
        // Zeroing the handle after the first call makes every later call do nothing, including the
        // one from finalize.
        if (nativeHandle != 0L) {
            if (ownsData) {
                ownsData = false;
                FAPIJNI.delete_fap_EffectParam_t_data(nativeHandle);
            }
            nativeHandle = 0L;
        }
    }

    public void setEnabled(long enabled) {
        FAPIJNI.fap_EffectParam_t_data_enable_set(nativeHandle, this, enabled);
    }

    public long getEnabled() {
        return FAPIJNI.fap_EffectParam_t_data_enable_get(nativeHandle, this);
    }

    public void setLevel(short level) {
        FAPIJNI.fap_EffectParam_t_data_level_set(nativeHandle, this, level);
    }

    public short getLevel() {
        return FAPIJNI.fap_EffectParam_t_data_level_get(nativeHandle, this);
    }

    public void setReverbType(short type) {
        FAPIJNI.fap_EffectParam_t_data_reverbType_set(nativeHandle, this, type);
    }

    public short getReverbType() {
        return FAPIJNI.fap_EffectParam_t_data_reverbType_get(nativeHandle, this);
    }

    public void setReverbGain(int gain) {
        FAPIJNI.fap_EffectParam_t_data_reverbGain_set(nativeHandle, this, gain);
    }

    public int getReverbGain() {
        return FAPIJNI.fap_EffectParam_t_data_reverbGain_get(nativeHandle, this);
    }

    public void setReverbTime(int time) {
        FAPIJNI.fap_EffectParam_t_data_reverbTime_set(nativeHandle, this, time);
    }

    public int getReverbTime() {
        return FAPIJNI.fap_EffectParam_t_data_reverbTime_get(nativeHandle, this);
    }

    public void setPos(star_on_android3dPos pos) {
        FAPIJNI.fap_EffectParam_t_data_pos_set(nativeHandle, this, star_on_android3dPos.getPointer(pos), pos);
    }

    public star_on_android3dPos getPos() {
        long handle = FAPIJNI.fap_EffectParam_t_data_pos_get(nativeHandle, this);
        // The returned wrapper borrows memory inside this structure, so releasing it never frees
        // anything.
        return handle == 0L ? null : new star_on_android3dPos(handle, false);
    }

    public void setMovePos(star_on_androidMovePosition movePos) {
        FAPIJNI.fap_EffectParam_t_data_movePos_set(nativeHandle, this, star_on_androidMovePosition.getPointer(movePos), movePos);
    }

    public star_on_androidMovePosition getMovePos() {
        long handle = FAPIJNI.fap_EffectParam_t_data_movePos_get(nativeHandle, this);
        return handle == 0L ? null : new star_on_androidMovePosition(handle, false);
    }

    public void setSurroundType(short type) {
        FAPIJNI.fap_EffectParam_t_data_surroundType_set(nativeHandle, this, type);
    }

    public short getSurroundType() {
        return FAPIJNI.fap_EffectParam_t_data_surroundType_get(nativeHandle, this);
    }

    public void setEqParam(star_on_androidEqParam param) {
        FAPIJNI.fap_EffectParam_t_data_eqParam_set(nativeHandle, this, star_on_androidEqParam.handleOf(param), param);
    }

    public star_on_androidEqParam getEqParam() {
        long handle = FAPIJNI.fap_EffectParam_t_data_eqParam_get(nativeHandle, this);
        return handle == 0L ? null : new star_on_androidEqParam(handle, false);
    }

    public star_on_androidEffectParamData() {
        // Allocates a fresh native structure and takes ownership of it.
        this(FAPIJNI.new_fap_EffectParam_t_data(), true);
    }
}
