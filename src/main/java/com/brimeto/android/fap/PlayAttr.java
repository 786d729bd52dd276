/*
 * Collects the playback attributes a caller chooses (chEnable, repeat, startTime, cue,
 * loopEnable), and convertPlayAttribute copies all five into the engine's structure in one pass.
 * Nothing reads values back, so data flows only toward the engine, and any field never set goes
 * over as zero.
 */
package com.brimeto.android.fap;

import com.valrolix.star_on_androidPlayAttr;

public class PlayAttr {

	private int chEnable;

	private int repeat;

	/**
	 * The only long field; it is passed to the engine's setStartTime unchanged.
	 */
	private long startTime;

	private short cue;

	private short loopEnable;

	public int getChEnable() {
		return chEnable;
	}

	public void setChEnable(int chEnable) {
		this.chEnable = chEnable;
	}

	public int getRepeat() {
		return repeat;
	}

	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public short getCue() {
		return cue;
	}

	public void setCue(short cue) {
		this.cue = cue;
	}

	public short getLoopEnable() {
		return loopEnable;
	}

	public void setLoopEnable(short loopEnable) {
		this.loopEnable = loopEnable;
	}

	public static void convertPlayAttribute(PlayAttr playAttr, star_on_androidPlayAttr playAttrCommunicate) {
		playAttrCommunicate.setChEnable(playAttr.getChEnable());
		playAttrCommunicate.setRepeat(playAttr.getRepeat());
		playAttrCommunicate.setStartTime(playAttr.getStartTime());
		playAttrCommunicate.setCue(playAttr.getCue());
		playAttrCommunicate.setLoopEnable(playAttr.getLoopEnable());
	}
}
