package com.valrolix;

/**
 * Loads the native engine library once, before any of its native methods is called.
 */
public class NativeLibraryLoader {

    private static final String LIBRARY_NAME = "star_on_android";

    private static boolean loaded = false;

    public static synchronized void load() {
        if (!loaded) {
            System.loadLibrary(LIBRARY_NAME);
            loaded = true;
        }
    }
}
