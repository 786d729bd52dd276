/*
 * Exposes one fixed private file of the application as a read-only content provider, so a player
 * that takes a content URI can open it. getContentUri builds the provider's URI from the package
 * name. openFile ignores the URI and always opens the same file; every other provider operation
 * returns null or 0.
 */
package com.valrolix.star_on_android.internal;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.ixrilia.zc.ui.State;

import java.io.FileNotFoundException;

/**
 * Serves DevAudioTrack's private media file to MediaPlayer, which cannot open the app's files
 * directly. Guarded by Manifest.permission.USE_VIDEO_PROVIDER.
 */
public class VideoProvider extends ContentProvider
{
    /**
     * The authority is the package name followed by ".internal.VideoProvider", so it differs per
     * installed package.
     */
    public static Uri getContentUri(final Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".internal.VideoProvider");
    }

    /**
     * Neither uri nor mode is checked: every request gets the same file, read-only, and
     * ParcelFileDescriptor.open throws FileNotFoundException when it does not exist yet.
     */
    @Override
    public ParcelFileDescriptor openFile(final Uri uri, final String mode) throws FileNotFoundException {
        // the file DevAudioTrack.prepare writes, under the name it gives it (DevAudioTrack:145)
        return ParcelFileDescriptor.open(getContext().getFileStreamPath(State.subSequence(71, "")),
                ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public boolean onCreate() {
        // Nothing to set up; returning true marks the provider as loaded.
        return true;
    }

    @Override
    public String getType(final Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        // Not queryable: callers get no cursor.
        return null;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        // Inserts are not supported and report no new URI.
        return null;
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        // Reports zero rows deleted.
        return 0;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        // Reports zero rows updated.
        return 0;
    }
}
