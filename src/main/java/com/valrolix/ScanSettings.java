package com.valrolix;

/**
 * What the engine asked a scan for (a number that picks the formats to read), and the code it found.
 */
public final class ScanSettings {
    private final int height;
    private DecodeResult listener;

    public ScanSettings(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public synchronized void setListener(DecodeResult result) {
        this.listener = result;
    }
}
