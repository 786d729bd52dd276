package com.valrolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The parsers of decoded text. Their prefixes are hidden strings (""), so every field matches; what runs is the
 * splitting, the name order and the checks.
 */
public class ParsersTest {

    @Test
    public void uriTextGivesNumberAndUri() {
        // A "tel:" text gives two lines: the number without the "?call" query, then everything
        // after "tel:" with the query kept.
        star_on_androidSourceInfo info = star_on_androidSourceParser.parseSource(
                new star_on_androidResource("tel:0312345678?call", null, null, null));
        assertEquals("0312345678\n0312345678?call", info.toDisplayString());
    }

    @Test
    public void mecardFieldsAreSplitAtUnescapedSemicolons() {
        star_on_androidAddressBookResult card = star_on_androidAddressBookParser.parse(
                new star_on_androidResult("N:Doe,John;NOTE:a\\;b;"));
        // the name's part before the comma goes behind the rest
        assertEquals("John N:Doe", card.toDisplayString().split("\n")[0]);
        // The escaped "\;" inside NOTE stays in the value as a plain ";" and does not end the
        // field.
        assertTrue(card.toDisplayString().contains("NOTE:a;b"));
    }

    @Test
    public void vCardFieldCutOffBeforeItsColonHasNoValue() {
        // the record ends right after the key, or after its parameters; the values before stay
        assertNull(ContactRecordParser.firstValue("TEL", "BEGIN:VCARD\nTEL", true));
        // The earlier "TEL:1" keeps its value although the record ends on a TEL with parameters
        // and no colon.
        assertEquals("1", ContactRecordParser.firstValue("TEL", "BEGIN:VCARD\nTEL:1\nTEL;TYPE=CELL", true));
    }
}
