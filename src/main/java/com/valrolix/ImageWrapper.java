/*
 * Wraps a BitmapSource and forwards size, row and crop/rotate-support queries to it or to its
 * source, while computing the full BitMatrix at most once per wrapper. Crop and rotate ask the
 * source for a transformed frame and then wrap a binarizer made for that frame, so each derived
 * wrapper starts with an empty cache.
 */
package com.valrolix;

import com.ixrilia.zc.ui.State;

public final class ImageWrapper {
    private final BitmapSource binarizer;
    private BitMatrix cache;

    public ImageWrapper(BitmapSource binarizer) {
        if (binarizer == null) {
            // A null binarizer is rejected here, so every other method can dereference it without
            // checks.
            throw new IllegalArgumentException(State.subSequence(5, ""));
        }
        this.binarizer = binarizer;
        this.cache = null;
    }

    public int getWidth() {
        return this.binarizer.getSource().getWidth();
    }

    public int getHeight() {
        return this.binarizer.getSource().getHeight();
    }

    public star_on_androidBitVector getBlackRow(int y, star_on_androidBitVector row) throws star_on_androidNotFoundException {
        return this.binarizer.getRow(y, row);
    }

    public BitMatrix getImage() throws star_on_androidNotFoundException {
        // If getMatrix throws, cache stays null and the next call tries again.
        if (this.cache == null) {
            this.cache = this.binarizer.getMatrix();
        }
        return this.cache;
    }

    public boolean isCropSupported() {
        return this.binarizer.getSource().isCropSupported();
    }

    public ImageWrapper crop(int x, int y, int w, int h) {
        star_on_androidFrameProcessor bi = this.binarizer.getSource().crop(x, y, w, h);
        return new ImageWrapper(this.binarizer.createForSource(bi));
    }

    public boolean isRotateSupported() {
        return this.binarizer.getSource().isRotateSupported();
    }

    public ImageWrapper rotateCounterClockwise() {
        star_on_androidFrameProcessor bi = this.binarizer.getSource().rotateCounterClockwise();
        return new ImageWrapper(this.binarizer.createForSource(bi));
    }
}
