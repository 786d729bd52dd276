package com.valrolix;

/**
 * A contact read from a vCard: names, phone numbers, e-mail addresses, a note, postal addresses, organization,
 * birthday, title and URL.
 */
public final class ContactRecord extends star_on_androidEntry {

    public ContactRecord(String[] names, String pronunciation, String[] phoneNumbers, String[] emails, String note,
            String[] addresses, String org, String birthday, String title, String url) {
        // The fields are passed as one array; anything reading the entry depends on these
        // positions.
        super(star_on_androidEntryKind.ADDRESS_BOOK,
                new Object[] { names, pronunciation, phoneNumbers, emails, note, addresses, org, birthday, title, url });
    }
}
