package com.valrolix;

/**
 * Base of the RSS Expanded decoders of a GTIN followed by a weight: the weight's element string comes from
 * {@link #appendLabel} and its value from {@link #mapIndex}.
 */
public abstract class star_on_androidBitDecoder extends star_on_androidInformationDecoder {

    protected star_on_androidBitDecoder(star_on_androidBitVector bits) {
        super(bits);
    }

    public abstract String decode() throws star_on_androidNotFoundException;

    public String describeVersion() throws star_on_androidNotFoundException {
        // By default this is the same as decode.
        return decode();
    }

    /**
     * Appends the element string and the six-digit weight read from size bits at pos.
     */
    protected final void appendField(StringBuffer buffer, int pos, int size) {
        // appendLabel receives the raw field, and mapIndex turns that raw value into the weight.
        int raw = fieldDecoder.readNumber(pos, size);
        appendLabel(buffer, raw);
        int weight = mapIndex(raw);
        // Pads the weight to six digits. For example, 1234 becomes "001234" and 0 becomes
        // "000000". A weight of 1000000 or more gets no padding and has more than six digits.
        for (int divisor = 100000; divisor > 1 && weight / divisor == 0; divisor /= 10) {
            buffer.append('0');
        }
        buffer.append(weight);
    }

    public abstract int mapIndex(int weight);

    public abstract void appendLabel(StringBuffer buffer, int weight);
}
