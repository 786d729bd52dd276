package com.valrolix;

/**
 * What kind of record a decoded text was parsed into.
 */
public enum star_on_androidEntryKind {
    /**
     * A record's kind is set once in its constructor, because the field is final.
     */
    ADDRESS_BOOK, TEXT, TEL, CALENDAR, LABELED_VALUE, MESSAGE
}
