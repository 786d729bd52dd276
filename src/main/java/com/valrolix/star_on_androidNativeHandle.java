/*
 * Holds a native pointer as a long. The no-argument constructor starts it at 0, and the static
 * getHandle maps a null wrapper to 0.
 */
package com.valrolix;

public class star_on_androidNativeHandle {
	private long handle;

	public star_on_androidNativeHandle(long handle, boolean cmemFlags) {
	  this.handle = handle;
	}

  public star_on_androidNativeHandle() {
    this.handle = 0;
  }

	static public long getHandle(star_on_androidNativeHandle item) {
		return item == null ? 0 : item.handle;
	}
}
