/*
 * Drives the FileChooser launcher under Robolectric through several paths: its start-up hand-off
 * to InitializeActivity, its reaction to player results, a list tap, option menu items, and its
 * five sort orders. Several calls throw partway through, so the tests catch the throwable and then
 * check what happened before it, such as an activity started with a message string among its
 * extras. launcherClassName is reset before each start, and the StarDatabase instance is dropped
 * after each test, so every test begins with a fresh launcher and registry.
 */
package com.valrolix.star_on_android.jam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.valrolix.StarBuildInfo;
import com.valrolix.star_on_android.HelpView;
import com.valrolix.star_on_android.R;
import com.valrolix.star_on_android.StarAppTag;
import com.valrolix.star_on_android.StarDatabase;
import com.valrolix.star_on_android.StarPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The launcher's jobs, as far as the program's own code takes them (README: hidden strings). */
@RunWith(RobolectricTestRunner.class)
public class FileChooserTest {

    /**
     * The launcher started anew in startLauncher for each test.
     */
    private FileChooser chooser;

    /** Closes and drops the registry of the test before, whose application is gone. */
    @After
    public void forgetRegistry() throws Exception {
        // instance is a private static field, so it is read and cleared by reflection, and the
        // next test does not see this test's registry.
        Field instance = StarDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((StarDatabase) instance.get(null)).close();
        }
        instance.set(null, null);
    }

    @Before
    public void startLauncher() {
        // Reset before each start; startTakesInitializeResultZeroAsDone checks that handling the
        // initialize result sets it to StarBuildInfo's launcher class name.
        FileChooser.launcherClassName = "";
        chooser = Robolectric.buildActivity(FileChooser.class).setup().get();
    }

    @Test
    public void startTakesInitializeResultZeroAsDone() {
        // On setup the launcher starts InitializeActivity for a result; that activity is then run
        // with the same intent and is expected to finish at once.
        ShadowActivity.IntentForResult init = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(InitializeActivity.class.getName(), init.intent.getComponent().getClassName());
        Activity initialize = Robolectric.buildActivity(InitializeActivity.class, init.intent).setup().get();
        assertTrue(initialize.isFinishing());
        try {
            // Its result code is fed back to the launcher, which must stay open and have set
            // launcherClassName.
            shadowOf(chooser).receiveResult(init.intent, shadowOf(initialize).getResultCode(), null);
        } catch (Throwable stopsOnHiddenString) {
            // internal/Log's static initializer: System.getProperty("")
        }
        assertFalse(chooser.isFinishing());
        assertEquals(StarBuildInfo.getLauncherClassName(), FileChooser.launcherClassName);

        // A second launcher given RESULT_OK (-1) for request 1 finishes instead of staying open.
        FileChooser other = Robolectric.buildActivity(FileChooser.class).setup().get();
        other.onActivityResult(1, Activity.RESULT_OK, null);
        assertTrue(other.isFinishing());
    }

    @Test
    public void playerFatalErrorShowsDialog() {
        // Drops the InitializeActivity start so the next started activity read is the dialog.
        shadowOf(chooser).getNextStartedActivity();
        try {
            // Result code 0xFF from the player is treated as a fatal error; the dialog activity is
            // started before the call stops.
            chooser.onActivityResult(0, 0xFF, null);
        } catch (Throwable stopsOnHiddenString) {
            // JamProperty.getDisplayClass: getSystemService("")
        }
        Intent dialog = shadowOf(chooser).getNextStartedActivity();
        assertEquals(DialogShowActivity.class.getName(), dialog.getComponent().getClassName());
        // hasExtraValue looks for the string resource id itself among the intent's extras.
        assertTrue(hasExtraValue(dialog, R.string.fatalErrorOccured));

        ActivityController<DialogShowActivity> screen = Robolectric.buildActivity(DialogShowActivity.class, dialog).setup();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shown.isShowing());
        // The shown AlertDialog's message view must hold the text of that resource.
        assertEquals(chooser.getString(R.string.fatalErrorOccured),
                ((TextView) shown.findViewById(android.R.id.message)).getText().toString());
        screen.pause().resume(); // the user leaves and comes back: the same dialog, not a second one
        assertEquals(shown, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void playerResultReachesSaveLaunchSettings() {
        // The player is started with a tag and finished at once; its result code, RESULT_OK, and
        // its result intent are then handed to the launcher.
        StarPlayer player = Robolectric.buildActivity(StarPlayer.class, new Intent()
                .putExtra(StarPlayer.EXTRA_APP_TAG, tag(1, "App", 0, 0, 0, 0))).setup().get();
        player.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        try {
            // The call is expected to throw, and a stack trace through saveLaunchSettings shows
            // the player result got that far.
            chooser.onActivityResult(0, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
            fail();
        } catch (StringIndexOutOfBoundsException stopsOnHiddenString) {
            // the key map database's name is hidden: getDatabasePath("") (FileChooser:924)
            assertTrue(Arrays.toString(stopsOnHiddenString.getStackTrace()).contains("saveLaunchSettings"));
        }
    }

    @Test
    public void tapOnAppOfAnotherUimExplainsWhyItWontStart() {
        // Discards the InitializeActivity start.
        shadowOf(chooser).getNextStartedActivity();
        shadowOf(chooser.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) chooser.getSystemService(Context.TELEPHONY_SERVICE);
        // Reading the subscriber ID needs READ_PHONE_STATE; the app is added under one subscriber
        // ID and the ID is changed before the tap, so the stored app belongs to a different UIM
        // than the current one.
        shadowOf(telephony).setSubscriberId("440101234567890");
        StarDatabase db = StarDatabase.getInstance(chooser);
        db.addApplication(tag(1, "Bound", 0, 0, 0, 0));
        shadowOf(telephony).setSubscriberId("440109999999999");
        // The tag read back from the database is put into the launcher's list directly, so
        // position 0 is that app.
        FileChooser.getTags(chooser).add(db.getTagList()[0]);
        try {
            chooser.onListItemClick(chooser.getListView(), null, 0, 0);
        } catch (Throwable stopsOnHiddenString) {
            // JamProperty.getDisplayClass: getSystemService("")
        }
        Intent dialog = shadowOf(chooser).getNextStartedActivity();
        assertEquals(DialogShowActivity.class.getName(), dialog.getComponent().getClassName());
        // The started dialog must carry the UIM-mismatch explanation string.
        assertTrue(hasExtraValue(dialog, R.string.invoke_failure_cause_uim_unmatch));
    }

    @Test
    public void optionsMenuItemsStartTheirScreens() {
        shadowOf(chooser).getNextStartedActivity();
        int[] items = { 4, 2, 6, 5 };
        String[] started = { iAppliMenuPreferenceActivity.class.getName(),
            DebugConfigPreferenceActivity.class.getName(), HelpView.class.getName(), null };
        for (int i = 0; i < items.length; i++) {
            // Each item must report itself handled and start an activity, read off in turn.
            assertTrue(chooser.onOptionsItemSelected(new RoboMenuItem(items[i])));
            Intent intent = shadowOf(chooser).getNextStartedActivity();
            if (started[i] != null) {
                assertEquals(started[i], intent.getComponent().getClassName());
            } else {
                assertEquals(Uri.parse("http://localhost/"), intent.getData());
            }
        }
    }

    @Test
    public void sortOrders() {
        List<StarAppTag> tags = FileChooser.getTags(chooser);
        StarAppTag a = tag(1, "beta", 300, 1, 10, 5);
        StarAppTag b = tag(2, "Alpha", 100, 3, 30, 1);
        StarAppTag c = tag(3, "gamma", 200, 2, 20, 9);
        Collections.addAll(tags, a, b, c);
        // Worked values: mode 2 by size gives b 30, c 20, a 10; mode 4 by install time gives a
        // 300, c 200, b 100; mode 0 by launch time gives c 9, a 5, b 1.
        Object[][] expected = {
            { 0, c, a, b }, // launch time, latest first
            { 1, b, a, c }, // name, ignoring case
            { 2, b, c, a }, // size, largest first
            { 3, b, c, a }, // launch count, most first
            { 4, a, c, b }, // install time, latest first
        };
        for (Object[] order : expected) {
            FileChooser.setSortMode(chooser, (Integer) order[0]);
            Collections.sort(tags, chooser.new TagComparator((Integer) order[0]));
            assertEquals("sort mode " + order[0], Arrays.asList(order[1], order[2], order[3]), tags);
        }
        // Giving c sort index 0 moves it to the front under name order, ahead of Alpha and beta.
        c.setSortIndex(0);
        Collections.sort(tags, chooser.new TagComparator(1));
        assertEquals(c, tags.get(0));
        StarAppTag d = tag(4, "delta", 100, 3, 30, 1); // installed and launched when b was: their order stays
        for (int mode : new int[] { 0, 4 }) {
            FileChooser.setSortMode(chooser, mode);
            // Collections.sort is stable, so when the comparator returns 0 for b and d, whose
            // launch times are both 1 and install times both 100, their input order b, d stays.
            List<StarAppTag> tied = Arrays.asList(b, d);
            Collections.sort(tied, chooser.new TagComparator(mode));
            assertEquals("sort mode " + mode, Arrays.asList(b, d), tied);
        }
    }

    /** Whether the intent carries the value, under whatever key (the keys are hidden strings). */
    static boolean hasExtraValue(Intent intent, Object value) {
        // Compares each extra's value with equals, so a boxed resource id matches; the intent must
        // carry extras, since getExtras() is used without a null check.
        for (String key : intent.getExtras().keySet()) {
            if (value.equals(intent.getExtras().get(key))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a tag with its own .jam URL per id, the given name and size, and sets install time,
     * launch count (as frequency) and launch time for the sort tests.
     */
    private static StarAppTag tag(int id, String name, long installTime, long launchCount, int size, long launchTime) {
        StarAppTag tag = new StarAppTag(id, 0, name, "http://example.test/" + id + ".jam", null, null, null, null,
                null, null, null, size, null, new int[2], 0);
        tag.setInstallTime(installTime);
        tag.setFrequency(launchCount);
        tag.setLaunchTime(launchTime);
        return tag;
    }
}
