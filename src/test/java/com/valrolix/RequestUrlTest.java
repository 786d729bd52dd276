/*
 * Checks that RequestUrl.toCacheKey gives equal keys only for equal inputs.
 */
package com.valrolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class RequestUrlTest {

    @Test
    public void cacheKeysTellTheValuesAndOptionalParametersApart() {
        RequestUrl first = new RequestUrl(new String[] { "a", "b" }, new String[] { "1", null }, null, "x");
        // The same "x" moved from the fourth argument to the third must change the key, so the key
        // has to record which optional slot holds the value.
        RequestUrl second = new RequestUrl(new String[] { "a", "b" }, new String[] { "1", null }, "x", null);
        assertFalse(first.toCacheKey().equals(second.toCacheKey()));
        assertFalse(first.toCacheKey().equals(
                new RequestUrl(new String[] { "a", "b" }, new String[] { "2", "3" }, null, "x").toCacheKey()));
        assertEquals(first.toCacheKey(),
                new RequestUrl(new String[] { "a", "b" }, new String[] { "1", null }, null, "x").toCacheKey());
    }
}
