/*
 * Holds four short playback values behind plain accessors, and a static method copies them onto a
 * star_on_androidPlayEvent record.
 */
package com.brimeto.android.fap;

import com.valrolix.star_on_androidPlayEvent;

public class PlayEvent {
	
	private short volume;
	
	private short pan;
	
	private short pitch;
	
	private short duration;

	public short getVolume() {
		return volume;
	}

	public void setVolume(short volume) {
		this.volume = volume;
	}

	public short getPan() {
		return pan;
	}

	public void setPan(short pan) {
		this.pan = pan;
	}

	public short getPitch() {
		return pitch;
	}

	public void setPitch(short pitch) {
		this.pitch = pitch;
	}

	public short getDuration() {
		return duration;
	}

	public void setDuration(short duration) {
		this.duration = duration;
	}

	/**
	 * The copy pairs fields crosswise rather than by name: pitch goes to type, duration to ch,
	 * volume to key and pan to on, each passed unchanged.
	 */
	public static void convertPlayEvent(PlayEvent playEvent, star_on_androidPlayEvent playEventCommunicate) {

		playEventCommunicate.setType(playEvent.getPitch());
		playEventCommunicate.setCh(playEvent.getDuration());
		playEventCommunicate.setKey(playEvent.getVolume());
		playEventCommunicate.setOn(playEvent.getPan());
	}
}
