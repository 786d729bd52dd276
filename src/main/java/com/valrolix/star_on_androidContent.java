/*
 * Immutable holder pairing raw bytes and/or text with a Vector of byte segments, an ecLevel string
 * and an optional extra object; the getters hand back the same array and Vector references that
 * were passed in, not copies.
 */
package com.valrolix;

import java.util.Vector;

public final class star_on_androidContent {

	private final byte[] data;
	private final String text;
	private final Vector byteSegments;
	private final String ecLevel;
	private final Object extra;

	public star_on_androidContent(byte[] data, String text, Vector byteSegments, String ecLevel) {
		// The four-argument form leaves extra as null.
		this(data, text, byteSegments, ecLevel, null);
	}

	public star_on_androidContent(byte[] data, String text, Vector byteSegments, String ecLevel, Object extra) {
		// At least one of data and text must be non-null, and both null throws
		// IllegalArgumentException; every other argument may be null.
		if (data == null && text == null)
			throw new IllegalArgumentException();

		this.data = data;
		this.text = text;
		this.byteSegments = byteSegments;
		this.ecLevel = ecLevel;
		this.extra = extra;
	}

	public byte[] getData() {
		return data;
	}

	public String getText() {
		return text;
	}

	public Vector getByteSegments() {
		return byteSegments;
	}

	public String getEcLevel() {
		return ecLevel;
	}

	public Object getExtra() {
		return extra;
	}

}
