/*
 * Opens files by path as byte streams. The caller owns and must close each stream, and a file that
 * cannot be opened throws FileNotFoundException.
 */
package com.valrolix;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class star_on_androidStreams {

    public static InputStream openInputStream(String path) throws FileNotFoundException {
        return new FileInputStream(path);
    }

    public static OutputStream openOutputStream(String path) throws FileNotFoundException {
        return new FileOutputStream(path);
    }
}
