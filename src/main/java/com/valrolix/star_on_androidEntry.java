package com.valrolix;

/**
 * A record parsed from the text of a decoded code.
 */
public abstract class star_on_androidEntry {
    private final star_on_androidEntryKind kind;

    protected star_on_androidEntry(star_on_androidEntryKind kind) {
        this.kind = kind;
    }

    /**
     * @return the record's fields that are set, one a line
     */
    public abstract String toDisplayString();

    public static void appendField(String value, StringBuffer result) {
        if (value != null && value.length() > 0) {
            if (result.length() > 0) {
                result.append('\n');
            }
            result.append(value);
        }
    }

    public static void appendField(String[] values, StringBuffer result) {
        for (int i = 0; values != null && i < values.length; i++) {
            appendField(values[i], result);
        }
    }

    @Override
    public final String toString() {
        return toDisplayString();
    }
}
