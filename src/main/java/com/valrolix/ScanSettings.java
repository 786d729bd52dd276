package com.valrolix;

/**
 * What the engine asked a scan for (a number that picks the formats to read), and the code it found.
 */
public final class ScanSettings {
    private final int codeType;
    private DecodeResult result;

    /**
     * The code type is fixed for the scan; only the result is set later.
     */
    public ScanSettings(int codeType) {
        this.codeType = codeType;
    }

    public int getCodeType() {
        return codeType;
    }

    /**
     * The result is stored under the object's lock.
     */
    public synchronized void setResult(DecodeResult result) {
        this.result = result;
    }
}
