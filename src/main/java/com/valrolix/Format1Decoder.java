/*
 * Passes one format to Decoder, so its hints restrict zxing to EAN-8.
 */
package com.valrolix;

import com.google.zxing.BarcodeFormat;

/**
 * Scan setting 1: EAN-8 (JAN-8).
 */
public final class Format1Decoder extends Decoder {
    public Format1Decoder() {
        super(BarcodeFormat.EAN_8);
    }
}
