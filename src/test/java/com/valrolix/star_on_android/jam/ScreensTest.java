/*
 * Starts the launcher's secondary screens directly, each with the intent it expects. The web page
 * and help viewer are checked through the URL their WebView last loaded. The preference menu's
 * first row opens a vibration-level dialog. The dialog test sets the seek bar and presses OK. It
 * then checks that the level reached the default shared preferences under vibrate, even though the
 * click throws afterwards.
 */
package com.valrolix.star_on_android.jam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.ListView;

import com.ixrilia.zc.ui.State;
import com.valrolix.star_on_android.HelpView;
import com.valrolix.star_on_android.R;
import com.valrolix.star_on_android.SeekBarPreferenceDialog;
import com.valrolix.star_on_androidll;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The launcher's other screens, each started as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void webAndHelpPagesLoadTheirUrl() {
        // The URL goes in under the key from State.subSequence(0x195, "") as it stands;
        // WebActivity must load exactly that URL into WebView01.
        Intent web = new Intent().putExtra(State.subSequence(0x195, ""), "http://localhost/page");
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals("http://localhost/page",
                shadowOf((WebView) page.findViewById(R.id.WebView01)).getLastLoadedUrl());

        // The help URI comes from a string resource, so the test compares against whatever that
        // resource holds.
        String uri = RuntimeEnvironment.getApplication().getString(R.string.help_uri_location_ioa_setting);
        Intent helpIntent = new Intent().putExtra(star_on_androidll.regionMatches("", 705), uri);
        HelpView help = Robolectric.buildActivity(HelpView.class, helpIntent).setup().get();
        assertEquals(uri, shadowOf((WebView) help.findViewById(R.id.id_help_content)).getLastLoadedUrl());
        // The close menu item must finish the help viewer.
        help.onOptionsItemSelected(new RoboMenuItem(R.id.menu_help_viewer_options_close));
        assertTrue(help.isFinishing());
    }

    @Test
    public void vibrationOptionOpensItsDialogWhoseOkStopsOnAHiddenKey() {
        iAppliMenuPreferenceActivity menu = Robolectric.buildActivity(iAppliMenuPreferenceActivity.class).setup().get();
        ListView list = menu.getListView();
        // populateItems lays out the list's rows so getChildAt(0) returns the first row's view for
        // the click.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Sets the dialog's seek bar, reached through a static getter, to level 4 before OK is
        // pressed.
        SeekBarPreferenceDialog.getSeekBar().setProgress(4);
        // The dialog binds its check box only for a key that is a hidden string (SeekBarPreferenceDialog:76),
        // so OK saves the level and then stops on the missing check box (:135).
        assertThrows(NullPointerException.class, () -> {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling the main looper runs work the click posted; it sits inside the lambda so a
            // throw there is caught as well.
            ShadowLooper.idleMainLooper();
        });
        // Level 4 was saved before the throw; the default 0 would be returned if the vibrate key
        // were absent.
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(menu).getInt("vibrate", 0));
    }
}
