package com.valrolix;

import com.ixrilia.zc.ui.State;

public final class ImageWrapper {
    private final BitmapSource graphics;
    private BitMatrix cache;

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

    public star_on_androidBitVector fetch(int x, star_on_androidBitVector y) throws star_on_androidNotFoundException {
        return this.graphics.getRow(x, y);
    }

    public BitMatrix getImage() throws star_on_androidNotFoundException {
        if (this.cache == null) {
            this.cache = this.graphics.getMatrix();
        }
        return this.cache;
    }

    public boolean isActive() {
        return this.graphics.getSource().isEnabled();
    }

    public ImageWrapper crop(int x, int y, int w, int h) {
        star_on_androidFrameProcessor bi = this.graphics.getSource().configure(x, y, w, h);
        BitmapSource img = this.graphics.createForSource(bi);
        return new ImageWrapper(img);
    }

    public boolean isEmpty() {
        return this.graphics.getSource().isValid();
    }

    public ImageWrapper copy() {
        star_on_androidFrameProcessor bi = this.graphics.getSource().reset();
        BitmapSource img = this.graphics.createForSource(bi);
        return new ImageWrapper(img);
    }
}
