package com.valrolix;

/**
 * One character of an RSS code: its value and its part of the checksum.
 */
public class star_on_androidKeyedEntry {
    private final int value;
    private final int checksumPortion;

    public star_on_androidKeyedEntry(int value, int checksumPortion) {
        this.value = value;
        this.checksumPortion = checksumPortion;
    }

    public final int getValue() {
        return value;
    }

    public final int getChecksumPortion() {
        return checksumPortion;
    }
}
