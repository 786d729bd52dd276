/*
 * Adapts the frame to zxing's LuminanceSource by forwarding its row and matrix reads, lets
 * HybridBinarizer threshold them, and converts zxing's bit results and NotFoundException into this
 * package's types.
 */
package com.valrolix;

import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.HybridBinarizer;

/**
 * Black and white bits of a frame by zxing's local-threshold binarizer.
 */
public final class LuminanceBinarizer extends BitmapSource {
    private final HybridBinarizer binarizer;

    public LuminanceBinarizer(final star_on_androidFrameProcessor source) {
        super(source);
        // Each read goes to source when zxing asks, so the binarizer sees the frame's data at that
        // moment; the width and height are fixed at construction.
        this.binarizer = new HybridBinarizer(new LuminanceSource(source.getWidth(), source.getHeight()) {
            @Override
            public byte[] getRow(int y, byte[] row) {
                return source.getRow(y, row);
            }

            @Override
            public byte[] getMatrix() {
                return source.getMatrix();
            }
        });
    }

    @Override
    public star_on_androidBitVector getRow(int y, star_on_androidBitVector row) throws star_on_androidNotFoundException {
        try {
            // Asks zxing for a new row with null, then converts it, passing the caller's row on to
            // ZxingBits.fromZxing.
            return ZxingBits.fromZxing(binarizer.getBlackRow(y, null), row);
        } catch (NotFoundException e) {
            throw star_on_androidNotFoundException.getInstance();
        }
    }

    @Override
    public BitMatrix getMatrix() throws star_on_androidNotFoundException {
        try {
            return ZxingBits.fromZxing(binarizer.getBlackMatrix());
        } catch (NotFoundException e) {
            throw star_on_androidNotFoundException.getInstance();
        }
    }

    @Override
    public BitmapSource createForSource(star_on_androidFrameProcessor source) {
        // A new binarizer is made, because the HybridBinarizer here is tied to the source it was
        // built with.
        return new LuminanceBinarizer(source);
    }
}
