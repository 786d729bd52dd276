package com.valrolix;

import java.util.Vector;

/**
 * Helpers of the parsers of "PREFIX:value;" fields (MECARD style), where a backslash escapes the next character.
 */
public abstract class star_on_androidFieldParser extends RecordParser {

    /**
     * @return the values of every field that starts with prefix, or null if there is none
     */
    protected static String[] matchPrefixedFields(String prefix, String text, boolean trim) {
        Vector matches = new Vector();
        int i = 0;
        while (i < text.length()) {
            // The prefix is found anywhere in the text, even inside another field's value.
            i = text.indexOf(prefix, i);
            if (i < 0) {
                break;
            }
            i += prefix.length();
            int start = i;
            // the field ends at the first ';' that no backslash escapes; a field without one is not a field
            boolean done = false;
            while (!done) {
                i = text.indexOf(';', i);
                // With no unescaped ';' left, the partial value is dropped and the scan stops.
                if (i < 0) {
                    i = text.length();
                    done = true;
                } else if (i > 0 && text.charAt(i - 1) == '\\') {
                    // An escaped ';' is passed over and the search goes on after it. For example
                    // "N:a\;b;" gives "a;b".
                    i++;
                } else {
                    String value = unescape(text.substring(start, i));
                    matches.addElement(trim ? value.trim() : value);
                    i++;
                    done = true;
                }
            }
        }
        return matches.isEmpty() ? null : normalizeParamsList(matches);
    }

    /**
     * @return the value of the first field that starts with prefix, or null
     */
    protected static String matchSinglePrefixedField(String prefix, String text, boolean trim) {
        String[] matches = matchPrefixedFields(prefix, text, trim);
        // This is the first match in text order.
        return matches == null ? null : matches[0];
    }

    protected static String wrapName(String name) {
        return name;
    }

    private static String unescape(String value) {
        StringBuffer result = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // A backslash is dropped and the next char is kept as it is. A lone backslash at the
            // end is kept.
            if (c == '\\' && i + 1 < value.length()) {
                c = value.charAt(++i);
            }
            result.append(c);
        }
        return result.toString();
    }
}
