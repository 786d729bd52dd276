/*
 * Wraps a pointer to a native struct reached through FAPIJNI. The owned flag decides whether
 * release deletes the native object. Release is synchronized and zeroes the handle, so later calls
 * do nothing. Finalisation also calls release. Every accessor passes the current handle, and
 * getHandle maps a null wrapper to 0.
 */
package com.valrolix;

import com.brimeto.android.fap.jni.FAPIJNI;

public class star_on_androidOutBufParam{
	public star_on_androidOutBufParam(long handle, boolean owned){this.owned = owned;this.handle = handle;}
	public static long getHandle(star_on_androidOutBufParam obj){return(obj == null) ? 0 : obj.handle;}
	@Override
	public void finalize(){release();}
	public synchronized void release(){if(handle != 0){if(owned){owned = false;FAPIJNI.delete_fsse_OutBufParam_t(handle);}
	handle = 0;}}
	public void setCh(int value){FAPIJNI.fsse_OutBufParam_t_ch_set(handle, this, value);}
	public int getCh(){return FAPIJNI.fsse_OutBufParam_t_ch_get(handle, this);}
	public void setOutBufAdrs(star_on_androidNativeHandle value){FAPIJNI.fsse_OutBufParam_t_outBufAdrs_set(handle, this, star_on_androidNativeHandle.getHandle(value));}
	/**
	 * A zero pointer gives null; any other value is wrapped without ownership, so releasing that
	 * wrapper never deletes the native buffer.
	 */
	public star_on_androidNativeHandle getOutBufAdrs(){long cPtr = FAPIJNI.fsse_OutBufParam_t_outBufAdrs_get(handle, this);return(cPtr == 0) ? null : new star_on_androidNativeHandle(cPtr, false);}
	/**
	 * A wrapper built with no arguments allocates its own native struct and owns it.
	 */
	public star_on_androidOutBufParam(){this(FAPIJNI.new_fsse_OutBufParam_t(), true);}
    public boolean owned;

	private long handle;
}
