/*
 * Builds a confirmation screen for saving images. onCreate reads parallel arrays of engine memory
 * addresses and byte sizes from the intent bundle and decodes a thumbnail of each through
 * NativeAppMediaStoreSelect.decodeThumbnail. The add button sets result 0; the cancel button and
 * back both leave the default result -4. The options menu edits the save directory through
 * NativeAppMediaStore.getSavedPath and savePath, independently of the save decision.
 */
package com.valrolix.star_on_android.internal;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.valrolix.star_on_android.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the images the engine wants to save (held in its memory) and asks for the go-ahead: the
 * result is 0 to save them, -4 to cancel. The menu sets the directory they are saved under.
 */
public class NativeAppMediaStoreAdd extends ListActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mediastore_add);
        setTitle(R.string.mediastore_title_add_image);
        // Set before anything else, so any exit other than the add button, including back or a
        // crash-free finish from elsewhere, reports -4.
        setResult(-4);
        List<Bitmap> images = new ArrayList<Bitmap>();
        Bundle extras = getIntent().getBundleExtra(NativeAppMediaStore.EXTRA_IMAGES);
        if (extras != null) {
            int[] src = extras.getIntArray(NativeAppMediaStore.EXTRA_SRC);
            int[] srcSize = extras.getIntArray(NativeAppMediaStore.EXTRA_SRC_SIZE);
            // Stops at the shorter of the two arrays, so 3 addresses with 2 sizes give 2 images;
            // if the bundle or either array is missing, the list stays empty.
            for (int i = 0; src != null && srcSize != null && i < src.length && i < srcSize.length; i++) {
                try {
                    // Two streams over the same memory region are needed because decodeThumbnail
                    // reads the image twice, once for its bounds and once for its pixels.
                    images.add(NativeAppMediaStoreSelect.decodeThumbnail(
                            new MemoryInputStream(src[i], srcSize[i]), new MemoryInputStream(src[i], srcSize[i])));
                } catch (IOException e) {
                    // A null entry keeps list positions aligned with the src indices;
                    // setImageBitmap(null) then shows an empty row.
                    images.add(null);
                }
            }
        }
        setListAdapter(new ArrayAdapter<Bitmap>(this, R.layout.mediastore_add_item, images) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row when the list offers one, inflating only for new rows.
                View view = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.mediastore_add_item, parent, false);
                ((ImageView) view.findViewById(R.id.image)).setImageBitmap(getItem(position));
                return view;
            }
        });
        findViewById(R.id.add_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button changes the result to 0 before finishing.
                setResult(0);
                finish();
            }
        });
        findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes with the -4 set in onCreate.
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mediastore_add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false for other items lets the platform handle them.
        if (item.getItemId() != R.id.mediastore_select_save_directory) {
            return false;
        }
        String path = NativeAppMediaStore.getSavedPath();
        final EditText input = new EditText(this);
        // Pre-fills the stored directory, or the external storage root when none is stored.
        input.setText(path != null ? path : Environment.getExternalStorageDirectory().getAbsolutePath());
        String[] buttons = getResources().getStringArray(R.array.ui_common_ok_or_cancel);
        new AlertDialog.Builder(this)
                .setTitle(R.string.mediastore_select_save_directory)
                .setView(input)
                .setPositiveButton(buttons[0], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The path is stored only on the positive button; the negative button has
                        // no listener and only dismisses.
                        NativeAppMediaStore.savePath(input.getText().toString());
                    }
                })
                .setNegativeButton(buttons[1], null)
                .show();
        return true;
    }
}
