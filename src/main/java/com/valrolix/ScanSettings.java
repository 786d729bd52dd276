package com.valrolix;

/**
 * What the engine asked a scan for (two numbers; the second picks the formats to read), and the code it found.
 */
public final class ScanSettings {
    private final int width;
    private final int height;
    private DecodeResult listener;

    public ScanSettings(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public synchronized void setListener(DecodeResult result) {
        this.listener = result;
    }

    /**
     * @return what the scan found, or null while it has found nothing
     */
    public synchronized DecodeResult getListener() {
        return listener;
    }
}
