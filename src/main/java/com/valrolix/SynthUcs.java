/*
 * Java wrapper over a native struct reached through FAPIJNI. It holds a native pointer, and every
 * getter and setter forwards to the matching FAPIJNI field accessor with that pointer and this
 * object. The no-argument constructor allocates a new struct that the wrapper owns, while the
 * two-argument one wraps an existing pointer with ownership chosen by the caller. release frees
 * the struct only when owned and zeroes the pointer, and finalize calls release as a fallback.
 */
package com.valrolix;

import com.brimeto.android.fap.jni.FAPIJNI;

public class SynthUcs {
    /**
     * True when release must delete the native struct; public, so other code can change who frees
     * it.
     */
    public boolean owned;
    /**
     * Native address, or 0 once released; it is never set again after release.
     */
    private long swigCPtr;

    /**
     * Wraps an existing pointer without allocating; memoryOwn decides whether release will free
     * it.
     */
    public SynthUcs(long cPtr, boolean memoryOwn) {
        this.owned = memoryOwn;
        this.swigCPtr = cPtr;
    }

    /**
     * Gives the raw pointer to pass to FAPIJNI, with 0 standing for a null wrapper.
     */
    public static long getHandle(SynthUcs ucs) {
        return ucs == null ? 0L : ucs.swigCPtr;
    }

    /**
     * Frees an owned struct when the wrapper is garbage-collected without an explicit release
     * call.
     */
    @Override
    public void finalize() {
        release();
    }

