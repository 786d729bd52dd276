/*
 * Builds a description string from a bit vector of at least 48 bits: a header-driven prefix, a
 * 2-bit number read at bit 48, and a text field decoded from bit 50 onward.
 */
package com.valrolix;

import com.ixrilia.zc.ui.State;

public final class star_on_androidPrefixedNumberDecoder extends star_on_androidInformationDecoder {
    private static final int LAST_DIGIT_SIZE = 2,
            HEADER_SIZE = 8;

    public star_on_androidPrefixedNumberDecoder(star_on_androidBitVector source) {
        super(source);
    }

    @Override
    public String describeVersion() throws star_on_androidNotFoundException {
        // Fewer than 48 bits cannot hold the 2-bit number at offset 48, so the input is rejected
        // as not found.
        if (bits.size < 48) {
            throw star_on_androidNotFoundException.getInstance();
        }
        final StringBuffer sb = new StringBuffer();
        appendPrefix(sb, HEADER_SIZE);
        final int v = fieldDecoder.readNumber(48, LAST_DIGIT_SIZE);
        // The output is prefix, fixed text, the number v, a closing parenthesis, then the field
        // text starting at bit 50.
        sb.append(State.subSequence(6, ".41;")).append(v).append(')').append(fieldDecoder.decodeField(50, null)
                .getText());
        return sb.toString();
    }
}
