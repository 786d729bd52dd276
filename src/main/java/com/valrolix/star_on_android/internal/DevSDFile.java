package com.valrolix.star_on_android.internal;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A file of an application's SD-card storage. DevSDUtil reads and writes it on its worker
 * threads, each call going on from where the last one stopped.
 */
public class DevSDFile {

    /** Number of storage areas an application may have on the SD card. */
    public static final int TYPE_COUNT = 4;

    private final RandomAccessFile file;

    public DevSDFile(File path) throws IOException {
        // "rw" creates the file if missing. Reads and writes share one file position that starts
        // at 0.
        file = new RandomAccessFile(path, "rw");
    }

    /**
     * Reads into the whole buffer, or up to the end of the file.
     *
     * @return the number of bytes read
     */
    public int read(byte[] buffer) throws IOException {
        int total = 0;
        // RandomAccessFile.read may return fewer bytes than asked, so it is called until the
        // buffer is full. A short total means end of file. An empty buffer gives 0.
        while (total < buffer.length) {
            int count = file.read(buffer, total, buffer.length - total);
            if (count < 0) {
                break;
            }
            total += count;
        }
        return total;
    }

    public void write(byte[] buffer) throws IOException {
        file.write(buffer);
    }

    /**
     * Path, relative to the application's SD-card directory, of the storage area of the given
     * type (0 to TYPE_COUNT-1) that belongs to the application downloaded from url, or of the
     * file jarName in it. Null for an unknown type or without a URL.
     */
    public static String getFilePath(Context context, int type, String url, String jarName) {
        if (url == null || type < 0 || type >= TYPE_COUNT) {
            return null;
        }
        Uri uri = Uri.parse(url);
        // Keeps the URL's path up to and including its last '/'. A path with no '/' keeps nothing.
        // For host "host" and path "/apps/game.jad", type 2 gives "sd2/host_apps_"; jarName
        // "game.jar" adds "/game.jar".
        String dir = uri.getPath() != null ? uri.getPath().substring(0, uri.getPath().lastIndexOf('/') + 1) : "";
        StringBuilder path = new StringBuilder("sd").append(type).append('/')
                .append((uri.getHost() + dir).replaceAll("[^A-Za-z0-9.-]", "_"));
        if (jarName != null) {
            path.append('/').append(jarName);
        }
        return path.toString();
    }
}
