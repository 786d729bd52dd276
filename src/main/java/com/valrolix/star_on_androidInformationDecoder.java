package com.valrolix;

/**
 * Base of the RSS Expanded decoders whose stream starts with a compressed GTIN (element string 01).
 */
public abstract class star_on_androidInformationDecoder {
    /** Bits of a compressed GTIN: four groups of three digits. */
    private static final int GTIN_SIZE = 40;

    protected final star_on_androidBitVector bits;
    protected final GeneralFieldReader fieldDecoder;

    protected star_on_androidInformationDecoder(star_on_androidBitVector bits) {
        this.bits = bits;
        this.fieldDecoder = new GeneralFieldReader(bits);
    }

    public abstract String describeVersion() throws star_on_androidNotFoundException;

    /**
     * Appends "(01)" and the 14-digit GTIN whose last 12 digits before the check digit start at bit pos.
     */
    protected final void appendPrefix(StringBuffer buffer, int pos) {
        buffer.append("(01)");
        int start = buffer.length();
        // The leading '9' plus twelve decoded digits make the 13 digits that the check digit
        // covers.
        buffer.append('9');
        for (int i = 0; i < GTIN_SIZE / 10; i++) {
            int block = fieldDecoder.readNumber(pos + 10 * i, 10);
            // Each 10-bit group is padded to three digits, for example 7 becomes "007" and 42
            // becomes "042".
            if (block / 100 == 0) {
                buffer.append('0');
            }
            if (block / 10 == 0) {
                buffer.append('0');
            }
            buffer.append(block);
        }
        int sum = 0;
        // Weights run 3,1,3,... from the left. For example, 9 followed by twelve zeros sums to 27,
        // giving check digit 3.
        for (int i = 0; i < 13; i++) {
            int digit = buffer.charAt(start + i) - '0';
            sum += (i & 1) == 0 ? 3 * digit : digit;
        }
        buffer.append((10 - sum % 10) % 10);
    }
}
