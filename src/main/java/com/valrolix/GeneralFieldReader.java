package com.valrolix;

import com.google.zxing.common.BitArray;

/**
 * Reads the general-purpose data fields of an RSS Expanded (GS1 DataBar Expanded) bit stream into GS1 element
 * text, by zxing's decoder of them.
 */
public final class GeneralFieldReader {
    private static final String DECODER = "com.google.zxing.oned.rss.expanded.decoders.GeneralAppIdDecoder";

    private final star_on_androidBitVector information;
    private final Object decoder;

    public GeneralFieldReader(star_on_androidBitVector information) {
        this.information = information;
        // The bits are converted once to zxing's BitArray; zxing's decoder is built by reflection
        // from its class name.
        this.decoder = ZxingBits.create(DECODER, new Class<?>[] { BitArray.class }, ZxingBits.toZxing(information));
    }

    /**
     * @return the unsigned number in the bits bits at position pos
     */
    public int readNumber(int pos, int bits) {
        int value = 0;
        for (int i = 0; i < bits; i++) {
            // Most significant bit first: the bits 1, 0, 1 read as 5.
            value = (value << 1) | (information.getBit(pos + i) ? 1 : 0);
        }
        return value;
    }

    /**
     * Appends all the element strings from position pos on to buffer.
     *
     * @return the whole text of buffer
     */
    public String decodeInto(StringBuffer buffer, int pos) throws DecodeException {
        try {
            // zxing's decoder takes a StringBuilder, so the buffer's text is copied into one.
            StringBuilder text = new StringBuilder(buffer);
            String result = (String) ZxingBits.call(DECODER, "decodeAllCodes",
                    new Class<?>[] { StringBuilder.class, int.class }, decoder, text, pos);
            // buffer is cleared and refilled, so afterwards it holds exactly the returned text.
            buffer.setLength(0);
            buffer.append(result);
            return result;
        } catch (com.google.zxing.ReaderException e) {
            throw DecodeException.create();
        }
    }

    /**
     * @return the text of the field at position pos, following the text remaining of a previous field
     */
    public star_on_androidResult decodeField(int pos, String remaining) throws star_on_androidNotFoundException {
        try {
            Object field = ZxingBits.call(DECODER, "decodeGeneralPurposeField",
                    new Class<?>[] { int.class, String.class }, decoder, pos, remaining);
            // getNewString is looked up on the runtime class of the returned field.
            return new star_on_androidResult((String) ZxingBits.call(field.getClass().getName(), "getNewString",
                    new Class<?>[0], field));
        } catch (com.google.zxing.ReaderException e) {
            // Any zxing reader failure becomes star_on_androidNotFoundException here, whereas
            // decodeInto throws DecodeException.
            throw star_on_androidNotFoundException.getInstance();
        }
    }
}
