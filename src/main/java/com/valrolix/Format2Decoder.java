package com.valrolix;

import com.google.zxing.BarcodeFormat;

/**
 * Scan setting 2: EAN-13 (JAN-13) and UPC-A.
 */
public final class Format2Decoder extends Decoder {
    public Format2Decoder() {
        // UPC-A is tried along with EAN-13.
        super(BarcodeFormat.EAN_13, BarcodeFormat.UPC_A);
    }
}
