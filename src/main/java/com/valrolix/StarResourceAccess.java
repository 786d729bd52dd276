package com.valrolix;

import android.content.Intent;

import com.valrolix.star_on_android.StarAppTag;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Access to the files an installed application brings (icon and title images), and the launch
 * intent that carries its tag.
 */
public class StarResourceAccess {

    /**
     * Opens an installed file by its path.
     */
    public static InputStream openStream(String path) throws IOException {
        // The caller must close the stream; a missing file throws FileNotFoundException.
        return new FileInputStream(path);
    }

    /**
     * Lets the started activity read the app's Parcelable extras with this app's class loader.
     */
    public static void prepareIntent(Intent intent) {
        // Must be set before the receiver reads the extras.
        intent.setExtrasClassLoader(StarAppTag.class.getClassLoader());
    }
}
