/*
 * Holds values the engine reports about play data (thrdNum, formatID, adpcm, syncLed, syncVib,
 * cue) beside a caller-set param. Only param has a setter. Every other field is written solely by
 * convertDataInfo, which copies them one by one from the engine's structure, so they read as zero
 * until a conversion has run.
 */
package com.brimeto.android.fap;

import com.valrolix.star_on_androidDataInfo;

public class DataInfo {

	private int param;

	private long thrdNum;

	private int formatID;

	private short adpcm;

	private short syncLed;

	private short syncVib;

	private short cue;

	public int getParam() {
		return param;
	}

	public void setParam(int param) {
		this.param = param;
	}

	public long getThrdNum() {
		return thrdNum;
	}

	public int getFormatID() {
		return formatID;
	}

	public short getAdpcm() {
		return adpcm;
	}

	public short getSyncLed() {
		return syncLed;
	}

	public short getSyncVib() {
		return syncVib;
	}

	public short getCue() {
		return cue;
	}

	/**
	 * Copies what the engine filled in into dataInfo; its param stays as the caller set it.
	 */
	public static void convertDataInfo(star_on_androidDataInfo dataInfoCommunicate, DataInfo dataInfo) {
		dataInfo.thrdNum = dataInfoCommunicate.getThrdNum();
		dataInfo.formatID = dataInfoCommunicate.getFormatID();
		dataInfo.adpcm = dataInfoCommunicate.getAdpcm();
		dataInfo.syncLed = dataInfoCommunicate.getSyncLed();
		dataInfo.syncVib = dataInfoCommunicate.getSyncVib();
		dataInfo.cue = dataInfoCommunicate.getCue();
	}
}
