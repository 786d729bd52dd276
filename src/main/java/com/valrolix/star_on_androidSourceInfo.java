package com.valrolix;

/**
 * A number read from a URI-style text: the number, the URI it came from and an optional title.
 */
public final class star_on_androidSourceInfo extends star_on_androidEntry {

    public star_on_androidSourceInfo(String number, String uri, String title) {
        // Values are kept in the order number, uri, title, under kind TEL.
        super(star_on_androidEntryKind.TEL, new Object[] { number, uri, title });
    }
}
