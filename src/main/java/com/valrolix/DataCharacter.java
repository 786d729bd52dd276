package com.valrolix;

/**
 * A character of an RSS code: its value and its part of the code's checksum.
 */
public class DataCharacter{
	/**
	 * Both are set once; a DataCharacter never changes.
	 */
	private final int value;
	private final int checksumPortion;

	public DataCharacter(int value, int checksumPortion){
		this.value = value;
		this.checksumPortion = checksumPortion;
	}

	public int getValue(){
		return value;
	}

	public int getChecksumPortion(){
		return checksumPortion;
	}

}
