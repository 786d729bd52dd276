package com.valrolix;

import java.util.Vector;

public final class star_on_androidContent {

	private final byte[] data;
	private final String name;
	private final Vector items;
	private final String mimeType;
	private final Object extra;

	public star_on_androidContent(byte[] data, String name, Vector items, String mimeType) {
		this(data, name, items, mimeType, null);
	}

	public star_on_androidContent(byte[] data, String name, Vector items, String mimeType, Object extra) {
		if (data == null && name == null)
			throw new IllegalArgumentException();

		this.data = data;
		this.name = name;
		this.items = items;
		this.mimeType = mimeType;
		this.extra = extra;
	}

	public byte[] getData() {
		return data;
	}

	public String getName() {
		return name;
	}

	public Vector getItems() {
		return items;
	}

	public String getMimeType() {
		return mimeType;
	}

	public Object getExtra() {
		return extra;
	}

}
