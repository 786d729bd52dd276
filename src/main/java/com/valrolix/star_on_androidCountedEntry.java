package com.valrolix;

public final class star_on_androidCountedEntry extends star_on_androidiz {

	private final DetectionResult owner;
	private int count;

	public star_on_androidCountedEntry(int ownerId, int id, DetectionResult owner) {
		super(ownerId, id);
		this.owner = owner;
	}

	public final DetectionResult getOwner() {
		return owner;
	}

	public final int getCount() {
		return count;
	}

	public final void increment() {
		count++;
	}

}
