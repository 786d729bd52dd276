/*
 * Subclasses fix the formats by passing them to the constructor. process wraps the ImageWrapper in
 * a binarizer, decodes it with a fresh MultiFormatReader and the shared hints, and turns any zxing
 * failure into DecodeException.
 */
package com.valrolix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads one code of the given formats (all formats if none is given) from an image, by zxing's readers.
 */
public abstract class Decoder {
    private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

    protected Decoder(BarcodeFormat... formats) {
        // With no formats the hint is left out, so zxing tries every format it knows.
        if (formats.length > 0) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(formats));
        }
        // Applied to every decode, so zxing spends more time on each frame to find a code.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    }

    public DecodeResult process(ImageWrapper image) throws DecodeException {
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new ZxingBits.ImageBinarizer(image)), hints);
            return new DecodeResult(result.getText());
        } catch (com.google.zxing.ReaderException e) {
            throw DecodeException.create();
        }
    }
}
