/*
 * Passes one format to Decoder, so its hints restrict zxing to PDF417 only.
 */
package com.valrolix;

import com.google.zxing.BarcodeFormat;

/**
 * Scan setting 8: PDF417.
 */
public final class Format8Decoder extends Decoder {
    public Format8Decoder() {
        super(BarcodeFormat.PDF_417);
    }
}
