package com.valrolix;

import java.util.Vector;

/**
 * Helpers of the parsers of decoded text into records.
 */
public abstract class RecordParser {

    /**
     * @return true if value is exactly length decimal digits
     */
    protected static boolean isDigits(String value, int length) {
        // Example: "0123" with length 4 is true; with length 3 it is false.
        return value != null && value.length() == length && isDigitsAt(value, 0, length);
    }

    /**
     * @return true if value has length decimal digits from offset on
     */
    protected static boolean isDigitsAt(String value, int offset, int length) {
        // A range past the end gives false rather than an exception.
        if (value == null || value.length() < offset + length) {
            return false;
        }
        for (int i = offset; i < offset + length; i++) {
            char c = value.charAt(i);
            // Only ASCII 0 to 9 count; other Unicode digits do not.
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    protected static String[] normalizeParamsList(Vector values) {
        String[] result = new String[values.size()];
        // Every element must be a String, or copyInto throws ArrayStoreException.
        values.copyInto(result);
        return result;
    }
}
