package com.valrolix;

import com.google.zxing.BarcodeFormat;

import java.util.Hashtable;

/**
 * Draws a code of some format as a matrix of bits.
 */
public interface BarcodeWriter {

    BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException;

    /**
     * Ean13Writer's encode calls this with null hints, so implementations there must accept null.
     */
    BitMatrix encodeWithHints(String contents, BarcodeFormat format, int width, int height, Hashtable hints)
            throws WriterException;
}
