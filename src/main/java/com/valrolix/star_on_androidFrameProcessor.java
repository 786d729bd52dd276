package com.valrolix;

import com.ixrilia.zc.ui.State;

public abstract class star_on_androidFrameProcessor {

	private final int width;
	private final int height;

	public star_on_androidFrameProcessor(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public abstract byte[] process(int sequenceNumber, byte[] jpeg);

	public abstract byte[] getData();

	public boolean isEnabled() {
		return false;
	}

	public star_on_androidFrameProcessor configure(int threshold, int triggerCount, int idleCount, int period) {
		throw new RuntimeException(star_on_androidListener.regionMatches("", 4));
	}

	public boolean isValid() {
		return false;
	}

	public star_on_androidFrameProcessor reset() {
		throw new RuntimeException(State.subSequence(3, ""));
	}

}
