package com.brimeto.android.fap;

import com.valrolix.star_on_androidBuffer;
import com.valrolix.star_on_androidPlayData;

public class PlayData {

	private byte[] data;

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	/**
	 * Throws NullPointerException if no data has been set.
	 */
	public int getSize() {
		return data.length;
	}

	/**
	 * Copies the bytes into buffer as unsigned items, then points the target at the buffer with
	 * its length. buffer must hold getSize() items.
	 */
	public static void convertPlayData(PlayData playData, star_on_androidPlayData playDataCommunicate, star_on_androidBuffer buffer) {
		for (int i = 0; i < playData.getSize(); i++) {
			// The mask gives values 0..255, so byte -1 becomes 255 instead of -1. With empty data
			// nothing is copied and the length sent is 0.
			buffer.setItem(i, (short) (playData.getData()[i] & 0xff));
		}
		playDataCommunicate.setDataTop(buffer.cast());
		playDataCommunicate.setLength(playData.getSize());
	}
}
