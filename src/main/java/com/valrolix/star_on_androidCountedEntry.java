package com.valrolix;

public final class star_on_androidCountedEntry extends star_on_androidKeyedEntry {

	private final star_on_androidOwner owner;
	private int count;

	public star_on_androidCountedEntry(int ownerId, int id, star_on_androidOwner owner) {
		super(ownerId, id);
		this.owner = owner;
	}

	public final star_on_androidOwner getOwner() {
		return owner;
	}

	public final int getCount() {
		return count;
	}

	public final void increment() {
		count++;
	}

}
