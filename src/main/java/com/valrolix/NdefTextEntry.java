package com.valrolix;

/**
 * The two strings of an NDEF text record's payload.
 */
public final class NdefTextEntry extends star_on_androidEntry {

    public NdefTextEntry(String language, String text) {
        // The language comes first and the text second.
        super(star_on_androidEntryKind.TEXT, new Object[] { language, text });
    }
}
