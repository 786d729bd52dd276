/*
 * Drives the controller settings screen and the controller under Robolectric, with shadows for the
 * controller socket and for the player's key events. setUp loads the placeholder string table,
 * clears JS1ConfigActivity's static controller by reflection, starts a StarPlayer with a tag and
 * the default key map, then opens the settings activity and takes its StateManager. The screen's
 * preferences read and write that player's launch option, so the player has to exist first. Tests
 * act through click(), which idles the main looper so that posted dialogs appear, and then read
 * the latest dialog or the player's option.
 */
package com.valrolix.star_on_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import com.ixrilia.util.Strings;
import com.ixrilia.zc.AndroidStreamConnector;
import com.ixrilia.zc.Controller;
import com.ixrilia.zc.ui.State;
import com.ixrilia.zc.ui.StateManager;
import com.valrolix.RecordDatabaseHelper;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.player.ShadowAmUiEvent;
import stubs.zc.ShadowJs1Socket;

/**
 * The controller settings screen, opened over a player as its menu opens it, and the controller in
 * the player. The library's string table has a hidden name, so the test hands it a table of
 * placeholders ("sN" is entry N).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowJs1Socket.class, ShadowAmUiEvent.class })
public class JS1ConfigActivityTest {

    // Built afresh for each test; its launch option is what the settings screen edits, as
    // changesOnTheScreenAreThePlayersLaunchOption shows.
    StarPlayer player;
    JS1ConfigActivity activity;
    StateManager manager;

    @Before
    public void setUp() throws Exception {
        // Set before any library string is read; the reload swaps out a table an earlier test may
        // already have loaded.
        Strings.setResourceName("/zc-strings.txt");
        Strings.getStrings().reload();
        // the process's controller as new: the one of the tests before keeps their players' listeners
        Field controller = JS1ConfigActivity.class.getDeclaredField("controller");
        controller.setAccessible(true);
        // The field is static, so set() takes a null target.
        controller.set(null, null);
        StarAppTag tag = new StarAppTag(7, "App", "http://localhost/app.jam", null, null, null, null);
        player = Robolectric.buildActivity(StarPlayer.class, new Intent(RuntimeEnvironment.getApplication(),
                StarPlayer.class).putExtra(StarPlayer.EXTRA_APP_TAG, tag)).setup().get();
        // the key map the launcher gives an app at first
        player.getLaunchOption().setJs1ButtonAssign(RecordDatabaseHelper.columnDefaults);
        // Opened after the player, so the screen finds the player and its launch option.
        activity = Robolectric.setupActivity(JS1ConfigActivity.class);
        manager = JS1ConfigActivity.getStateManager(activity);
    }

    // Calls onPreferenceClick directly rather than going through the preference list, then idles
    // the main looper so that dialogs and state changes posted there exist before the test looks.
    void click(int key) {
        activity.onPreferenceClick(activity.findPreference(activity.getText(key)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectionItemShowsEachStateDialogUntilTheUiHides() {
        // With auto connect on, item 1 of the connection menu reads s20; after the state dialog is
        // dismissed it reads s19.
        manager.setAutoConnectEnabled(true);
        click(R.string.prefkey_js1_connection);

        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("s20", menu.getListView().getAdapter().getItem(1));
        // Picking item 1 leads to a state whose dialog shows message s22; cancelling that dialog
        // brings the menu back.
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

        // Cancelling the second menu leaves the state manager hidden, so no dialog is left up.
        assertEquals(State.HIDDEN, manager.getCurrentState().getType());
    }

    @Test
    public void changesOnTheScreenAreThePlayersLaunchOption() {
        ListPreference buttonB = (ListPreference) activity.findPreference(
                activity.getText(R.string.prefkey_js1_button_b));
        // "21" is button B's default, taken from columnDefaults and shown in string form.
        assertEquals("21", buttonB.getValue());
        // The listener is called directly, as a user's pick would call it; the assertion below
        // finds the new value at index 5 of the assignment array, which is button B's slot.
        buttonB.getOnPreferenceChangeListener().onPreferenceChange(buttonB, "5");
        CheckBoxPreference autoConnect = (CheckBoxPreference) activity.findPreference(
                activity.getText(R.string.prefkey_js1_autoconnect));
        autoConnect.getOnPreferenceChangeListener().onPreferenceChange(autoConnect, Boolean.TRUE);

        StarAppLaunchOption option = player.getLaunchOption();
        assertEquals(5, option.getJs1ButtonAssign()[5]);
        assertTrue(option.getJs1AutoConnect());
    }

    @Test
    public void resetPutsBackTheDefaultAssignments() {
        ListPreference buttonA = (ListPreference) activity.findPreference(
                activity.getText(R.string.prefkey_js1_button_a));
        // Button A is slot 4 of the assignment array, as the last assertion reads it.
        buttonA.getOnPreferenceChangeListener().onPreferenceChange(buttonA, "5");

        // The initialize item restores the default both in the preference (value "20") and in the
        // player's launch option.
        click(R.string.prefkey_js1_initialize);

        assertEquals("20", buttonA.getValue());
        assertEquals(20, player.getLaunchOption().getJs1ButtonAssign()[4]);
    }

    @Test
    public void controllerButtonsPressTheKeysThePlayersOptionAssigns() throws Exception {
        // keyEvents is static in the shadow, so events left over from other tests are cleared
        // first.
        ShadowAmUiEvent.keyEvents.clear();
        Controller controller = JS1ConfigActivity.getController();
        controller.connect(new AndroidStreamConnector("JS1", "0011223344aa"));
        // Button 1 is held, then nothing is held, then the stick is pushed to -128; the assertion
        // expects a press and a release of button B's key and then a press of the up key.
        ShadowJs1Socket.holdButtons(1);
        ShadowJs1Socket.holdButtons();
        ShadowJs1Socket.moveStick(0, 0, -128);
        // Events come from the controller's own thread, so this polls every 10 ms, up to 500 times
        // (about five seconds), until three events arrive; with fewer, the assertion shows what
        // did arrive.
        for (int i = 0; i < 500 && ShadowAmUiEvent.keyEvents.size() < 3; i++) {
            Thread.sleep(10);
        }
        // Disconnected before the assertion, so the connection ends even when the assertion fails.
        controller.disconnect();

        // button B is entry 5 (Soft 1), the stick's up entry 0 (Up)
        assertEquals(Arrays.asList("0,21", "1,21", "0,17"), ShadowAmUiEvent.keyEvents);
    }

    @Test
    public void aboutItemShowsTheAboutDialog() {
        click(R.string.prefkey_js1_about);
        // Compares with the app's own string, so this test does not depend on the placeholder
        // table.
        assertEquals(activity.getString(R.string.title_about_js1),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
