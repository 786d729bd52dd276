/*
 * Searches a rectangular region of a bit matrix for a centre marked by light, dark and light runs
 * that are each about one module wide. Rows are scanned from the middle outward, and each
 * horizontal match is checked again vertically. A point seen twice is returned at once, while
 * first sightings are stored as candidates and reported to the optional callback. Without a
 * confirmation the earliest candidate is returned, and with none the shared not-found exception is
 * thrown.
 */
package com.valrolix;

import com.google.zxing.ResultPointCallback;

import java.util.Vector;

public final class star_on_androidPatternFinder {
    private final BitMatrix matrix;
    private final Vector candidates;
    private final int left;
    private final int top;
    private final int width;
    private final int height;
    private final float moduleSize;
    /**
     * Scratch counts for the vertical check, overwritten on each call; the row scan uses its own
     * local array.
     */
    private final int[] stateCount;
    private final ResultPointCallback resultCallback;

    public star_on_androidPatternFinder(BitMatrix matrix, int left, int top, int width, int height, float moduleSize, ResultPointCallback resultCallback) {
        this.matrix = matrix;
        this.candidates = new Vector(5);
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.moduleSize = moduleSize;
        this.stateCount = new int[3];
        this.resultCallback = resultCallback;
    }

    public final star_on_androidPatternPoint findFinderPattern() throws star_on_androidNotFoundException {
        int l = left;
        int h = height;
        int r = l + width;
        int j = top + (h >> 1);
        int[] stateCount = new int[3];
        for (int i = 0; i < h; i++) {
            // Alternates around the middle row: i = 0, 1, 2, 3 give rows j, j-1, j+1, j-2.
            int y = j + ((i & 1) == 0 ? (i + 1) >> 1 : -((i + 1) >> 1));
            stateCount[0] = 0;
            stateCount[1] = 0;
            stateCount[2] = 0;
            int x;
            // Skips leading light pixels, so the first light count in a row stays zero until a
            // dark run has been completed.
            for (x = l; x < r && !matrix.get(x, y); x++);
            int state = 0;
            while (x < r) {
                if (matrix.get(x, y)) {
                    if (state == 1) {
                        stateCount[state]++;
                    }
                    else if (state == 2) {
                        if (isRatioValid(stateCount)) {
                            star_on_androidPatternPoint confirmed = handlePossibleCenter(stateCount, y, x);
                            if (confirmed != null) {
                                return confirmed;
                            }
                        }
                        // Shifts the window: the trailing light run becomes the leading one and
                        // the current dark pixel starts a new dark run, so overlapping runs are
                        // all tried.
                        stateCount[0] = stateCount[2];
                        stateCount[1] = 1;
                        stateCount[2] = 0;
                        state = 1;
                    }
                    else {
                        stateCount[++state]++;
                    }
                }
                else {
                    if (state == 1) {
                        state++;
                    }
                    stateCount[state]++;
                }
                x++;
            }
            // Tests a pattern whose trailing light run reaches the right edge, using the edge as
            // its end.
            if (isRatioValid(stateCount)) {
                star_on_androidPatternPoint confirmed = this.handlePossibleCenter(stateCount, y, r);
                if (confirmed != null) {
                    return confirmed;
                }
            }
        }
        if (candidates.isEmpty()) {
            throw star_on_androidNotFoundException.getInstance();
        }
        return (star_on_androidPatternPoint) candidates.elementAt(0);
    }

    private static float centerFromEnd(int[] stateCount, int end) {
        // Finds the middle of the dark run from the end index: counts 3, 4, 3 ending at 20 give 20
        // - 3 - 4/2 = 15.
        return (end - stateCount[2]) - stateCount[1] / 2.0f;
    }

    private final boolean isRatioValid(int[] stateCount) {
        float moduleSize = this.moduleSize;
        float maxVariance = moduleSize / 2.0f;
        for (int i = 0; i < 3; i++) {
            // Each run must lie strictly within half a module of the module size. With a size of
            // 4, counts 3 to 5 pass while 2 or 6 fail, and a zero count always fails.
            if (Math.abs(moduleSize - stateCount[i]) >= maxVariance) {
                return false;
            }
        }
        return true;
    }

    private final float crossCheckVertical(int startI, int centerJ, int maxCount, int originalStateCountTotal) {
        float centerI = Float.NaN;
        int maxI = this.matrix.getHeight();
        int[] stateCount = this.stateCount;
        stateCount[0] = 0;
        stateCount[1] = 0;
        stateCount[2] = 0;
        int i = startI;
        // Counts dark pixels upward from the start row; reaching the top edge inside this run, or
        // going past maxCount, rejects the point.
        while (i >= 0 && this.matrix.get(centerJ, i) && stateCount[1] <= maxCount) {
            stateCount[1]++;
            i--;
        }
        if (i >= 0 && stateCount[1] <= maxCount) {
            while (i >= 0 && !this.matrix.get(centerJ, i) && stateCount[0] <= maxCount) {
                stateCount[0]++;
                i--;
            }
            if (stateCount[0] <= maxCount) {
                // Restarts below the start row so the dark run is measured in both directions.
                i = startI + 1;
                while (i < maxI && this.matrix.get(centerJ, i) && stateCount[1] <= maxCount) {
                    stateCount[1]++;
                    i++;
                }
                if (i != maxI && stateCount[1] <= maxCount) {
                    while (i < maxI && !this.matrix.get(centerJ, i) && stateCount[2] <= maxCount) {
                        stateCount[2]++;
                        i++;
                    }
                    if (stateCount[2] <= maxCount) {
                        int stateCountTotal = stateCount[0] + stateCount[1] + stateCount[2];
                        // The vertical total must differ from the horizontal one by less than 40
                        // percent: for a total of 10 the difference must be under 4.
                        if (Math.abs(stateCountTotal - originalStateCountTotal) * 5 < originalStateCountTotal * 2 && isRatioValid(stateCount)) {
                            centerI = centerFromEnd(stateCount, i);
                        }
                    }
                }
            }
        }
        return centerI;
    }

    private final star_on_androidPatternPoint handlePossibleCenter(int[] stateCount, int startI, int endJ) {
        int total = stateCount[0] + stateCount[1] + stateCount[2];
        float centerJ = centerFromEnd(stateCount, endJ);
        // Allows the vertical dark run to be up to twice the horizontal one.
        float centerI = crossCheckVertical(startI, (int)centerJ, stateCount[1] * 2, total);
        if (!Float.isNaN(centerI)) {
            float estimatedModuleSize = (stateCount[0] + stateCount[1] + stateCount[2]) / 3.0f;
            int max = candidates.size();
            for (int index = 0; index < max; index++) {
                star_on_androidPatternPoint center = (star_on_androidPatternPoint)candidates.elementAt(index);
                // A similar existing candidate confirms the point; the returned point uses the
                // current measurement, not the stored candidate.
                if (center.isSimilar(estimatedModuleSize, centerI, centerJ)) {
                    return new star_on_androidPatternPoint(centerJ, centerI, estimatedModuleSize);
                }
            }
            star_on_androidPatternPoint point = new star_on_androidPatternPoint(centerJ, centerI, estimatedModuleSize);
            candidates.addElement(point);
            if (resultCallback != null) {
                resultCallback.foundPossibleResultPoint(point);
            }
        }
        return null;
    }
}
