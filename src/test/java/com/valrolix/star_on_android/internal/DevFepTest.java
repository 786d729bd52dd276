package com.valrolix.star_on_android.internal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The text input's column rule: DevFep.fepOpen puts the given text, cut to the limit, in its field. */
public class DevFepTest {
    @Test
    public void givenTextIsCutToWhatFitsTheColumns() {
        assertEquals("ABC", DevFep.truncateToWidth("ABC\u3042\u3044", 4));   // a kana takes two columns
        // Two ASCII columns plus one kana make exactly 4: a character ending on the limit stays.
        assertEquals("AB\u3042", DevFep.truncateToWidth("AB\u3042\u3044", 4));
    }
}
