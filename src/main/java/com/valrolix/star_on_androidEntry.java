package com.valrolix;

/**
 * A record parsed from the text of a decoded code.
 */
public abstract class star_on_androidEntry {
    private final star_on_androidEntryKind kind;
    /** each a String or a String[]; null where a subclass shows its own fields */
    private final Object[] fields;

    protected star_on_androidEntry(star_on_androidEntryKind kind) {
        this(kind, null);
    }

    protected star_on_androidEntry(star_on_androidEntryKind kind, Object[] fields) {
        this.kind = kind;
        this.fields = fields;
    }

    /**
     * @return the record's fields that are set, one a line
     */
    public String toDisplayString() {
        StringBuffer result = new StringBuffer(100);
        // Fields print in array order, and a String[] adds each of its elements in turn.
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] instanceof String[]) {
                appendField((String[]) fields[i], result);
            } else {
                appendField((String) fields[i], result);
            }
        }
        return result.toString();
    }

    public static void appendField(String value, StringBuffer result) {
        // Null and empty values are skipped, so no blank lines appear. For example {"a", null,
        // {"b", ""}} gives "a\nb".
        if (value != null && value.length() > 0) {
            if (result.length() > 0) {
                result.append('\n');
            }
            result.append(value);
        }
    }

    public static void appendField(String[] values, StringBuffer result) {
        // A null array adds nothing.
        for (int i = 0; values != null && i < values.length; i++) {
            appendField(values[i], result);
        }
    }
}
