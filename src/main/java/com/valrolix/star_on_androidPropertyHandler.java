package com.valrolix;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an XML property file into a table: each attribute under its name, and the
 * text of each element that holds no other element under the element's name.
 */
public class star_on_androidPropertyHandler extends DefaultHandler {
    /**
     * Attributes and leaf texts share one table, so a later duplicate name overwrites an earlier
     * one.
     */
    private final Hashtable<String, String> properties;
    private final StringBuilder text = new StringBuilder();
    private boolean leaf;

    public star_on_androidPropertyHandler(Hashtable<String, String> properties) {
        this.properties = properties;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        for (int i = 0; i < attributes.getLength(); i++) {
            properties.put(attributes.getQName(i), attributes.getValue(i));
        }
        // The reset drops any parent text that came before this child.
        text.setLength(0);
        leaf = true;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String value = text.toString().trim();
        // Text that is only whitespace is not stored.
        if (leaf && value.length() > 0) {
            properties.put(qName, value);
        }
        text.setLength(0);
        // After a child ends, the parent's end stores nothing. For example <a><b>x</b></a> stores
        // b=x only.
        leaf = false;
    }
}
