package com.valrolix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.oned.EAN13Writer;

import java.util.Hashtable;

/**
 * Draws a 13-digit EAN code by zxing's writer: 12 digits, or 13 with the check digit; other contents throw
 * IllegalArgumentException.
 */
public final class Ean13Writer implements BarcodeWriter {

    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        return encodeWithHints(contents, format, width, height, null);
    }

    public BitMatrix encodeWithHints(String contents, BarcodeFormat format, int width, int height, Hashtable hints)
            throws WriterException {
        // This cast is unchecked: hints must hold only EncodeHintType keys. zxing's writer rejects
        // any format other than EAN_13.
        return ZxingBits.fromZxing(new EAN13Writer().encode(contents, format, width, height,
                (Hashtable<EncodeHintType, ?>) hints));
    }
}
