package com.valrolix;

import com.ixrilia.zc.ui.State;

public final class ImageWrapper {
    private final BitmapSource graphics;
    private BitGrid cache;

    public ImageWrapper(BitmapSource src) {
        if (src == null) {
            throw new IllegalArgumentException(State.subSequence(5, ""));
        }
        this.graphics = src;
        this.cache = null;
    }

    public int getWidth() {
        return this.graphics.getSource().getWidth();
    }

    public int getHeight() {
        return this.graphics.getSource().getHeight();
    }

    public BitRow fetch(int x, BitRow y) throws ImageException {
        return this.graphics.getRow(x, y);
    }

    public BitGrid getImage() throws ImageException {
        if (this.cache == null) {
            this.cache = this.graphics.getMatrix();
        }
        return this.cache;
    }

    public boolean isActive() {
        return this.graphics.getSource().isEnabled();
    }

    public ImageWrapper crop(int x, int y, int w, int h) {
        SourceImage bi = this.graphics.getSource().configure(x, y, w, h);
        BitmapSource img = this.graphics.createForSource(bi);
        return new ImageWrapper(img);
    }

    public boolean isEmpty() {
        return this.graphics.getSource().isValid();
    }

    public ImageWrapper copy() {
        SourceImage bi = this.graphics.getSource().reset();
        BitmapSource img = this.graphics.createForSource(bi);
        return new ImageWrapper(img);
    }
}
