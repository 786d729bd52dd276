package com.valrolix;

import com.google.zxing.common.DecoderResult;

/**
 * Turns the codewords of a PDF417 symbol (the first one its length) into text, by zxing's parser of the text, byte
 * and numeric compaction modes.
 */
public final class ResultDecoder {
    private ResultDecoder() {
    }

    public static DecodeResult decode(int[] codewords) throws DecodeException {
        try {
            // A static method is called reflectively, so the target is null, and no error
            // correction level is passed.
            DecoderResult result = (DecoderResult) ZxingBits.call(
                    "com.google.zxing.pdf417.decoder.DecodedBitStreamParser", "decode",
                    new Class<?>[] { int[].class, String.class }, null, codewords, null);
            // Only the text of zxing's result is kept.
            return new DecodeResult(result.getText());
        } catch (com.google.zxing.ReaderException e) {
            throw DecodeException.create();
        }
    }
}
