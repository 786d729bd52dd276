package com.valrolix;

/**
 * Loads the native engine library, before any of its native methods is called.
 */
public class NativeLibraryLoader {

    private static final String LIBRARY_NAME = "star_on_android";

    public static void load() {
        // Throws UnsatisfiedLinkError if the library is not packaged for the device's ABI.
        System.loadLibrary(LIBRARY_NAME);
    }
}
