package com.valrolix;

import com.google.zxing.PlanarYUVLuminanceSource;

/**
 * The luminance (Y plane) of a camera preview frame in NV21 or another planar YUV format, read by zxing.
 */
public final class PreviewLuminanceSource extends star_on_androidFrameProcessor {
    private final PlanarYUVLuminanceSource source;

    public PreviewLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top, int width,
            int height, boolean reverseHorizontal) {
        // The superclass gets the size of the crop, not of the full frame.
        super(width, height);
        // zxing throws IllegalArgumentException if the crop extends past dataWidth by dataHeight.
        this.source = new PlanarYUVLuminanceSource(yuvData, dataWidth, dataHeight, left, top, width, height,
                reverseHorizontal);
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        return source.getRow(y, row);
    }

    @Override
    public byte[] getMatrix() {
        return source.getMatrix();
    }
}
