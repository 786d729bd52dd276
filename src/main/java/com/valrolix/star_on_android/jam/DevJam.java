/*
 * Holds shared constants: a fixed stamp value, a zero-length byte array and a null byte array.
 */
package com.valrolix.star_on_android.jam;

/**
 * Constant values for development.
 */
class DevJam {
    public static final long STAMP = 3526586472L;

    public static final byte[] EMPTY_BYTES = new byte[0];

    public static final byte[] NO_DATA = null;

}
