/*
 * A DataCharacter that also records the DetectionResult it belongs to and a counter that starts at
 * zero and rises by one on each increment() call.
 */
package com.valrolix;

public final class star_on_androidCountedEntry extends DataCharacter {

	private final DetectionResult owner;
	private int count;

	public star_on_androidCountedEntry(int value, int checksumPortion, DetectionResult owner) {
		super(value, checksumPortion);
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
