package com.valrolix;

import com.google.zxing.Result;
import com.google.zxing.common.BitArray;

/**
 * Reads the 2- or 5-digit add-on that may follow a UPC/EAN code on the same row, by zxing's reader of it.
 */
public final class UpcEanExtensionReader {

    public star_on_androidll decodeExtension(int rowNumber, star_on_androidBitVector row, int rowOffset)
            throws star_on_androidNotFoundException {
        try {
            String reader = "com.google.zxing.oned.UPCEANExtensionSupport";
            // A new instance of zxing's add-on reader is made by name on each call; rowOffset is
            // where the search on the row starts.
            Result result = (Result) ZxingBits.call(reader, "decodeRow", new Class<?>[] { int.class, BitArray.class,
                    int.class }, ZxingBits.create(reader, new Class<?>[0]), rowNumber, ZxingBits.toZxing(row), rowOffset);
            star_on_androidll extension = new star_on_androidll(result.getText(), result.getRawBytes(),
                    result.getResultPoints(), result.getBarcodeFormat());
            // The metadata is copied into a new Hashtable, and null is passed on when there is
            // none.
            extension.putAllMetadata(result.getResultMetadata() == null ? null : new java.util.Hashtable(result.getResultMetadata()));
            return extension;
        } catch (com.google.zxing.ReaderException e) {
            // Every reader failure, checksum and format errors included, is reported as not found.
            throw star_on_androidNotFoundException.getInstance();
        }
    }
}
