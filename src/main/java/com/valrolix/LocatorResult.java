package com.valrolix;

public class LocatorResult {
    private final ImageHandle handle;
    private final ResultItem[] items;

    public LocatorResult(ImageHandle handle, ResultItem[] items) {
        this.handle = handle;
        this.items = items;
    }

    public ImageHandle getHandle() {
        return this.handle;
    }

    public ResultItem[] getItems() {
        return this.items;
    }
}
