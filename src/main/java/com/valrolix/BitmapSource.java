/*
 * Keeps the star_on_androidFrameProcessor given at construction, and subclasses derive black and
 * white bits from it, one row at a time or as a whole matrix.
 */
package com.valrolix;

/**
 * Turns the luminance of a {@link star_on_androidFrameProcessor} into black and white bits.
 */
public abstract class BitmapSource {
    private final star_on_androidFrameProcessor source;

    protected BitmapSource(star_on_androidFrameProcessor source) {
        this.source = source;
    }

    public star_on_androidFrameProcessor getSource() {
        return source;
    }

    public abstract star_on_androidBitVector getRow(int y, star_on_androidBitVector row) throws star_on_androidNotFoundException;

    public abstract BitMatrix getMatrix() throws star_on_androidNotFoundException;

    /**
     * Builds a like object for a different frame, so one setup can be reused across frames.
     */
    public abstract BitmapSource createForSource(star_on_androidFrameProcessor source);
}
