package com.valrolix;

/**
 * The two strings of an NDEF text record's payload.
 */
public final class UserCredentials extends star_on_androidEntry {
    private final String first;
    private final String second;

    public UserCredentials(String first, String second) {
        super(star_on_androidEntryKind.TEXT);
        this.first = first;
        this.second = second;
    }

    @Override
    public String toDisplayString() {
        StringBuffer result = new StringBuffer(40);
        appendField(first, result);
        appendField(second, result);
        return result.toString();
    }
}
