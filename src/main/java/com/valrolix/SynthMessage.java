/*
 * Gives Java access to a native synth message struct identified by a handle. Each getter and
 * setter passes that handle to a matching FAPIJNI accessor. The no-argument constructor allocates
 * a new struct and owns it, while the other constructor wraps an existing handle with ownership
 * chosen by the caller. release deletes the struct only when it is owned and then zeroes the
 * handle, and finalize calls release.
 */
package com.valrolix;

import com.brimeto.android.fap.jni.FAPIJNI;

public class SynthMessage {
    public boolean owned;
    private long handle;

    public SynthMessage(long handle, boolean owned) {
        this.owned = owned;
        this.handle = handle;
    }

    public static long getHandle(SynthMessage m) {
        // A null message maps to handle 0.
        return m == null ? 0 : m.handle;
    }

    @Override
    public void finalize() {
        release();
    }

    /**
     * Synchronization, together with clearing owned and the handle, ensures that a second release
     * or a finalize call cannot delete the struct again.
     */
    public synchronized void release() {
        if (handle != 0) {
            if (owned) {
                owned = false;
                FAPIJNI.delete_fap_SynthMsg_t(handle);
            }
            handle = 0;
        }
    }

    public void setCommand(SynthCommand v) {
        FAPIJNI.fap_SynthMsg_t_command_set(handle, this, v.toValue());
    }

    public SynthCommand getCommand() {
        return SynthCommand.fromValue(FAPIJNI.fap_SynthMsg_t_command_get(handle, this));
    }

    public void setCh(short v) {
        FAPIJNI.fap_SynthMsg_t_ch_set(handle, this, v);
    }

    public short getCh() {
        return FAPIJNI.fap_SynthMsg_t_ch_get(handle, this);
    }

    public void setData0(short v) {
        FAPIJNI.fap_SynthMsg_t_data0_set(handle, this, v);
    }

    public short getData0() {
        return FAPIJNI.fap_SynthMsg_t_data0_get(handle, this);
    }

    public void setData1(short v) {
        FAPIJNI.fap_SynthMsg_t_data1_set(handle, this, v);
    }

    public short getData1() {
        return FAPIJNI.fap_SynthMsg_t_data1_get(handle, this);
    }

    public void setData2(short v) {
        FAPIJNI.fap_SynthMsg_t_data2_set(handle, this, v);
    }

    public short getData2() {
        return FAPIJNI.fap_SynthMsg_t_data2_get(handle, this);
    }

    public SynthMessage() {
        this(FAPIJNI.new_fap_SynthMsg_t(), true);
    }
}
