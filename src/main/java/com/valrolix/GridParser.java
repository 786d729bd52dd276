package com.valrolix;

import com.google.zxing.pdf417.PDF417Common;

import java.util.Vector;

/**
 * Reads the codewords of a PDF417 symbol from its module grid: one bit per module, the start pattern at column 0,
 * each row of codewords one or more module rows high.
 */
public final class GridParser {
    /**
     * Every codeword, and the start pattern, is 17 modules wide.
     */
    private static final int MODULES_IN_CODEWORD = 17;
    /** start pattern, left and right row indicators, stop pattern */
    private static final int MODULES_OUTSIDE_DATA = 4 * MODULES_IN_CODEWORD + 1;

    private final BitMatrix grid;
    private int level = -1;
    private int[] gaps = new int[0];

    public GridParser(BitMatrix grid) {
        this.grid = grid;
    }

    /**
     * @return the data and error correction codewords row by row, 0 where a codeword can't be read
     */
    public int[] readCodewords() {
        // Example: a grid 137 modules wide gives (137 - 69) / 17 = 4 data columns.
        int columns = (grid.getWidth() - MODULES_OUTSIDE_DATA) / MODULES_IN_CODEWORD;
        Vector codewords = new Vector();
        Vector unreadable = new Vector();
        int row = -1;
        for (int y = 0; y < grid.getHeight(); y++) {
            // A module row identical to the one above belongs to the same row of codewords, so it
            // is read only once.
            if (y > 0 && sameRow(y - 1, y)) {
                continue;
            }
            row++;
            // the error correction level is in the left indicator of the rows of cluster 1, the right of cluster 2
            int cluster = row % 3;
            if (cluster != 0 && level < 0) {
                // Column 0 is the start pattern, so column 1 is the left indicator and columns + 2
                // is the right one.
                int indicator = codewordAt(y, cluster == 1 ? 1 : columns + 2);
                if (indicator >= 0) {
                    // The level is taken from the first readable indicator and never overwritten.
                    level = (indicator % 30) / 3;
                }
            }
            for (int column = 0; column < columns; column++) {
                int codeword = codewordAt(y, column + 2);
                if (codeword < 0) {
                    // The position is recorded before the 0 is appended, so it indexes the
                    // codeword array that is returned.
                    unreadable.addElement(Integer.valueOf(codewords.size()));
                    codeword = 0;
                }
                codewords.addElement(Integer.valueOf(codeword));
            }
        }
        gaps = toArray(unreadable);
        return toArray(codewords);
    }

    /**
     * @return the error correction level that the row indicators give, or -1 if none could be read
     */
    public int readLevel() {
        return level;
    }

    /**
     * @return the positions of the codewords that could not be read
     */
    public int[] readGaps() {
        return gaps;
    }

    private boolean sameRow(int y1, int y2) {
        for (int x = 0; x < grid.getWidth(); x++) {
            if (grid.get(x, y1) != grid.get(x, y2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return the codeword of the 17 modules of codeword column column (0 = the start pattern), or -1
     */
    private int codewordAt(int y, int column) {
        int symbol = 0;
        for (int x = column * MODULES_IN_CODEWORD; x < (column + 1) * MODULES_IN_CODEWORD; x++) {
            // Modules are read left to right, the first one becoming the highest bit.
            symbol = (symbol << 1) | (grid.get(x, y) ? 1 : 0);
        }
        return PDF417Common.getCodeword(symbol);
    }

    private static int[] toArray(Vector values) {
        int[] result = new int[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ((Integer) values.elementAt(i)).intValue();
        }
        return result;
    }
}
