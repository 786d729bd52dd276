/*
 * Abstract base for a frame of fixed width by height. Subclasses supply single rows through getRow
 * and the whole frame through getMatrix. Cropping and counter-clockwise rotation are optional: by
 * default the support checks return false and the operations throw RuntimeException. Callers
 * should test isCropSupported or isRotateSupported before calling crop or rotateCounterClockwise.
 */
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

	public abstract byte[] getRow(int y, byte[] row);

	public abstract byte[] getMatrix();

	public boolean isCropSupported() {
		return false;
	}

	public star_on_androidFrameProcessor crop(int left, int top, int width, int height) {
		throw new RuntimeException(star_on_androidListener.regionMatches("", 4));
	}

	public boolean isRotateSupported() {
		return false;
	}

	public star_on_androidFrameProcessor rotateCounterClockwise() {
		throw new RuntimeException(State.subSequence(3, ""));
	}

}
