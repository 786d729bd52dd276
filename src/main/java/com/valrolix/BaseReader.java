package com.valrolix;

import com.google.zxing.common.DecoderResult;

import java.util.Vector;

/**
 * Base of the QR code readers: decodes a located, sampled QR symbol by zxing's QR decoder.
 */
public class BaseReader {
    /**
     * One decoder per reader, reused for every symbol this reader decodes.
     */
    private final SymbolDecoder decoder = new SymbolDecoder();

    protected final SymbolDecoder getDecoder() {
        return decoder;
    }

    /**
     * Decodes the modules of one QR symbol (one bit per module) into its bytes and text.
     */
    public static final class SymbolDecoder {
        private final com.google.zxing.qrcode.decoder.Decoder decoder = new com.google.zxing.qrcode.decoder.Decoder();

        public star_on_androidContent decode(BitMatrix modules) throws DecodeException {
            try {
                DecoderResult result = decoder.decode(ZxingBits.toZxing(modules));
                // The byte segments are copied into a Vector; this stays null when zxing reports
                // none.
                Vector segments = result.getByteSegments() == null ? null : new Vector(result.getByteSegments());
                return new star_on_androidContent(result.getRawBytes(), result.getText(), segments, result.getECLevel());
            } catch (com.google.zxing.ReaderException e) {
                // Every zxing reader failure, including checksum and format errors, becomes the
                // shared DecodeException.
                throw DecodeException.create();
            }
        }
    }
}
