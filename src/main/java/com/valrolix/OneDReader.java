package com.valrolix;

import java.util.Hashtable;

/**
 * Base of the readers of one-dimensional codes: one row of an image at a time.
 */
public abstract class OneDReader {

    /** Variances are computed in fixed point, scaled by 2^8. */
    private static final int INTEGER_MATH_SHIFT = 8;

    /**
     * Decodes one row; rowNumber only locates it in the image.
     */
    public abstract star_on_androidll decodeRow(int rowNumber, star_on_androidBitVector row, Hashtable hints)
            throws star_on_androidNotFoundException, ChecksumException, DecodeException;

    /**
     * @return how far the run lengths in counters are from the pattern's widths, scaled by 2^8 (0 is a perfect
     *         match), or Integer.MAX_VALUE if one run is further off than maxIndividualVariance (also scaled)
     */
    protected static int patternMatchVariance(int[] counters, int[] pattern, int maxIndividualVariance) {
        int numCounters = counters.length;
        int total = 0;
        int patternLength = 0;
        for (int i = 0; i < numCounters; i++) {
            total += counters[i];
            patternLength += pattern[i];
        }
        if (total < patternLength) {
            // fewer pixels than modules: too small to read
            return Integer.MAX_VALUE;
        }
        // Pixels per module, scaled: 20 pixels over a 10-module pattern give (20 << 8) / 10 = 512,
        // which is 2.0.
        int unitBarWidth = (total << INTEGER_MATH_SHIFT) / patternLength;
        // Turns the limit from modules into scaled pixels: a limit of 128 (0.5) with a unit of 512
        // becomes 256.
        maxIndividualVariance = (maxIndividualVariance * unitBarWidth) >> INTEGER_MATH_SHIFT;
        int totalVariance = 0;
        for (int x = 0; x < numCounters; x++) {
            int counter = counters[x] << INTEGER_MATH_SHIFT;
            int scaledPattern = pattern[x] * unitBarWidth;
            // The absolute difference between the run's width and the width expected for it.
            int variance = counter > scaledPattern ? counter - scaledPattern : scaledPattern - counter;
            if (variance > maxIndividualVariance) {
                return Integer.MAX_VALUE;
            }
            totalVariance += variance;
        }
        // Dividing by the pixel total gives the mean variance per pixel, still scaled by 2^8.
        return totalVariance / total;
    }

    /**
     * Fills counters with the lengths of the runs of alternating colour from start on.
     */
    protected static void recordPattern(star_on_androidBitVector row, int start, int[] counters) throws star_on_androidNotFoundException {
        int numCounters = counters.length;
        for (int i = 0; i < numCounters; i++) {
            counters[i] = 0;
        }
        int end = row.getSize();
        if (start >= end) {
            throw star_on_androidNotFoundException.getInstance();
        }
        // The first run takes the colour of the start pixel, so counters[0] may count black or
        // white.
        boolean isWhite = !row.getBit(start);
        int counterPosition = 0;
        int i = start;
        while (i < end) {
            // True while the pixel has the colour of the current run.
            if (row.getBit(i) ^ isWhite) {
                counters[counterPosition]++;
            } else {
                counterPosition++;
                if (counterPosition == numCounters) {
                    break;
                }
                counters[counterPosition] = 1;
                isWhite = !isWhite;
            }
            i++;
        }
        // the last run may end at the row's end
        if (!(counterPosition == numCounters || (counterPosition == numCounters - 1 && i == end))) {
            throw star_on_androidNotFoundException.getInstance();
        }
    }
}
