/*
 * Builds a star_on_androidSettingAdapter from a StarAppTag. It checks that switching a row edits
 * the adapter's copy of the flag bytes, leaving the tag's arrays alone. It also checks that the
 * number of rows depends on which flag arrays the tag holds.
 */
package com.valrolix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valrolix.star_on_android.StarAppTag;
import com.valrolix.star_on_android.jam.Sdf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings panel's storage toggles edit copies of the app's own flags. */
@RunWith(RobolectricTestRunner.class)
public class SettingAdapterTest {

    private static StarAppTag tag() {
        // A tag with all optional fields empty; each test sets only the flag arrays it needs.
        return new StarAppTag(1, 1, "app", "http://127.0.0.1/app.adf", null, null, null, null, null,
                null, null, 0, null, new int[2], 0L);
    }

    @Test
    public void storageToggleWritesSdfFlag13OfACopy() {
        StarAppTag tag = tag();
        byte[] sdf = new byte[2];
        // FLAG_STORAGE is set in the app's SDF flags, while the tag's own per-app array stays all
        // zero.
        Sdf.setFlag(Sdf.FLAG_STORAGE, sdf, true);
        tag.setAdfFlags(new byte[4]);
        tag.setSdfFlags(sdf);
        byte[] own = new byte[2];
        tag.setSdfFlagsIndv(own);

        star_on_androidSettingAdapter adapter = new star_on_androidSettingAdapter(
                RuntimeEnvironment.getApplication(), tag, star_on_androidSettingAdapter.MODE_DEFAULT);
        // Two rows, because both the ADF and SDF flag arrays are present.
        assertEquals(2, adapter.getCount());

        adapter.setFlag(1, true);
        assertTrue(Sdf.getFlag(Sdf.FLAG_STORAGE, adapter.getSdfFlags()));
        // The tag's own array is still all zero after row 1 was switched on, so the write went to
        // a copy.
        assertArrayEquals(new byte[2], own);
        // Without the app's own ADF flags the ADF toggle has nothing to edit.
        adapter.setFlag(0, true);
        assertNull(adapter.getAdfFlags());
    }

    @Test
    public void rowsAppearOnlyForTheFlagGroupsTheAppHas() {
        StarAppTag tag = tag();
        tag.setSdfFlags(new byte[2]);
        star_on_androidSettingAdapter adapter = new star_on_androidSettingAdapter(
                RuntimeEnvironment.getApplication(), tag, star_on_androidSettingAdapter.MODE_HIDE_LOCKED);
        // With only SDF flags set, a single row is shown.
        assertEquals(1, adapter.getCount());
    }
}
