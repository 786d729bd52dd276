package com.ixrilia.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The string table read from a resource in the encoding that is set for it. */
public class StringsTest {

    @Test
    public void aTableInUtf16IsReadWhole() {
        Strings.setResourceName("/zc-strings-utf16.txt");
        Strings.setResourceEncoding("UTF-16");
        try {
            // reload is needed for the new name and encoding to take effect.
            Strings.getStrings().reload();
            assertEquals("s1", Strings.getStrings().get(1));
        } finally {
            // The encoding is static; it is reset so that later tests read their tables in the
            // default.
            Strings.setResourceEncoding(null);
        }
    }
}
