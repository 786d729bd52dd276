/*
 * Presents a file picker over one directory as a list activity. onCreate collects the regular
 * files directly in the directory named by the EXTRA_DIRECTORY extra, sorts them and binds them to
 * rows showing the file name. The options menu toggles showImages, and each row then decodes a
 * thumbnail through decodeThumbnail, which NativeAppMediaStoreAdd also calls on engine memory.
 * Tapping a row returns result 0 with the absolute path under EXTRA_PATH.
 */
package com.valrolix.star_on_android.internal;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrolix.star_on_android.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lets the user pick an image file in the directory NativeAppMediaStore passes; the result is
 * 0 with the file's path.
 */
public class NativeAppMediaStoreSelect extends ListActivity
{
    /**
     * Target width and height handed to NativeAppMediaStore.getSampledOptions for every thumbnail,
     * here and for NativeAppMediaStoreAdd.
     */
    private static final int THUMBNAIL_SIZE = 96;

    /**
     * Starts false, so rows show names only until the image mode menu item is chosen.
     */
    private boolean showImages = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mediastore_select);
        setTitle(R.string.mediastore_title_select_image);
        List<File> images = new ArrayList<File>();
        String dir = getIntent().getStringExtra(NativeAppMediaStore.EXTRA_DIRECTORY);
        if (dir != null) {
            // Without the directory extra the list is simply empty.
            collectImages(new File(dir), images);
        }
        // File's natural order compares the abstract paths, so files sort by name within the one
        // directory.
        Collections.sort(images);
        setListAdapter(new ArrayAdapter<File>(this, R.layout.mediastore_select_item, images) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.mediastore_select_item, parent, false);
                File file = getItem(position);
                ((TextView) view.findViewById(R.id.filename)).setText(file.getName());
                ImageView image = (ImageView) view.findViewById(R.id.imageview);
                Bitmap thumbnail = null;
                // Thumbnails are decoded on each bind, on the UI thread, and not cached.
                if (showImages) {
                    try {
                        // A file that cannot be opened or decoded leaves thumbnail null and the
                        // row still shows its name.
                        thumbnail = decodeThumbnail(new FileInputStream(file), new FileInputStream(file));
                    } catch (IOException e) {
                    }
                }
                image.setImageBitmap(thumbnail);
                // GONE rather than INVISIBLE, so name-only rows take no space for the image.
                image.setVisibility(showImages ? View.VISIBLE : View.GONE);
                return view;
            }
        });
    }

    /**
     * Scans one level only and adds every regular file, whatever its type; subdirectories are
     * skipped.
     */
    private static void collectImages(File dir, List<File> images) {
        File[] files = dir.listFiles();
        // listFiles returns null when the path is not a directory or cannot be read, which leaves
        // the list empty.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                images.add(file);
            }
        }
    }

    /** A thumbnail of an image read twice: the first stream gives its size, the second its pixels. */
    static Bitmap decodeThumbnail(InputStream bounds, InputStream pixels) throws IOException {
        // The first stream yields options sized for the target; the second is decoded with them.
        try {
            BitmapFactory.Options options = NativeAppMediaStore.getSampledOptions(bounds, THUMBNAIL_SIZE, THUMBNAIL_SIZE);
            return BitmapFactory.decodeStream(pixels, null, options);
        } finally {
            // Both streams are closed even when sizing or decoding throws, so callers need not
            // close them.
            bounds.close();
            pixels.close();
        }
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // The adapter holds File objects, so the clicked item is the file itself.
        File file = (File) list.getItemAtPosition(position);
        setResult(0, new Intent().putExtra(NativeAppMediaStore.EXTRA_PATH, file.getAbsolutePath()));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mediastore_select, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other menu item switches back to names only; notifyDataSetChanged rebinds the
        // visible rows in the new mode.
        showImages = item.getItemId() == R.id.mediastore_mode_imageview;
        ((ArrayAdapter<?>) getListAdapter()).notifyDataSetChanged();
        return true;
    }
}
