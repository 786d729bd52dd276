package com.valrolix.star_on_android.jam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;
import android.webkit.WebView;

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
import org.robolectric.shadows.ShadowLooper;

/** The launcher's other screens, each started as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void webAndHelpPagesLoadTheirUrl() {
        Intent web = new Intent().putExtra(State.subSequence(0x195, ""), "http://localhost/page");
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals("http://localhost/page",
                shadowOf((WebView) page.findViewById(R.id.WebView01)).getLastLoadedUrl());

        String uri = RuntimeEnvironment.getApplication().getString(R.string.help_uri_location_ioa_setting);
        Intent helpIntent = new Intent().putExtra(star_on_androidll.regionMatches("", 705), uri);
        HelpView help = Robolectric.buildActivity(HelpView.class, helpIntent).setup().get();
        assertEquals(uri, shadowOf((WebView) help.findViewById(R.id.id_help_content)).getLastLoadedUrl());
        help.onOptionsItemSelected(new RoboMenuItem(R.id.menu_help_viewer_options_close));
        assertTrue(help.isFinishing());
    }

    @Test
    public void debugSettingTurnsJs3AutoConnectOn() {
        DebugConfigPreferenceActivity debug = Robolectric.buildActivity(DebugConfigPreferenceActivity.class).setup().get();
        assertFalse(DebugConfigPreferenceActivity.getJs3AutoConnect(debug));
        ((CheckBoxPreference) debug.findPreference(DebugConfigPreferenceActivity.KEY_JS3_AUTO_CONNECT)).setChecked(true);
        assertTrue(DebugConfigPreferenceActivity.getJs3AutoConnect(debug));
    }

    @Test
    public void optionMenuHoldsTheSeekBarPreferences() {
        PreferenceScreen screen = Robolectric.buildActivity(iAppliMenuPreferenceActivity.class).setup().get()
                .getPreferenceScreen();
        assertEquals(2, screen.getPreferenceCount());
        assertTrue(screen.getPreference(0) instanceof SeekBarPreferenceDialog);
        assertTrue(screen.getPreference(1) instanceof SeekBarPreferenceDialog);
    }

    @Test
    public void webHistoryIsEmptyWithoutABrowserProvider() {
        WebHistoryActivity history = Robolectric.buildActivity(WebHistoryActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(0, history.getListView().getCount());
    }
}
