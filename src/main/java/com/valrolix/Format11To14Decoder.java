package com.valrolix;

import com.google.zxing.BarcodeFormat;

/**
 * Scan settings 11 to 14: the linear codes NW-7 (Codabar), Code 39, Code 128 and ITF.
 */
public final class Format11To14Decoder extends Decoder {
    public Format11To14Decoder() {
        // Only these four formats are tried, which narrows the search.
        super(BarcodeFormat.CODABAR, BarcodeFormat.CODE_39, BarcodeFormat.CODE_128, BarcodeFormat.ITF);
    }
}
