package com.valrolix;

/**
 * Base of the decoders of an RSS Expanded bit stream into GS1 element text.
 */
public abstract class TextEncoderBase {
    protected final star_on_androidBitVector bits;
    protected final GeneralFieldReader reader;

    protected TextEncoderBase(star_on_androidBitVector bits) {
        this.bits = bits;
        // The reader wraps the same bits object that subclasses see.
        this.reader = new GeneralFieldReader(bits);
    }

    public abstract String encodeText() throws DecodeException;
}
