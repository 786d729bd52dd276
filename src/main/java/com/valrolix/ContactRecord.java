package com.valrolix;

/**
 * A contact read from a vCard: names, phone numbers, e-mail addresses, a note, postal addresses, organization,
 * birthday, title and URL.
 */
public class ContactRecord extends star_on_androidEntry {
    /** each a String or a String[], in the constructor's order */
    private final Object[] fields;

    public ContactRecord(String[] names, String pronunciation, String[] phoneNumbers, String[] emails, String note,
            String[] addresses, String org, String birthday, String title, String url) {
        this(new Object[] { names, pronunciation, phoneNumbers, emails, note, addresses, org, birthday, title, url });
    }

    ContactRecord(Object[] fields) {
        super(star_on_androidEntryKind.ADDRESS_BOOK);
        this.fields = fields;
    }

    @Override
    public String toDisplayString() {
        StringBuffer result = new StringBuffer(100);
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] instanceof String[]) {
                appendField((String[]) fields[i], result);
            } else {
                appendField((String) fields[i], result);
            }
        }
        return result.toString();
    }
}
