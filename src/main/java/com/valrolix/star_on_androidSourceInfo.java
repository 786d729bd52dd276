package com.valrolix;

/**
 * A number read from a URI-style text: the number, the URI it came from and an optional title.
 */
public final class star_on_androidSourceInfo extends star_on_androidEntry {
    private final String number;
    private final String uri;
    private final String title;

    public star_on_androidSourceInfo(String number, String uri, String title) {
        super(star_on_androidEntryKind.TEL);
        this.number = number;
        this.uri = uri;
        this.title = title;
    }

    @Override
    public String toDisplayString() {
        StringBuffer result = new StringBuffer(40);
        appendField(number, result);
        appendField(uri, result);
        appendField(title, result);
        return result.toString();
    }
}
