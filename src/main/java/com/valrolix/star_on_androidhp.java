/*
 * Holds a raw long handle; getHandle reads it and returns 0 for a null wrapper, the same value the
 * no-argument constructor stores.
 */
package com.valrolix;

public class star_on_androidhp {
	private long handle;
	public star_on_androidhp(long value, boolean  owned){
		this.handle = value;
	}
	
	public star_on_androidhp(){
		this.handle = 0;
	}
	
	public static long getHandle(star_on_androidhp obj){
		if(obj == null) return 0;
		else return obj.handle;
	}
}
