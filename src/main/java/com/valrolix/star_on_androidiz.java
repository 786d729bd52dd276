package com.valrolix;

public class star_on_androidiz{
	private final int kj;
	private final int kg;

	public star_on_androidiz(int first, int second){
		this.kj  = first;
		this.kg = second;
	}

	public int getValue(){
		return kj;
	}

	public int lr(){
		return kg;
	}

}
