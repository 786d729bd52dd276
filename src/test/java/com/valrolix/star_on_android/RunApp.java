/*
 * Starts an app activity under Robolectric, optionally does one tap, one long-press menu pick or
 * one options-menu pick, and records every screen and dialog it reaches. run() builds the first
 * intent from system properties and passes it to launch(). launch() builds the activity, settles
 * it and follows it; follow() calls launch() for each activity that was started, so chains of
 * starts run depth-first, and a result goes back to its starter once the started activity
 * finishes. The field current holds the last activity still open, which the tap or menu acts on;
 * count numbers the output files, and shown stops a dialog from being recorded twice.
 */
package com.valrolix.star_on_android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.valrolix.star_on_androidll;
import com.valrolix.star_on_android.jam.DownloadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Set;

import stubs.jam.ShadowJamService;

/**
 * Starts the app under Robolectric as the Android host would, and does no more (README: "Run").
 * Not a test: its name is outside surefire's default includes, so `mvn test` leaves it out.
 * <ul>
 * <li>-Drun.activity=NAME: the activity to start (".jam.WebActivity" or a full class name);
 * default: the launcher that the manifest names.</li>
 * <li>-Drun.app=URL: hand the activity the StarAppTag that StarDatabase holds for URL, else a new
 * one, under the key that the activity reads (the player's or DownloadActivity's).</li>
 * <li>-Drun.row=N: then tap row N of the screen's list.</li>
 * <li>-Drun.longpress=N -Drun.menu=ITEM: then hold row N and pick ITEM of its context menu.</li>
 * <li>-Drun.menu=ITEM: then pick ITEM of the options menu; ITEM is a title, an item id, or an
 * id's resource name.</li>
 * </ul>
 * Each activity another one starts is run in turn, and its result handed back. Every screen and
 * dialog leaves target/run/NN-Name.png and NN-Name.txt (its views); the log goes to stdout.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowJamService.class)
public class RunApp {

    /**
     * Resolved against the process's working directory.
     */
    private final File out = new File("target/run");
    /**
     * ShadowDialog.getShownDialogs lists every dialog shown so far, so without this set each
     * settle would record the same dialogs again.
     */
    private final Set<Object> shown = new HashSet<Object>();
    /**
     * Incremented before use, so the first file is numbered 01.
     */
    private int count;
    /**
     * The last activity started or returned to that had not finished; if none qualifies it stays
     * null and run() stops after the launch.
     */
    private Activity current;

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        out.mkdirs();
        // Deletes files left by earlier runs so that numbering starts afresh; only files directly
        // inside out are removed.
        for (File f : out.listFiles()) {
            f.delete();
        }
        // Makes startActivity throw for an activity that the manifest does not declare, as a
        // device would.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        String name = System.getProperty("run.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        } else {
            // A leading dot means the name is relative to the package, so ".jam.WebActivity"
            // becomes pkg + ".jam.WebActivity", the short form a manifest uses.
            intent = new Intent().setComponent(new ComponentName(pkg, name.startsWith(".") ? pkg + name : name));
        }
        String app = System.getProperty("run.app", "");
        if (!app.isEmpty()) {
            StarAppTag tag = StarDatabase.getInstance(RuntimeEnvironment.getApplication()).getStarAppTag(app);
            if (tag == null) {
                // A URL that StarDatabase does not know still gets a tag, built from the URL
                // alone.
                tag = new StarAppTag(0, 0, app, app, null, null, null, null, null, null, null, 0, null, new int[2], 0L);
                tag.setXJamUrl(app);
            }
            boolean download = DownloadActivity.class.getName().equals(intent.getComponent().getClassName());
            // DownloadActivity reads the tag under its own key; every other activity gets it under
            // StarPlayer.EXTRA_APP_TAG.
            intent.putExtra(download ? star_on_androidll.regionMatches("", 3) : StarPlayer.EXTRA_APP_TAG, tag);
        }
        launch(intent, null, -1);

        String row = System.getProperty("run.row", "");
        String longPress = System.getProperty("run.longpress", "");
        String menu = System.getProperty("run.menu", "");
        // Stops when no activity stayed open or when no tap or menu pick was asked for; the three
        // actions are exclusive, in the order tap, long press, menu.
        if (current == null || (row.isEmpty() && longPress.isEmpty() && menu.isEmpty())) {
            return;
        }
        // Whatever the app's handlers throw is reported, and the run still goes on to settle and
        // follow current.
        try {
            if (!row.isEmpty()) {
                System.out.println("RunApp: tap row " + row);
                ListView list = (ListView) current.findViewById(android.R.id.list);
                int position = Integer.parseInt(row);
                // getChildAt counts laid-out children from the first visible row, so row N is
                // adapter position N only while the list is unscrolled.
                list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
            } else if (!longPress.isEmpty()) {
                System.out.println("RunApp: hold row " + longPress + ", pick " + menu);
                ListView list = (ListView) current.findViewById(android.R.id.list);
                int position = Integer.parseInt(longPress);
                // The activity fills this menu as on a real long press, given the row's view,
                // position and id as the menu info.
                ContextMenu contextMenu = new ContextMenuBuilder(current);
                current.onCreateContextMenu(contextMenu, list,
                        new AdapterView.AdapterContextMenuInfo(list.getChildAt(position), position,
                                list.getItemIdAtPosition(position)));
                // A null result means nothing matched; find has already printed the menu's items,
                // and no item is picked.
                MenuItem item = find(contextMenu, menu);
                if (item != null) {
                    current.onContextItemSelected(item);
                }
            } else if (!menu.isEmpty()) {
                System.out.println("RunApp: options menu, pick " + menu);
                Menu options = new RoboMenu(current);
                // For the options panel, Activity.onCreatePanelMenu calls onCreateOptionsMenu, and
                // onMenuItemSelected below passes the pick on to onOptionsItemSelected.
                current.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, options);
                MenuItem item = find(options, menu);
                if (item != null) {
                    current.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                }
            }
        } catch (Throwable t) {
            report(t);
        }
        // After the action, the screen is recorded and anything it started is run, just as after a
        // launch.
        settle(current);
        follow(current);
    }

    /** Starts an activity as Android would, runs what it starts, and hands its result back. */
    private void launch(Intent intent, Activity starter, int requestCode) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo info;
        try {
            // Throws for a component the manifest does not declare; the launch then ends with a
            // message and records nothing.
            info = pm.getActivityInfo(intent.getComponent(), 0);
        } catch (Exception e) {
            System.out.println("RunApp: no activity declared for " + intent);
            return;
        }
        System.out.println("RunApp: start " + info.name + (requestCode >= 0 ? " for result " + requestCode : ""));
        Activity activity;
        try {
            // The class is loaded by its manifest name; asSubclass throws for a class that is not
            // an Activity, which is caught below. setup() takes the activity through create,
            // start, resume and visible.
            activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (Throwable t) {
            report(t);
            return;
        }
        // An activity that finished during setup never becomes current, so a later tap acts on an
        // earlier one.
        if (!activity.isFinishing()) {
            current = activity;
        }
        settle(activity);
        follow(activity);
        // Robolectric does not return results by itself, so for an activity started for result
        // that has finished, receiveResult hands its result code and data to the starter's
        // onActivityResult.
        if (activity.isFinishing() && starter != null && requestCode >= 0) {
            ShadowActivity shadow = shadowOf(activity);
            System.out.println("RunApp: result " + shadow.getResultCode() + " to " + starter.getClass().getName());
            try {
                shadowOf(starter).receiveResult(intent, shadow.getResultCode(), shadow.getResultIntent());
            } catch (Throwable t) {
                report(t);
            }
            if (!starter.isFinishing()) {
                current = starter;
            }
            // The starter may show a dialog or start more activities in reaction to the result, so
            // it is settled and followed again.
            settle(starter);
            follow(starter);
        }
    }

    /** Runs, in order, the activities that the given one started. */
    private void follow(Activity activity) {
        Intent next;
        // Takes started intents oldest first; each one, and everything it starts in turn, runs
        // before the next one is taken.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            ShadowActivity.IntentForResult forResult = shadowOf(activity).peekNextStartedActivityForResult();
            int requestCode = -1;
            // A start counts as for-result only when the head of the for-result queue matches this
            // intent by filterEquals, which ignores extras; that entry is then taken off the queue
            // to keep the two queues in step. For example, a plain start followed by a start for
            // result gives -1 and then the real request code.
            if (forResult != null && forResult.intent.filterEquals(next)) {
                requestCode = shadowOf(activity).getNextStartedActivityForResult().requestCode;
            }
            launch(next, activity, requestCode);
        }
    }

    /** Lets the UI thread finish its work, then records the screen and any new dialog. */
    private void settle(Activity activity) {
        try {
            // Runs the tasks posted to the main looper that are due now; if app code throws, the
            // error is reported and recording still happens.
            ShadowLooper.idleMainLooper();
        } catch (Throwable t) {
            report(t);
        }
        if (!activity.isFinishing()) {
            record(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // add is false for a dialog already recorded, so each dialog is written once, under
            // the name of the activity being settled.
            if (dialog.isShowing() && shown.add(dialog)) {
                record(activity.getClass().getSimpleName() + "-Dialog", dialog.getWindow().getDecorView());
            }
        }
    }

    private void record(String name, View view) {
        // For example, the third record, of StarPlayer, becomes "03-StarPlayer".
        String base = String.format("%02d-%s", ++count, name);
        try {
            // A view that has not been laid out has zero size, and createBitmap rejects a zero
            // width or height, so only its text file is written.
            if (view.getWidth() > 0 && view.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                FileOutputStream png = new FileOutputStream(new File(out, base + ".png"));
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
                png.close();
            }
            PrintWriter txt = new PrintWriter(new File(out, base + ".txt"));
            dump(view, "", txt);
            txt.close();
            System.out.println("RunApp: screen " + base);
        } catch (Throwable t) {
            // count has already gone up, so a failed record leaves a gap in the numbering.
            report(t);
        }
    }

    /**
     * Writes one line per view, depth-first, with two more spaces per level, as in: TextView
     * id=title text="Hi" invisible [0,0 100x20]. The position is relative to the parent.
     */
    private void dump(View view, String indent, PrintWriter txt) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Ids made at run time have no resource entry, so the number is written instead.
                line.append(" id=").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception e) {
                line.append(" id=").append(view.getId());
            }
        }
        if (view instanceof TextView) {
            line.append(" text=\"").append(((TextView) view).getText()).append('"');
        }
        if (view.getVisibility() != View.VISIBLE) {
            // Any state that is neither VISIBLE nor GONE is INVISIBLE.
            line.append(view.getVisibility() == View.GONE ? " gone" : " invisible");
        }
        line.append(" [").append(view.getLeft()).append(',').append(view.getTop()).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        txt.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", txt);
            }
        }
    }

    /**
     * Matches the key against each item's title, its decimal id and its id's resource entry name;
     * the first item that matches wins.
     */
    private MenuItem find(Menu menu, String key) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            String idName = null;
            try {
                // An id with no resource entry throws here, so idName stays null and the item can
                // match only by title or number.
                idName = current.getResources().getResourceEntryName(item.getItemId());
            } catch (Exception e) {
            }
            if (key.equals(String.valueOf(item.getTitle())) || key.equals(String.valueOf(item.getItemId()))
                    || key.equals(idName)) {
                return item;
            }
        }
        // When nothing matches, every item's id and title is printed so a valid ITEM can be
        // chosen.
        System.out.println("RunApp: no menu item " + key);
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("RunApp:   item id=" + menu.getItem(i).getItemId() + " title=\"" + menu.getItem(i).getTitle() + "\"");
        }
        return null;
    }

    /**
     * Prints to stdout, where the log goes too, and never rethrows, so one failure does not end
     * the run.
     */
    private static void report(Throwable t) {
        System.out.println("RunApp: exception");
        t.printStackTrace(System.out);
    }
}
