package com.valrolix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

/**
 * A decoded code: its text, raw bytes, points and format. Also a holder of hidden strings: each is returned
 * as it is given.
 */
public class ScanResult {
    private final star_on_androidResource resource;

    public ScanResult(String text, byte[] rawBytes, ResultPoint[] points, BarcodeFormat format) {
        // Every getter and property call delegates to this resource.
        this.resource = new star_on_androidResource(text, rawBytes, points, format);
    }

    public String getName() {
        return resource.getName();
    }

    public void putProperty(ResultMetadataType key, Object value) {
        resource.putProperty(key, value);
    }

    /**
     * Returns key unchanged; index is not used.
     */
    public static String regionMatches(String key, int index) {
        return key;
    }
}
