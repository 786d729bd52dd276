/*
 * Packs a parsed contact into the base record's field array.
 */
package com.valrolix;

/**
 * A contact read from a MECARD-style text.
 */
public final class star_on_androidAddressBookResult extends star_on_androidEntry {

    public star_on_androidAddressBookResult(String name, String pronunciation, String[] phoneNumbers, String[] emails,
            String note, String[] addresses, String org, String birthday, String title, String url) {
        // The array order fixes the order in which toDisplayString prints the values, and each
        // String[] field prints one element per line.
        super(star_on_androidEntryKind.ADDRESS_BOOK,
                new Object[] { name, pronunciation, phoneNumbers, emails, note, addresses, org, birthday, title, url });
    }
}