    /**
     * Synchronized and idempotent: owned is cleared before deletion and the pointer is zeroed, so
     * a second call from code or finalize does nothing. A non-owned wrapper only forgets its
     * pointer.
     */
    public synchronized void release() {
        if (this.swigCPtr != 0) {
            if (this.owned) {
                this.owned = false;
                FAPIJNI.delete_fap_SynthUcs_t(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    /**
     * Accessors called after release pass a pointer of 0 to FAPIJNI; no check for that is made
     * here.
     */
    public void setUcsNo(short value) {
        FAPIJNI.fap_SynthUcs_t_ucsNo_set(this.swigCPtr, this, value);
    }

    /**
     * Getters return whatever FAPIJNI reports for the field; a Java short is signed, so values
     * range from -32768 to 32767.
     */
    public short getUcsNo() {
        return FAPIJNI.fap_SynthUcs_t_ucsNo_get(this.swigCPtr, this);
    }

    public void setKeyShift(long value) {
        FAPIJNI.fap_SynthUcs_t_keyShift_set(this.swigCPtr, this, value);
    }

    public long getKeyShift() {
        return FAPIJNI.fap_SynthUcs_t_keyShift_get(this.swigCPtr, this);
    }

    public void setSubNo(short value) {
        FAPIJNI.fap_SynthUcs_t_subNo_set(this.swigCPtr, this, value);
    }

    public short getSubNo() {
        return FAPIJNI.fap_SynthUcs_t_subNo_get(this.swigCPtr, this);
    }

    public void setMainSubMixing(short value) {
        FAPIJNI.fap_SynthUcs_t_mainSubMixing_set(this.swigCPtr, this, value);
    }

    public short getMainSubMixing() {
        return FAPIJNI.fap_SynthUcs_t_mainSubMixing_get(this.swigCPtr, this);
    }

    /**
     * Only the raw pointer of value is written, 0 when value is null; this object keeps no
     * reference to the Java wrapper.
     */
    public void setWaveTop(star_on_androidNativeHandle value) {
        FAPIJNI.fap_SynthUcs_t_waveTop_set(this.swigCPtr, this, star_on_androidNativeHandle.getHandle(value));
    }

    /**
     * Returns null for a 0 pointer. Otherwise it builds a new wrapper with false as its second
     * argument on every call, so two calls give distinct objects for one pointer.
     */
    public star_on_androidNativeHandle getWaveTop() {
        long cPtr = FAPIJNI.fap_SynthUcs_t_waveTop_get(this.swigCPtr, this);
        if (cPtr == 0) {
            return null;
        }
        return new star_on_androidNativeHandle(cPtr, false);
    }

    /**
     * Wave size and the loop start and end below are Java longs, passed through unchanged.
     */
    public void setWaveSize(long value) {
        FAPIJNI.fap_SynthUcs_t_waveSize_set(this.swigCPtr, this, value);
    }

    public long getWaveSize() {
        return FAPIJNI.fap_SynthUcs_t_waveSize_get(this.swigCPtr, this);
    }

    public void setLoopStart(long value) {
        FAPIJNI.fap_SynthUcs_t_loopStart_set(this.swigCPtr, this, value);
    }

    public long getLoopStart() {
        return FAPIJNI.fap_SynthUcs_t_loopStart_get(this.swigCPtr, this);
    }

    public void setLoopEnd(long value) {
        FAPIJNI.fap_SynthUcs_t_loopEnd_set(this.swigCPtr, this, value);
    }

    public long getLoopEnd() {
        return FAPIJNI.fap_SynthUcs_t_loopEnd_get(this.swigCPtr, this);
    }

    public void setKey(short value) {
        FAPIJNI.fap_SynthUcs_t_key_set(this.swigCPtr, this, value);
    }

    public short getKey() {
        return FAPIJNI.fap_SynthUcs_t_key_get(this.swigCPtr, this);
    }

    /**
     * Cent is a signed Java byte, -128 to 127, as are the two sustain fields further down.
     */
    public void setCent(byte value) {
        FAPIJNI.fap_SynthUcs_t_cent_set(this.swigCPtr, this, value);
    }

    public byte getCent() {
        return FAPIJNI.fap_SynthUcs_t_cent_get(this.swigCPtr, this);
    }

    public void setMixingLevel(short value) {
        FAPIJNI.fap_SynthUcs_t_mixingLevel_set(this.swigCPtr, this, value);
    }

    public short getMixingLevel() {
        return FAPIJNI.fap_SynthUcs_t_mixingLevel_get(this.swigCPtr, this);
    }

    public void setTvaAttack(short value) {
        FAPIJNI.fap_SynthUcs_t_tvaAttack_set(this.swigCPtr, this, value);
    }

    public short getTvaAttack() {
        return FAPIJNI.fap_SynthUcs_t_tvaAttack_get(this.swigCPtr, this);
    }

    public void setTvaDecay(short value) {
        FAPIJNI.fap_SynthUcs_t_tvaDecay_set(this.swigCPtr, this, value);
    }

    public short getTvaDecay() {
        return FAPIJNI.fap_SynthUcs_t_tvaDecay_get(this.swigCPtr, this);
    }

    public void setTvaRelease(short value) {
        FAPIJNI.fap_SynthUcs_t_tvaRelease_set(this.swigCPtr, this, value);
    }

    public short getTvaRelease() {
        return FAPIJNI.fap_SynthUcs_t_tvaRelease_get(this.swigCPtr, this);
    }

    public void setTvaSustain(byte value) {
        FAPIJNI.fap_SynthUcs_t_tvaSustain_set(this.swigCPtr, this, value);
    }

    public byte getTvaSustain() {
        return FAPIJNI.fap_SynthUcs_t_tvaSustain_get(this.swigCPtr, this);
    }

    public void setTvfAttack(short value) {
        FAPIJNI.fap_SynthUcs_t_tvfAttack_set(this.swigCPtr, this, value);
    }

    public short getTvfAttack() {
        return FAPIJNI.fap_SynthUcs_t_tvfAttack_get(this.swigCPtr, this);
    }

    public void setTvfDecay(short value) {
        FAPIJNI.fap_SynthUcs_t_tvfDecay_set(this.swigCPtr, this, value);
    }

    public short getTvfDecay() {
        return FAPIJNI.fap_SynthUcs_t_tvfDecay_get(this.swigCPtr, this);
    }

    public void setTvfRelease(short value) {
        FAPIJNI.fap_SynthUcs_t_tvfRelease_set(this.swigCPtr, this, value);
    }

    public short getTvfRelease() {
        return FAPIJNI.fap_SynthUcs_t_tvfRelease_get(this.swigCPtr, this);
    }

    public void setTvfSustain(byte value) {
        FAPIJNI.fap_SynthUcs_t_tvfSustain_set(this.swigCPtr, this, value);
    }

    public byte getTvfSustain() {
        return FAPIJNI.fap_SynthUcs_t_tvfSustain_get(this.swigCPtr, this);
    }

    public void setTvfType(short value) {
        FAPIJNI.fap_SynthUcs_t_tvfType_set(this.swigCPtr, this, value);
    }

    public short getTvfType() {
        return FAPIJNI.fap_SynthUcs_t_tvfType_get(this.swigCPtr, this);
    }

    public void setTvfCutOff(short value) {
        FAPIJNI.fap_SynthUcs_t_tvfCutOff_set(this.swigCPtr, this, value);
    }

    public short getTvfCutOff() {
        return FAPIJNI.fap_SynthUcs_t_tvfCutOff_get(this.swigCPtr, this);
    }

    public void setTvfQ(short value) {
        FAPIJNI.fap_SynthUcs_t_tvfQ_set(this.swigCPtr, this, value);
    }

    public short getTvfQ() {
        return FAPIJNI.fap_SynthUcs_t_tvfQ_get(this.swigCPtr, this);
    }

    public void setTvfLevel(short value) {
        FAPIJNI.fap_SynthUcs_t_tvfLevel_set(this.swigCPtr, this, value);
    }

    public short getTvfLevel() {
        return FAPIJNI.fap_SynthUcs_t_tvfLevel_get(this.swigCPtr, this);
    }

    public void setTvfKeyFollowKey(short value) {
        FAPIJNI.fap_SynthUcs_t_tvfKeyFollowKey_set(this.swigCPtr, this, value);
    }

    public short getTvfKeyFollowKey() {
        return FAPIJNI.fap_SynthUcs_t_tvfKeyFollowKey_get(this.swigCPtr, this);
    }

    public void setTvfKeyFollowCoef(short value) {
        FAPIJNI.fap_SynthUcs_t_tvfKeyFollowCoef_set(this.swigCPtr, this, value);
    }

    public short getTvfKeyFollowCoef() {
        return FAPIJNI.fap_SynthUcs_t_tvfKeyFollowCoef_get(this.swigCPtr, this);
    }

    /**
     * Each LFO setting is written straight through; this wrapper keeps no copy, so a getter always
     * reads the current native value.
     */
    public void setLfoType(short value) {
        FAPIJNI.fap_SynthUcs_t_lfoType_set(this.swigCPtr, this, value);
    }

    public short getLfoType() {
        return FAPIJNI.fap_SynthUcs_t_lfoType_get(this.swigCPtr, this);
    }

    public void setLfoRate(short value) {
        FAPIJNI.fap_SynthUcs_t_lfoRate_set(this.swigCPtr, this, value);
    }

    public short getLfoRate() {
        return FAPIJNI.fap_SynthUcs_t_lfoRate_get(this.swigCPtr, this);
    }

    public void setLfoDepth(short value) {
        FAPIJNI.fap_SynthUcs_t_lfoDepth_set(this.swigCPtr, this, value);
    }

    public short getLfoDepth() {
        return FAPIJNI.fap_SynthUcs_t_lfoDepth_get(this.swigCPtr, this);
    }

    public void setLfoAmpLevel(short value) {
        FAPIJNI.fap_SynthUcs_t_lfoAmpLevel_set(this.swigCPtr, this, value);
    }

    public short getLfoAmpLevel() {
        return FAPIJNI.fap_SynthUcs_t_lfoAmpLevel_get(this.swigCPtr, this);
    }

    public void setLfoDelay(short value) {
        FAPIJNI.fap_SynthUcs_t_lfoDelay_set(this.swigCPtr, this, value);
    }

    public short getLfoDelay() {
        return FAPIJNI.fap_SynthUcs_t_lfoDelay_get(this.swigCPtr, this);
    }

    /**
     * Allocates a new native struct through FAPIJNI and owns it, so release will delete it.
     */
    public SynthUcs() {
        this(FAPIJNI.new_fap_SynthUcs_t(), true);
    }
}
