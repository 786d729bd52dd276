package com.valrolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

/** The descriptor's XML is read into its property table the way star_on_androidAppDescriptor parses it. */
public class DescriptorReadingTest {

    private static Hashtable<String, String> read(String xml) throws Exception {
        Hashtable<String, String> properties = new Hashtable<String, String>();
        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setValidating(false);
        spf.setNamespaceAware(false);
        spf.newSAXParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")),
                new star_on_androidPropertyHandler(properties));
        return properties;
    }

    @Test
    public void elementTextAndAttributesBecomeProperties() throws Exception {
        Hashtable<String, String> p = read("<descriptor version=\"3\">"
                + "<AppName> Puzzle </AppName><PageTitle0>Top</PageTitle0><Empty/>"
                + "</descriptor>");
        assertEquals("3", p.get("version"));
        assertEquals("Puzzle", p.get("AppName"));
        assertEquals("Top", p.get("PageTitle0"));
        assertFalse(p.containsKey("Empty"));
        // An element that holds other elements gives no property of its own.
        assertFalse(p.containsKey("descriptor"));
        assertEquals(3, p.size());
    }
}
