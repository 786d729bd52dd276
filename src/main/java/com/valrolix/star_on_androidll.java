package com.valrolix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import java.util.Hashtable;

/**
 * A decoded code: its text, raw bytes, points, format and properties. Also a holder of hidden strings: each is
 * returned as it is given.
 */
public class star_on_androidll {
    /**
     * All state lives in the resource; every method here forwards to it.
     */
    private final star_on_androidResource resource;

    public star_on_androidll(String text, byte[] rawBytes, ResultPoint[] points, BarcodeFormat format) {
        this.resource = new star_on_androidResource(text, rawBytes, points, format);
    }

    public byte[] getRawBytes() {
        return resource.getData();
    }

    public ResultPoint[] getResultPoints() {
        return resource.getSubresources();
    }

    public void addResultPoints(ResultPoint[] points) {
        resource.addSubresources(points);
    }

    public Hashtable getResultMetadata() {
        return resource.getProperties();
    }

    /**
     * The whole table goes to the resource in one call.
     */
    public void putAllMetadata(Hashtable properties) {
        resource.mergeProperties(properties);
    }

    public void putMetadata(ResultMetadataType key, Object value) {
        resource.putProperty(key, value);
    }

    /**
     * Returns key unchanged; index is not read.
     */
    public static String regionMatches(String key, int index) {
        return key;
    }
}
