/*
 * Decodes a bit vector by appending a prefix built with size 5 and then a 15-bit field read from
 * bit 45.
 */
package com.valrolix;

public abstract class star_on_androidFixedLengthDecoder extends star_on_androidBitDecoder {
    private static final int HEADER_SIZE = 5;
    private static final int WEIGHT_SIZE = 15;

    public star_on_androidFixedLengthDecoder(star_on_androidBitVector bits) {
        super(bits);
    }

    @Override
    public String decode() throws star_on_androidNotFoundException {
        // 45 plus 15 ends exactly at bit 60, so any other length is rejected.
        if (bits.size != 60) {
            throw star_on_androidNotFoundException.getInstance();
        }
        StringBuffer result = new StringBuffer();
        appendPrefix(result, HEADER_SIZE);
        appendField(result, 45, WEIGHT_SIZE);
        return result.toString();
    }
}
