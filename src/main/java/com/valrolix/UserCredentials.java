package com.valrolix;

/**
 * The two strings of an NDEF text record's payload.
 */
public final class UserCredentials extends star_on_androidEntry {

    public UserCredentials(String first, String second) {
        super(star_on_androidEntryKind.TEXT, new Object[] { first, second });
    }
}
