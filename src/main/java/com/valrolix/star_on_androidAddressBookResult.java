package com.valrolix;

/**
 * A contact read from a MECARD-style text.
 */
public final class star_on_androidAddressBookResult extends star_on_androidEntry {

    public star_on_androidAddressBookResult(String name, String organization, String[] addresses, String[] urls,
            String tel, String[] data, String pageTitle, String email, String mmiAddress, String method) {
        super(star_on_androidEntryKind.ADDRESS_BOOK,
                new Object[] { name, organization, addresses, urls, tel, data, pageTitle, email, mmiAddress, method });
    }
}
