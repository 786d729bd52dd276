/*
 * Pairs a BitMatrix with the ResultPoint array found for it, as returned by
 * MultiLocator.locateAll; both are stored as passed and the array is not copied.
 */
package com.valrolix;

import com.google.zxing.ResultPoint;

public class LocatorResult {
    private final BitMatrix handle;
    private final ResultPoint[] items;

    public LocatorResult(BitMatrix handle, ResultPoint[] items) {
        this.handle = handle;
        this.items = items;
    }

    public BitMatrix getHandle() {
        return this.handle;
    }

    public ResultPoint[] getItems() {
        return this.items;
    }
}
