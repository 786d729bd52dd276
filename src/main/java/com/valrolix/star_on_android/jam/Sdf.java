package com.valrolix.star_on_android.jam;

import java.util.ArrayList;

/**
 * SDF (the descriptor's default page table) counterpart of {@link Adf}.
 * Row n of the table stands for flag n; the flag is set when the row has a value.
 */
public class Sdf {
    public static final int FLAG_STORAGE = 13;

    /**
     * Two bytes hold flags 0 to 15. setFlag drops rows past 15.
     */
    private final byte[] flags = new byte[2];

    /**
     * @param pageTable titles at index 0, values at index 1
     */
    public Sdf(ArrayList<String[]> pageTable) {
        // The table needs an entry at index 1, or get throws. A null value clears its flag.
        String[] values = pageTable.get(1);
        for (int n = 0; n < values.length; n++) {
            setFlag(n, flags, values[n] != null);
        }
    }

    public byte[] getFlags() {
        return flags;
    }

    public boolean hasStorageFlag() {
        return getFlag(FLAG_STORAGE, flags);
    }

    /**
     * Flag n is bit n & 7 of byte n >> 3. For example, flag 13 is bit 5 of byte 1 (mask 0x20). A
     * null array or an out-of-range n reads as false.
     */
    public static boolean getFlag(int n, byte[] flags) {
        if (flags == null || n < 0 || (n >> 3) >= flags.length) {
            return false;
        }
        return (flags[n >> 3] & (1 << (n & 7))) != 0;
    }

    /**
     * A null array or an out-of-range n changes nothing.
     */
    public static void setFlag(int n, byte[] flags, boolean value) {
        if (flags == null || n < 0 || (n >> 3) >= flags.length) {
            return;
        }
        if (value) {
            flags[n >> 3] |= (byte) (1 << (n & 7));
        } else {
            flags[n >> 3] &= (byte) ~(1 << (n & 7));
        }
    }
}
