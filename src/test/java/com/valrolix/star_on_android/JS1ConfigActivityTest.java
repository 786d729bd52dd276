package com.valrolix.star_on_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import com.ixrilia.util.Strings;
import com.ixrilia.zc.ui.State;
import com.ixrilia.zc.ui.StateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The controller settings screen. The library's string table has a hidden name, so the test hands
 * it a table of placeholders ("sN" is entry N).
 */
@RunWith(RobolectricTestRunner.class)
public class JS1ConfigActivityTest {

    JS1ConfigActivity activity;
    StateManager manager;

    @Before
    public void setUp() {
        Strings.setResourceName("/zc-strings.txt");
        Strings.getStrings().reload();
        activity = Robolectric.setupActivity(JS1ConfigActivity.class);
        manager = JS1ConfigActivity.getStateManager(activity);
    }

    void click(int key) {
        activity.onPreferenceClick(activity.findPreference(activity.getText(key)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectionItemShowsEachStateDialogUntilTheUiHides() {
        manager.setAutoConnectEnabled(true);
        click(R.string.prefkey_js1_connection);

        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("s20", menu.getListView().getAdapter().getItem(1));
        shadowOf(menu).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("s22", shadowOf(message).getMessage().toString());
        message.cancel();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog menuAgain = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("s19", menuAgain.getListView().getAdapter().getItem(1));
        menuAgain.cancel();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(State.HIDDEN, manager.getCurrentState().getType());
        CheckBoxPreference autoConnect = (CheckBoxPreference) activity.findPreference(
                activity.getText(R.string.prefkey_js1_autoconnect));
        assertFalse(autoConnect.isChecked());
    }

    @Test
    public void autoConnectItemSetsTheControllerSetting() {
        CheckBoxPreference autoConnect = (CheckBoxPreference) activity.findPreference(
                activity.getText(R.string.prefkey_js1_autoconnect));
        autoConnect.getOnPreferenceChangeListener().onPreferenceChange(autoConnect, Boolean.FALSE);
        assertFalse(manager.isAutoConnectEnabled());
        autoConnect.getOnPreferenceChangeListener().onPreferenceChange(autoConnect, Boolean.TRUE);
        assertTrue(manager.isAutoConnectEnabled());
    }

    @Test
    public void resetPutsBackTheDefaultAssignments() {
        ListPreference buttonA = (ListPreference) activity.findPreference(
                activity.getText(R.string.prefkey_js1_button_a));
        buttonA.setValue("5");

        click(R.string.prefkey_js1_initialize);

        assertEquals("20", buttonA.getValue());
        assertEquals("20", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString(activity.getString(R.string.prefkey_js1_button_a), null));
    }

    @Test
    public void aboutItemShowsTheAboutDialog() {
        click(R.string.prefkey_js1_about);
        assertEquals(activity.getString(R.string.title_about_js1),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
