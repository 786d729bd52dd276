/*
 * Checks that Record.parse returns null when the first byte holds a different header type.
 */
package com.valrolix;

import static org.junit.Assert.assertNull;

import org.junit.Test;

public class RecordTest {

    @Test
    public void aRecordWithAnotherHeaderTypeIsNotRead() {
        assertNull(Record.parse(new byte[] { 0x10, 0, 0 }, 0));
    }
}
