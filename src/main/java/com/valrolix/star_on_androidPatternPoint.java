package com.valrolix;

import com.google.zxing.ResultPoint;

/**
 * A possible centre of a QR alignment pattern, with the module size that was seen around it.
 */
public final class star_on_androidPatternPoint extends ResultPoint {
    private final float moduleSize;

    public star_on_androidPatternPoint(float x, float y, float moduleSize) {
        super(x, y);
        this.moduleSize = moduleSize;
    }

    /**
     * @return true if a centre at row i, column j with the given module size is this one seen again
     */
    public boolean isSimilar(float moduleSize, float i, float j) {
        // The row is checked against Y and the column against X, each within one module size.
        if (Math.abs(i - getY()) <= moduleSize && Math.abs(j - getX()) <= moduleSize) {
            float moduleSizeDiff = Math.abs(moduleSize - this.moduleSize);
            // The size check passes if the sizes differ by at most 1 or by at most this one's
            // size. For example, 3 against 5.5 differs by 2.5 and passes.
            return moduleSizeDiff <= 1.0f || moduleSizeDiff <= this.moduleSize;
        }
        return false;
    }
}
