/*
 * Decodes a byte range into a String using a named charset, turning the checked encoding failure
 * into an unchecked RuntimeException.
 */
package com.valrolix;

import com.ixrilia.zc.ui.State;

import java.io.UnsupportedEncodingException;

public abstract class star_on_androidByteStrings extends star_on_androidStaticUtility {

    public static String decodeBytes(byte[] source, int offset, int length, String encoding) {
        try {
            return new String(source, offset, length, encoding);
        } catch (UnsupportedEncodingException ex) {
            // The exception's text is appended after a fixed message prefix, so the original cause
            // is visible only as text.
            throw new RuntimeException(new StringBuilder(State.subSequence(201, "")).append(ex)
                    .toString());
        }
    }
}
