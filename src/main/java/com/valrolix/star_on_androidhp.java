package com.valrolix;

public class star_on_androidhp {
	private long x6;
	public star_on_androidhp(long value, boolean  is_64bit){
		this.x6 = value;
	}
	
	public star_on_androidhp(){
		this.x6 = 0;
	}
	
	public static long qo(star_on_androidhp obj){
		if(obj == null) return 0;
		else return obj.x6;
	}
}
