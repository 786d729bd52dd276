/*
 * Passes one format to Decoder, so its hints restrict zxing to QR codes.
 */
package com.valrolix;

import com.google.zxing.BarcodeFormat;

/**
 * Scan setting 3: QR code.
 */
public final class Format3Decoder extends Decoder {
    public Format3Decoder() {
        super(BarcodeFormat.QR_CODE);
    }
}
