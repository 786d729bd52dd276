/*
 * Shows the application entries stored in StarDatabase as a sorted list and launches the chosen
 * one through the launcher activity, passing the entry and its saved controller settings. onCreate
 * only starts InitializeActivity. The list is built in initializeList, which runs only when that
 * activity returns this class's RESULT_OK value. A launch is started for request code 0, and
 * pendingLaunch/resumePending track it across pause, resume and saved state until its result
 * arrives. The context menu drives the settings, information, update and delete dialogs, all
 * acting on selectedTag. A static currentInstance lets only one live list exist, and test mode
 * sends launches through FakeExecuteStarTST.
 */
package com.valrolix.star_on_android.jam;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrolix.star_on_android.Accessories;
import com.valrolix.star_on_android.HelpView;
import com.valrolix.star_on_android.R;
import com.valrolix.star_on_android.StarAppLaunchOption;
import com.valrolix.star_on_android.StarAppTag;
import com.valrolix.star_on_android.StarDatabase;
import com.valrolix.star_on_android.internal.DevSDFile;
import com.valrolix.star_on_android.internal.Log;
import com.valrolix.star_on_android.internal.Util;
import com.valrolix.RecordDatabaseHelper;
import com.valrolix.SiteMenuConfig;
import com.valrolix.StarResourceAccess;
import com.valrolix.star_on_androidll;
import com.valrolix.LaunchPreparer;
import com.valrolix.star_on_androidSiteList;
import com.valrolix.NativeLibraryLoader;
import com.valrolix.star_on_androidDatabase;
import com.valrolix.StarBuildInfo;
import com.valrolix.AppSettingsPanel;
import com.ixrilia.zc.ui.State;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Activity that lists the installed applications and launches them.
 */
public class FileChooser extends ListActivity implements AdapterView.OnItemSelectedListener, View.OnTouchListener {
    //*****************************************************************
    // static constants
    //*****************************************************************
    public static final String EMPTY_PREFIX = "";
    private static final String NO_TEXT = "";
    public static final String EMPTY_TEXT = "";

    private static final String TAG = FileChooser.class.getSimpleName();
    private static final String DEFAULT_TEXT = "";
    /**
     * Width in dp that the list gets when titleMode is 1. updateLayout converts it to pixels, so a
     * density of 2.0 gives (int)(64 * 2.0 + 0.5) = 128 px.
     */
    private static final float TITLE_PANEL_WIDTH_DP = 64;

    /**
     * Static and shared by all instances. initializeList replaces the initial value with
     * StarBuildInfo.getLauncherClassName(), and launchApplication uses it as the package name of
     * the launch intent's component.
     */
    public static String launcherClassName = State.subSequence(1891, "");
    private static final boolean DEBUG_MODE = false;
    /**
     * Static and assigned only in the static initializer, so it stays fixed for as long as the
     * class stays loaded.
     */
    private static boolean tstMode;
    /**
     * Set true when FakeExecuteStarTST.startTest returns 0. While both this and tstMode are true,
     * onResume skips reloading, the options panel stays empty, launchApplication only checks test
     * results, and SD deletion runs without a confirmation dialog.
     */
    private static boolean tstPending;

    static {
        // The native library must be loaded before the test mode is queried.
        NativeLibraryLoader.load();
        // This block runs once, at class initialization, before any instance exists.
        tstMode = FakeExecuteStarTST.nativeGetTstMode();
        tstPending = false;
    }

    /**
     * Hides Activity.RESULT_OK, which is -1. Inside this class, "OK" therefore means 0, both for
     * the InitializeActivity result and for the request code that onResume passes.
     */
    private static final int RESULT_OK = 0;
    private static final int RESULT_RETRY = 1;
    /**
     * Request code for InitializeActivity. Launches of an application use the literal request code
     * 0, which onActivityResult handles as its own case.
     */
    private static final int REQUEST_INITIALIZE = 1;
    private static final int REQUEST_DETAIL = 1;    

    //*****************************************************************
    // private variables
    //*****************************************************************
    private HashMap<Integer, Bitmap> iconCache = new HashMap<Integer, Bitmap>();
    /**
     * Title images per application id, filled lazily by showTitleAt. Like iconCache, it keeps null
     * entries, so a missing image is looked up only once.
     */
    private HashMap<Integer, Bitmap> titleCache = new HashMap<Integer, Bitmap>();

    /**
     * The ArrayAdapter holds this same list, so in-place changes (sorting in updateLayout,
     * clearing in loadTags, removal in deleteApplication) reach the view after
     * notifyDataSetChanged. List positions from clicks and context menus index into it.
     */
    private List<StarAppTag> tags = new ArrayList<StarAppTag>();
    private BaseAdapter adapter;
    /**
     * Reset to MODE_NONE in initializeList. Only the value 1 switches on the title panel, its
     * listeners and the narrow list.
     */
    private int titleMode;
    /**
     * True from the moment a launch is started with startActivityForResult until the request-0
     * result clears it. It is also saved into and restored from the instance state.
     */
    private boolean pendingLaunch = false;
    /**
     * Set on pause while a launch is pending, and on restore. onResume treats pendingLaunch &&
     * resumePending as a launch that never reported back.
     */
    private boolean resumePending = false;

    private StarDatabase database;

    /**
     * Filled each time a context menu is created. onContextItemSelected tells actions apart by
     * comparing item titles with these strings, so they must be set before any item can be
     * selected.
     */
    private String settingsLabel, infoLabel, updateLabel, deleteLabel;
    /**
     * The entry whose context menu was opened most recently. The dialog listeners read it when a
     * button is pressed, and it is cleared after a confirmed delete.
     */
    private StarAppTag selectedTag = null;

    private static final int MODE_NONE = 0;
    private static final int MODE_TWO = 2;

    /**
     * Index 0..4 matching the SORT_BY_* constants and the item order of the sort dialog. It is
     * read from preferences in initializeList and written back in onPause.
     */
    private int sortMode;
    private static final int SORT_BY_LAUNCH_TIME = 0;
    private static final int SORT_BY_NAME = 1;
    private static final int SORT_BY_SIZE = 2;
    private static final int SORT_BY_FREQUENCY = 3;
    private static final int SORT_BY_INSTALL_TIME = 4;

    /**
     * The one list instance allowed to stay. initializeList finishes any newer instance while
     * another one is alive and not finishing, and onDestroy releases the slot.
     */
    private static FileChooser currentInstance;

    /**
     * Item ids added in onCreatePanelMenu and dispatched in onOptionsItemSelected.
     */
    private static final int MENU_ITEM_DEBUG = 2;
    private static final int MENU_ITEM_SORT = 3;
    private static final int MENU_ITEM_OPTION = 4;
    private static final int MENU_ITEM_SITE = 5;
    private static final int MENU_ITEM_HELP = 6;

    /* (non Javadoc)
       @see android.app.Activity#onCreate(android.os.Bundle)
    */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        /* Initialize Star Environment. */
        super.onCreate(savedInstanceState);
        Util.setup(this);
        // resumePending copies the restored flag, so a launch that was outstanding when the state
        // was saved counts as interrupted at the next onResume.
        if (savedInstanceState != null) {
            pendingLaunch = savedInstanceState.getBoolean(star_on_androidll.regionMatches("", -20));
            resumePending = pendingLaunch;
        }

        // The list is not built here. onActivityResult calls initializeList only if this request
        // returns 0 and finishes the activity for any other result.
        Intent intent = new Intent(getApplicationContext(), InitializeActivity.class);
        startActivityForResult(intent, REQUEST_INITIALIZE);
    }

    private final void initializeList() {
        launcherClassName = StarBuildInfo.getLauncherClassName();

        Log.d(TAG, launcherClassName);
        // Logs characters 4 to 7 of the version string, so that string needs at least 8 characters
        // or substring throws.
        Log.d(TAG, StarBuildInfo.getVersionString().substring(4, 8));
        database = StarDatabase.getInstance(getApplicationContext());

        setTitle(R.string.ams_list);
        setContentView(R.layout.download_activity);

        titleMode = MODE_NONE;
        SharedPreferences settings = getSharedPreferences(star_on_androidll.regionMatches("", 529), MODE_PRIVATE);
        // Defaults to sorting by launch time when nothing has been saved yet.
        sortMode = settings.getInt(star_on_androidll.regionMatches("", 55), SORT_BY_LAUNCH_TIME);

        // The adapter renders rows straight from tags. getView ignores convertView, so every call
        // inflates a new row.
        adapter = new ArrayAdapter<StarAppTag>(this, R.layout.download_activity_list_item, tags) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(star_on_androidll.regionMatches("", 2457));
                View view = inflater.inflate(R.layout.download_activity_list_item, null);

                StarAppTag info = tags.get(position);
                String name = info.getName();
                String cpName = info.getCpName();

                TextView textView = (TextView) view.findViewById(R.id.appname);
                TextView cpTextView = (TextView) view.findViewById(R.id.cpname);

                // When the title panel mode is active, both texts are hidden with INVISIBLE, which
                // keeps their space, and the name appears in the title panel instead.
                if (getTitleMode(FileChooser.this) == MODE_NONE) {
                    textView.setText(name);
                    textView.setVisibility(View.VISIBLE);
                    if (cpName != null && cpName.length() > 0) {
                        cpTextView.setText(cpName);
                        cpTextView.setVisibility(View.VISIBLE);
                    } else {
                        // With no cp name, the second line collapses to zero height but stays
                        // VISIBLE.
                        cpTextView.setHeight(0);
                    }
                } else {
                    textView.setText(null);
                    textView.setVisibility(View.INVISIBLE);
                    cpTextView.setText(null);
                    cpTextView.setVisibility(View.INVISIBLE);
                }

                // Executable entries show their cached icon, or the default icon when the cache
                // holds null or nothing. Non-executable entries always show the disabled icon.
                if (info.canExecutable()) {
                    Bitmap bitmap = (Bitmap) getIconCache(FileChooser.this).get(info.getId());
                    if (bitmap != null) {
                        ((ImageView) view.findViewById(android.R.id.icon))
                            .setImageBitmap(bitmap);
                    } else {
                        ((ImageView) view.findViewById(android.R.id.icon))
                            .setImageResource(R.drawable.iapp_96x96);
                    }
                } else {
                    ((ImageView) view.findViewById(android.R.id.icon))
                        .setImageResource(R.drawable.iapp_disable_96x96);
                }
                return view;
            }
        };
        setListAdapter(adapter);
        // Registers for long-press context menus, which onCreateContextMenu builds from the
        // pressed position.
        registerForContextMenu(getListView());

        // Runs after setListAdapter, so the adapter already holds the list that loadTags fills and
        // sorts.
        loadTags(database);
        
        Intent intent = getIntent();
        StarAppTag tag = intent.getParcelableExtra(star_on_androidll.regionMatches("", 54));
        // An entry passed in the starting intent is launched at once with exitWhenError true.
        // Otherwise, in display class 1 and at the task root, the first database entry is launched
        // automatically, which requires getTagList() to return at least one element.
        if (tag != null) {
            launchApplication(tag, true);
        } else if (JamProperty.getDisplayClass(this) == JamProperty.DISPLAY_CLASS_1 && isTaskRoot()) {
            launchApplication(database.getTagList()[0], false);
        }

        // Keeps a single list: this instance takes the static slot if it is free, already its own,
        // or held by a finishing instance, and otherwise finishes itself.
        if (currentInstance == null || currentInstance == this || currentInstance.isFinishing()) {
            currentInstance = this;
        } else {
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A later intent carrying an entry launches it with exitWhenError false. Without an entry,
        // it does nothing.
        StarAppTag tag = intent.getParcelableExtra(State.subSequence(204, ""));
        if (tag != null) {
            launchApplication(tag, false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores only pendingLaunch. onCreate restores it into both launch flags.
        outState.putBoolean(State.subSequence(-14, ""), pendingLaunch);
    }

    @Override
    public void onResume() {
        super.onResume();
        setVisible(true);

        // A launch still pending after pause and resume is treated as failed: request code 0 with
        // result 0xFF takes the fatal-error branch of onActivityResult, clears both flags and
        // shows the error dialog.
        if (pendingLaunch && resumePending) {
            onActivityResult(RESULT_OK, 0xFF, null);
        } else if (database != null && JamProperty.getDisplayClass(this) != JamProperty.DISPLAY_CLASS_1) {
            if (!tstMode || !tstPending) {
                loadTags(database);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        SharedPreferences settings = getSharedPreferences(star_on_androidll.regionMatches("", 162), MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(State.subSequence(18, ""), sortMode);
        // commit writes synchronously, so the sort mode is on disk before the activity can be
        // killed in the background.
        editor.commit();

        // Marks that the pending launch has survived a pause. If it is still pending on resume,
        // onResume reports it as failed.
        if (pendingLaunch) {
            resumePending = true;
        }
        setVisible(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the static slot only if this instance owns it, so a duplicate that finished
        // itself does not release the live list.
        if (currentInstance == this) {
            currentInstance = null;
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id){
        super.onListItemClick(l, v, position, id);
        // The position refers to the sorted tags list, which updateLayout keeps in the same order
        // as the adapter.
        StarAppTag tag = tags.get(position);
        launchApplication(tag, false);
    }

    /* OnItemSelectedListener */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Keyboard or trackball selection refreshes the title panel. This listener is attached
        // only in title mode 1.
        showTitleAt(position);
    }

    /* OnItemSelectedListener */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /* OnTouchListener */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Maps the touch point to a row and updates the title panel on touch down. Returning
            // false lets the list still handle the touch, so clicks and scrolling keep working.
            int position = ((ListView) v).pointToPosition((int) event.getX(), (int) event.getY());
            if (position != ListView.INVALID_POSITION) {
                showTitleAt(position);
            }
            break;
        default:
            break;
        }
        return false;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        settingsLabel = getText(R.string.settings).toString();
        infoLabel     = getText(R.string.information).toString();
        updateLabel   = getText(R.string.versionup).toString();
        deleteLabel   = getText(R.string.delete).toString();

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // Remembers the pressed entry for the dialogs opened from onContextItemSelected.
        selectedTag = tags.get(info.position);

        menu.setHeaderTitle(selectedTag.getName());

        // Executable entries get settings; information only in display class 4; update and delete
        // in display class 4 or when the entry was downloaded. Non-executable entries get only
        // delete.
        if (selectedTag.canExecutable()) {
            menu.add(settingsLabel);

            if (JamProperty.getDisplayClass(this) == JamProperty.DISPLAY_CLASS_4) {
                menu.add(infoLabel);
            }

            if (JamProperty.getDisplayClass(this) == JamProperty.DISPLAY_CLASS_4 || selectedTag.isDownloaded()) {
                menu.add(updateLabel);
                menu.add(deleteLabel);
            }
        } else {
            menu.add(deleteLabel);
        }  
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Items are identified by title text, not by id, so each label string must be distinct for
        // the branches to work.
        if (deleteLabel.equals(item.getTitle())) {
            String[] choice = getResources().getStringArray(R.array.ui_common_yes_no);
            new AlertDialog.Builder(this)
                .setTitle(getText(R.string.delete_confirmation_title).toString())
                .setMessage(
                    new StringBuilder(String.valueOf(selectedTag.getName())).append("\n")   
                    .append(getText(R.string.delete_confirmation_message).toString())
                    .toString()
                    )
                .setCancelable(false)
                .setPositiveButton(choice[0], new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Re-checks selectedTag because the dialog is answered later, and the
                            // field is cleared after a delete.
                            if (selectedTag != null) {
                                deleteTag(FileChooser.this, selectedTag);
                                selectedTag = null;
                            }
                            dialog.dismiss();
                        }
                    })
                .setNegativeButton(choice[1], new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                .show();
        } else if (updateLabel.equals(item.getTitle())) {
            String[] choice = getResources().getStringArray(R.array.ui_common_yes_no);
            new AlertDialog.Builder(this)
                .setTitle(getText(R.string.versionup_confirmation_title).toString())
                .setMessage(
                    new StringBuilder(String.valueOf(selectedTag.getName())).append("\n")
                    .append(getText(R.string.versionup_confirmation_message).toString())
                    .toString()
                    )
                .setCancelable(false)
                .setPositiveButton(choice[0], new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (selectedTag != null) {
                                // Update hands the selected entry to DownloadActivity; the list
                                // itself does not change here.
                                Intent intent = new Intent(getApplicationContext(), DownloadActivity.class);
                                intent.putExtra(star_on_androidll.regionMatches("", 3), selectedTag);
                                startActivity(intent);
                            }
                            dialog.dismiss();
                        }
                    })
                .setNegativeButton(choice[1], new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                .show();
        } else if (settingsLabel.equals(item.getTitle())) {
            final AppSettingsPanel view = new AppSettingsPanel(selectedTag);
            String[] choice = getResources().getStringArray(R.array.ui_common_store_cancel);
            new AlertDialog.Builder(this)
                .setTitle(getText(R.string.settings_confirmation_title).toString())
                .setView(view.createSettingsView(this))
                .setPositiveButton(choice[0], new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The panel stores its edits first, then the database update persists
                            // selectedTag's settings.
                            view.saveSettings();
                            getDatabase(FileChooser.this).updateSettings(selectedTag);
                            dialog.dismiss();
                        }
                    })
                .setNegativeButton(choice[1], new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                .show();
        } else if (infoLabel.equals(item.getTitle())) {
            final AppSettingsPanel infoView = new AppSettingsPanel(selectedTag);
            new AlertDialog.Builder(this)
                .setTitle(getText(R.string.information_confirmation_title).toString())
                .setView(infoView.createInfoView(this))
                .setPositiveButton(State.subSequence(82, ""), new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                .show();
        } else {
            // Titles that match no label fall back to the default handling and return its result.
            return super.onContextItemSelected(item);
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles two request codes: REQUEST_INITIALIZE (1) from onCreate and 0 from
        // launchApplication and onResume.
        switch (requestCode) {
        case (REQUEST_INITIALIZE):
            if (resultCode == RESULT_OK) {
                initializeList();
            } else {
                finish();
            }
            break;
        // Result of a launch. Both launch flags are cleared first, whatever the result.
        case 0:
            pendingLaunch = false;
            resumePending = false;

            // Result 0xFF shows the fatal error dialog and then falls through to the common
            // handling below.
            if (resultCode == 0xFF) {
                Intent intent = new Intent(getApplicationContext(), DialogShowActivity.class);
                intent.putExtra(star_on_androidll.regionMatches("", 5), R.string.fatalErrorOccured);
                startActivity(intent);
            } else if (resultCode == 0x0f && tstMode && tstPending) {
                StarAppTag tag = FakeExecuteStarTST.getInstance().getTestTag();
                if (tag != null) {
                    deleteApplication(tag);
                }
                StarAppTag nextTag = data.getParcelableExtra(star_on_androidll.regionMatches("", 4));
                if (nextTag.getTstMode() == 1) {
                    launchApplication(nextTag, false);
                }
                break;
            }

            // Common handling: a returned intent carries the controller settings that
            // saveLaunchSettings stores, and display class 1 closes the list after each run.
            if (tstMode) {
                tstPending = false;
            }
            if (data != null) {
                saveLaunchSettings(data);
            }
            if (JamProperty.getDisplayClass(this) == JamProperty.DISPLAY_CLASS_1) {
                finish();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Loads the application list from the database.
     */
    private final void loadTags(StarDatabase database) {
        // Rebuilds tags from the database on each call. With a null database the list is left as
        // it was, but updateLayout still runs.
        if (database != null) {
            tags.clear();
            StarAppTag[] arr = database.getTagList();
            for (StarAppTag info : arr) {
                if (info.canExecutable()) {
                    int appId = info.getId();
                    if (iconCache.containsKey(appId)) {
                        iconCache.get(appId);
                    } else {
                        // Prefers icon variant 1 and falls back to variant 0. With neither, or a
                        // failed decode, null is cached.
                        Uri uri = info.getIconUri(1);
                        if (uri == null) {
                            uri = info.getIconUri(0);
                        }
                        Bitmap bitmap = uri != null ? loadBitmap(uri) : null;
                        iconCache.put(appId, bitmap);
                    }
                }
                tags.add(info);
            }
        }
        updateLayout();
    }

    /**
     * Static entry point used by the sort dialog's listener to re-sort and redraw the list.
     */
    public static void refreshLayout(FileChooser chooser) {
        chooser.updateLayout();
    }

    /**
     * Orders entries with a non-negative sort index first, ascending, ahead of all others. The
     * rest are ordered by the activity's current sort mode, read through getSortMode. The mode
     * passed to the constructor is used only by equals.
     */
    class TagComparator implements Comparator<StarAppTag> {
        private int sortMode;

        public TagComparator(int sortMode) {
            this.sortMode = sortMode;
        }

        public final int getSortMode() {
            return sortMode;
        }

        @Override
        public int compare(StarAppTag obj0, StarAppTag obj1) {
            int sortIndex0 = obj0.getSortIndex();
            int sortIndex1 = obj1.getSortIndex();
            if (sortIndex0 >= 0) {
                if (sortIndex1 >= 0) {
                    // Ascending by index: indexes 3 and 7 give -4, so the entry with 3 comes
                    // first.
                    return sortIndex0 - sortIndex1;
                } else {
                    return -1;
                }
            } else {
                if (sortIndex1 >= 0) {
                    return 1;
                }
                switch (FileChooser.getSortMode(FileChooser.this)) {
                case SORT_BY_NAME:
                    String name0 = obj0.getName();
                    String name1 = obj1.getName();
                    if (name0 != null) {
                        if (name1 != null) {
                            // Names compare ignoring case. A null name sorts after a non-null one,
                            // and two null names are equal.
                            return name0.compareToIgnoreCase(name1);
                        } else {
                            return -1;
                        }
                    } else {
                        if (name1 != null) {
                            return 1;
                        }
                    }
                    break;
                case SORT_BY_INSTALL_TIME:
                    long time0 = obj0.getInstallTime();
                    long time1 = obj1.getInstallTime();
                    // Newest install first: install times 200 and 100 return -1, so the entry
                    // installed at 200 comes first.
                    return time0 < time1 ? 1 : (time0 > time1 ? -1 : 0);
                case SORT_BY_LAUNCH_TIME:
                    long launchTime0 = obj0.getLaunchTime();
                    long launchTime1 = obj1.getLaunchTime();
                    // Most recently launched first, which is the default mode.
                    return launchTime0 < launchTime1 ? 1 : (launchTime0 > launchTime1 ? -1 : 0);
                case SORT_BY_SIZE:
                    // Size is the jar size plus every sp size. For example, jar 100 with sp {20,
                    // 30} gives 150, and larger totals sort first.
                    int size0 = obj0.getJarSize();
                    int[] spSize0 = obj0.getSpSize();
                    if (spSize0 != null) {
                        for (int i = 0; i < spSize0.length; i++) {
                            size0 += spSize0[i];
                        }
                    }
                    int size1 = obj1.getJarSize();
                    int[] spSize1 = obj1.getSpSize();
                    if (spSize1 != null) {
                        for (int i = 0; i < spSize1.length; i++) {
                            size1 += spSize1[i];
                        }
                    }
                    if (size0 == size1) {
                    } else {
                        return size0 < size1 ? 1 : -1;
                    }
                    break;
                case SORT_BY_FREQUENCY:
                    long frequency0 = obj0.getFreqency();
                    long frequency1 = obj1.getFreqency();
                    if (frequency0 == frequency1) {
                    } else {
                        // Higher frequency first. Equal frequencies fall through to 0.
                        return frequency0 < frequency1 ? 1 : -1;
                    }
                    break;
                default:
                    break;
                }
            }
            return 0;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof TagComparator) {
                return getSortMode() == ((TagComparator) o).getSortMode();
            } else {
                return false;
            }
        }
    }

    private final void updateLayout() {
        // Sorts the list, then switches between the plain layout and the title-panel layout. Each
        // finds its views in download_activity, so setContentView must have run first.
        final ListView listView = (ListView) findViewById(android.R.id.list);
        final LinearLayout titlePanel = (LinearLayout) findViewById(R.id.app_main_title);

        Collections.sort(tags, new TagComparator(sortMode));

        // The plain layout is used unless titleMode is 1 and there is at least one entry.
        // Listeners are removed, so showTitleAt is never reached with an empty list.
        if (titleMode != 1 || tags.size() <= 0) {
            listView.setOnItemSelectedListener(null);
            listView.setOnTouchListener(null);

            // Layout params are replaced only when the list has none, so values from the inflated
            // layout are kept.
            if (listView.getLayoutParams() == null) {
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                listView.setLayoutParams(param);
            }

            titlePanel.setVisibility(View.INVISIBLE);
        } else {
            listView.setOnItemSelectedListener(this);
            listView.setOnTouchListener(this);

            if (listView.getLayoutParams() == null) {
                final float density = getResources().getDisplayMetrics().density;
                // Title mode narrows the list to TITLE_PANEL_WIDTH_DP converted to pixels, adding
                // 0.5 so the cast rounds to the nearest pixel.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    (int) (TITLE_PANEL_WIDTH_DP * density + 0.5f),
                    ViewGroup.LayoutParams.FILL_PARENT
                    );
                listView.setLayoutParams(param);
            }

            titlePanel.setVisibility(View.VISIBLE);

            // With no selection, the panel shows the first entry, which exists because this branch
            // requires a non-empty list.
            int index = listView.getSelectedItemPosition();
            if (index == ListView.INVALID_POSITION) {
                index = 0;
            }
            showTitleAt(index);
        }
        // Redraws the rows after sorting; this is needed because tags was changed in place.
        adapter.notifyDataSetChanged();
    }

    private final void showTitleAt(int index) {
        // Only title mode 1 has a panel to fill, so other modes return at once.
        if (titleMode != 1) {
            return;
        }

        // The index must be valid for tags. Both callers pass a list position or 0 for a non-empty
        // list.
        final StarAppTag tag = tags.get(index);
        TextView textView = (TextView) findViewById(R.id.app_main_title_text);
        textView.setText(tag.getName());

        if (tag.canExecutable()) {
            final Integer tagId = tag.getId();
            final Bitmap loadedBitmap;
            if (titleCache.containsKey(tagId)) {
                loadedBitmap = titleCache.get(tagId);
            } else {
                // Prefers title variant 1 and falls back to variant 0, caching null when neither
                // exists or decoding fails.
                Uri uri = tag.getTitleUri(1);
                if (uri == null) {
                    uri = tag.getTitleUri(0);
                }
                if (uri != null) {
                    loadedBitmap = loadBitmap(uri);
                } else {
                    loadedBitmap = null;
                }
                titleCache.put(tagId, loadedBitmap);
            }

            if (loadedBitmap != null) {
                ((ImageView) findViewById(R.id.app_main_title_image)).setImageBitmap(loadedBitmap);
            } else {
                ((ImageView) findViewById(R.id.app_main_title_image)).setImageResource(R.drawable.iapp_160x160);
            }
        } else {
            ((ImageView) findViewById(R.id.app_main_title_image)).setImageResource(R.drawable.iapp_disable_160x160);
        }
    }
    /*
      Launch application
    */
    private final void launchApplication(StarAppTag tag, boolean exitWhenError) {
        // Refuses entries that are not executable or whose URL the site list prohibits: it shows a
        // dialog and, in display class 1, also closes the list. Any exception, such as a malformed
        // URL, is only printed, and the launch goes on.
        try {
            if (tag.canExecutable()) {
                star_on_androidSiteList accessHelper = star_on_androidSiteList.getInstance(getApplicationContext());
                boolean prohibited = accessHelper.isProhibited(new URL(tag.getUrl()));

                if (prohibited) {
                    Intent intent = new Intent(getApplicationContext(), DialogShowActivity.class);
                    intent.putExtra(star_on_androidll.regionMatches("", 3), R.string.invoke_failure_cause_invalidate);
                    startActivity(intent);
                    if (JamProperty.getDisplayClass(this) == JamProperty.DISPLAY_CLASS_1) {
                        finish();
                    }
                    return;
                }

            } else {
                Intent intent = new Intent(getApplicationContext(), DialogShowActivity.class);
                intent.putExtra(State.subSequence(4, ""), R.string.invoke_failure_cause_uim_unmatch);
                startActivity(intent);

                if (JamProperty.getDisplayClass(this) == JamProperty.DISPLAY_CLASS_1) {
                    finish();
                }
                return;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Accessories.checkStepE(3);

        Intent intent = new Intent();
        // The target component is a fixed class inside the package named by launcherClassName.
        intent.setClassName(launcherClassName, star_on_androidll.regionMatches("", 95));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        // With launch type 0, an entry never launched before (frequency 0) is switched to launch
        // type 1, and any other entry gets an empty parameter list. The tag is put into the intent
        // after this change.
        if (tag.getLaunchType() == 0) {
            if (tag.getFreqency() == 0) {
                tag.setLaunchType(1);
            } else {
                tag.setParams(new ArrayList<>());
            }
        }
        intent.putExtra(star_on_androidll.regionMatches("", 899), tag);

        StarResourceAccess.prepareIntent(intent);
        final StarAppLaunchOption option = new StarAppLaunchOption();
        // Joystick 3 auto-connect comes from the debug preferences. Joysticks 1 and 2 come from
        // the per-application record below.
        option.setJs3AutoConnect(DebugConfigPreferenceActivity.getJs3AutoConnect(getApplicationContext()));

        int id = tag.getId();
        RecordDatabaseHelper mapHelper = new RecordDatabaseHelper(getApplicationContext());
        SQLiteDatabase map = null;
        try {
            // If the record database cannot be opened, the list closes without launching.
            map = mapHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            finish();
            return;
        }

        // A record row holds 8 button assignments in columns 0 to 7, then the joystick 1 and
        // joystick 2 connect flags in columns 8 and 9.
        int[] buttonAssign = new int[8];

        Cursor cursor = RecordDatabaseHelper.queryRecord(map, id);
        boolean connectJs1 = false;
        boolean connectJs2 = false;

        if (cursor.moveToFirst()) {
            int index = 0;
            for (int i = 0; i < 8; i++, index++) {
                buttonAssign[i] = cursor.getInt(index);
            }
            connectJs1 = (cursor.getInt(index++) != 0);
            connectJs2 = (cursor.getInt(index++) != 0);
        } else {
            // Without a row, the defaults are copied and a new row is inserted, and both connect
            // flags stay false. columnDefaults must not be longer than 8 or the copy throws.
            System.arraycopy(RecordDatabaseHelper.columnDefaults, 0, buttonAssign, 0, RecordDatabaseHelper.columnDefaults.length);
            RecordDatabaseHelper.insertRecord(map, id);
        }
        cursor.close();
        map.close();

        option.setJs1ButtonAssign(buttonAssign);
        option.setJs1AutoConnect(connectJs1);
        option.setJs2AutoConnect(connectJs2);

        intent.putExtra(State.subSequence(5, ""), option);

        // Test mode may take over the launch. A running test ignores the request, and a pending
        // test only checks its result, showing a toast and clearing the pending state on failure.
        if (tstMode) {
            FakeExecuteStarTST starTestExec = FakeExecuteStarTST.getInstance();
            if (starTestExec == null) {
                starTestExec = FakeExecuteStarTST.createInstance(getApplicationContext());
            }

            if (starTestExec.isRunning()) {
                return;
            }

            if (tstPending) {
                if (tag.getTstResult() != 0 || starTestExec.checkTestResult(this) != 0) {
                    Toast.makeText(this, State.subSequence(26, ""), Toast.LENGTH_SHORT).show();
                    tstPending = false;
                }
                return;
            } else {
                // startTest result 0 marks the test as pending, and 1 or 2 show a toast. In each
                // of these cases nothing is launched; any other value falls through to a normal
                // launch.
                int kind = starTestExec.startTest(this, tag, option, exitWhenError);
                if (kind == 0) {
                    tstPending = true;
                    return;
                } else if (kind == 1) {
                    Toast.makeText(this, star_on_androidll.regionMatches("", 5), Toast.LENGTH_SHORT).show();
                    return;

                } else if (kind == 2) {
                    Toast.makeText(this, State.subSequence(4, ""), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        LaunchPreparer.prepare(this);
        // Request code 0 routes the result to the launch case of onActivityResult. pendingLaunch
        // is set only after the start call.
        startActivityForResult(intent, 0);
        pendingLaunch = true;

        // History is updated only when a normal launch has actually been started.
        database.updateHistory(tag);
    }
    /*
      Delete application
    */
    private final void deleteApplication(StarAppTag tag) {
        // Removes the entry everywhere: both caches, the list, the database, optional
        // external-storage files, and its two star_on_androidDatabase tables. It then re-sorts and
        // redraws.
        int appId = tag.getId();
        iconCache.remove(appId);
        titleCache.remove(appId);
        tags.remove(tag);
        database.deleteApplication(tag);

        String url = tag.getUrl();
        // Storage files are considered only for entries that use storage. deleteSdFiles may ask
        // for confirmation, and that answer arrives after this method has returned.
        if (tag.getUseStorage()) {
            deleteSdFiles(url);
        }
        Context context = getApplicationContext();
        int tagId = tag.getId();
        new star_on_androidDatabase(context, star_on_androidDatabase.typePrefixOne, tagId)
            .clearTable();
        new star_on_androidDatabase(context, star_on_androidDatabase.typePrefixTwo, tagId)
            .clearTable();
        updateLayout();
    }    

    /**
     * Returns null when no stream is available or decoding throws; the exception is only printed.
     */
    private final Bitmap loadBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            InputStream stream = StarResourceAccess.openStream(uri.getPath());
            if (stream != null) {
                bitmap = BitmapFactory.decodeStream(stream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
        public boolean onCreatePanelMenu(int featureId, Menu menu) {
        boolean retvalue = false;
        if (!tstMode || !tstPending) {
            if (JamProperty.getDisplayClass(this) == JamProperty.DISPLAY_CLASS_4) {
                MenuItem debug = menu.add(0, MENU_ITEM_DEBUG, 0,
                                          getText(R.string.ams_menu_debugmenu).toString());
                debug.setIcon(android.R.drawable.ic_menu_more);
            }
            // Sort and option items need display class 3 or higher. The debug item needs exactly
            // display class 4.
            if (JamProperty.getDisplayClass(this) >= JamProperty.DISPLAY_CLASS_3) {
                MenuItem sort = menu.add(0, MENU_ITEM_SORT, 0, star_on_androidll.regionMatches("", 759));
                sort.setIcon(android.R.drawable.ic_menu_sort_alphabetically);
                MenuItem option = menu.add(0, MENU_ITEM_OPTION, 0, getText(R.string.ams_menu_option).toString());
                option.setIcon(android.R.drawable.ic_menu_info_details);
            }

            SiteMenuConfig config = SiteMenuConfig.getInstance(this);
            String siteLabel = config.getLabel();
            // The site item appears only when SiteMenuConfig supplies a label.
            if (siteLabel != null) {
                MenuItem site = menu.add(0, MENU_ITEM_SITE, 0, siteLabel);
                site.setIcon(R.drawable.sitemenuicon);
            }

            MenuItem help = menu.add(0, MENU_ITEM_HELP, 0, State.subSequence(182, ""));
            help.setIcon(android.R.drawable.ic_menu_help);
            retvalue = super.onCreatePanelMenu(featureId, menu);
        }
        return retvalue;
    }

    @Override
        public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
        case MENU_ITEM_OPTION:
            intent = new Intent(getApplicationContext(), iAppliMenuPreferenceActivity.class);
            startActivity(intent);
            break;
        case MENU_ITEM_DEBUG:
            intent = new Intent(getApplicationContext(), DebugConfigPreferenceActivity.class);
            startActivity(intent);
            break;
        case MENU_ITEM_SORT:
            showSortDialog();
            break;

        case MENU_ITEM_SITE:
            SiteMenuConfig config = SiteMenuConfig.getInstance(this);
            // Opens the site URL from SiteMenuConfig with a new intent; getUrl() must not return
            // null for Uri.parse to work.
            Uri uri = Uri.parse(config.getUrl());
            startActivity(new Intent(star_on_androidll.regionMatches("", -19), uri));
            break;

        case MENU_ITEM_HELP:
            intent = new Intent(getApplicationContext(), HelpView.class);
            intent.putExtra(star_on_androidll.regionMatches("", 705),
                            getString(R.string.help_uri_location_ioa_setting));
            startActivity(intent);
            break;

        default:
            // Unknown ids go to the default handling and return its result.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Stores the controller settings returned by a launch. Nothing is written unless the id extra
     * is non-negative (default -1) and button assignments are present.
     */
    private final void saveLaunchSettings(Intent intent) {
        SQLiteDatabase map = null;
        try {
            RecordDatabaseHelper mapHelper = new RecordDatabaseHelper(this);
            map = mapHelper.getWritableDatabase();

            int id = intent.getIntExtra(State.subSequence(143, ""), -1);

            int[] buttonAssigns = intent.getIntArrayExtra(star_on_androidll.regionMatches("", 44));
            boolean connectJs1 = intent.getBooleanExtra(State.subSequence(3591, ""), false);
            boolean connectJs2 = intent.getBooleanExtra(star_on_androidll.regionMatches("", 5), false);

            if (id >= 0 && buttonAssigns != null) {
                RecordDatabaseHelper.updateRecord(map, id, buttonAssigns, connectJs1, connectJs2);
            }
        } catch (SQLiteException e) {
            return;
        } finally {
            if (map != null) {
                map.close();
            }
        }
    }

    public void showSortDialog() {
        // Item order must match the SORT_BY_* values, because the chosen index is stored directly
        // as sortMode.
        CharSequence[] sortItems = {
            State.subSequence(167, ""),
                State.subSequence(-89, ""),
                star_on_androidll.regionMatches("", 78),
                star_on_androidll.regionMatches("", 154),
                star_on_androidll.regionMatches("", 3)
                };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(star_on_androidll.regionMatches("", -119));

        builder.setCancelable(true);
        // Preselects the current mode. A choice stores the mode, closes the dialog, then re-sorts
        // through refreshLayout; the mode is saved to preferences at the next onPause.
        builder.setSingleChoiceItems(sortItems,
                                     sortMode, new DialogInterface.OnClickListener() {
                                             @Override
                                             public void onClick(DialogInterface dialog, int item) {
                                                 setSortMode(FileChooser.this, item);
                                                 dialog.dismiss();
                                                 FileChooser.refreshLayout(FileChooser.this);
                                             }
                                         });
        builder.show();
    }

    /**
     * Static accessors give the inner adapter, comparator and dialog listeners access to instance
     * state through an explicit instance.
     */
    public static int getSortMode(FileChooser coordinator) {
        return coordinator.sortMode;
    }

    public static void setSortMode(FileChooser coordinator, int sortMode) {
        coordinator.sortMode = sortMode;
    }

    public static int getTitleMode(FileChooser coordinator) {
        return coordinator.titleMode;
    }

    public static HashMap getIconCache(FileChooser coordinator) {
        return coordinator.iconCache;
    }

    public static void deleteTag(FileChooser coordinator, StarAppTag tag) {
        coordinator.deleteApplication(tag);
    }

    public static StarAppTag getSelectedTag(FileChooser coordinator) {
        return coordinator.selectedTag;
    }

    public static void setSelectedTag(FileChooser coordinator, StarAppTag tag) {
        coordinator.selectedTag = tag;
    }

    public static List getTags(FileChooser coordinator) {
        return coordinator.tags;
    }

    public static StarDatabase getDatabase(FileChooser coordinator) {
        return coordinator.database;
    }

    /* Variables for Del SDCard file*/
    private String sdFilePath0;
    /**
     * The four paths are kept in fields so the confirmation listener can read them after
     * deleteSdFiles has returned.
     */
    private String sdFilePath1;
    private String sdFilePath2;
    private String sdFilePath3;
    
    public static String getSdFilePath1(FileChooser coordinator) {
        return coordinator.sdFilePath1;
    }

    public static String getSdFilePath0(FileChooser coordinator) {
        return coordinator.sdFilePath0;
    }    

    public static String getSdFilePath2(FileChooser coordinator) {
        return coordinator.sdFilePath2;
    }
    
    public static String getSdFilePath3(FileChooser coordinator) {
        return coordinator.sdFilePath3;
    }    

    private final void deleteSdFiles(String url) {
        // Computes storage paths of types 0 to 3 for the entry's URL, with no jar name.
        sdFilePath0 = getSdPath(0, url, null);
        sdFilePath1 = getSdPath(1, url, null);
        sdFilePath2 = getSdPath(2, url, null);
        sdFilePath3 = getSdPath(3, url, null);
        
        // Acts only if at least one path exists. Normally the user confirms; during a pending
        // test, all four paths are deleted at once.
        if (sdFileExists(sdFilePath0)
            || sdFileExists(sdFilePath1)
            || sdFileExists(sdFilePath2) 
            || sdFileExists(sdFilePath3)) {
            if (!tstMode || !tstPending) {
                String[] choice = getResources().getStringArray(R.array.ui_common_yes_no);
                new AlertDialog.Builder(this)
                    .setTitle(getText(R.string.delete_confirmation_title).toString())
                        .setMessage(
                            new StringBuilder(String.valueOf(selectedTag.getName())).append("\n")
                           .append(getText(R.string.delete_SD_confirmation_message).toString())
                            .toString())
                    .setCancelable(false)
                    .setPositiveButton(choice[0], new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // deleteFromSd skips null paths and paths that no longer exist.
                            deleteSdPath(FileChooser.this, getSdFilePath0(FileChooser.this));
                            deleteSdPath(FileChooser.this, getSdFilePath1(FileChooser.this));
                            deleteSdPath(FileChooser.this, getSdFilePath2(FileChooser.this));
                            deleteSdPath(FileChooser.this, getSdFilePath3(FileChooser.this));                            
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(choice[1], new AlertDialog.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
            } else {
                deleteFromSd(sdFilePath0);
                deleteFromSd(sdFilePath1);
                deleteFromSd(sdFilePath2);
                deleteFromSd(sdFilePath3);
            }
        }
    }

    private final boolean sdFileExists(String sdFilePath) {
        // A null path counts as not existing. Otherwise the file is located under external storage
        // at a directory built from the package name plus the given path.
        boolean exists = false;
        if (sdFilePath == null) {
        } else {
            StringBuilder sb = new StringBuilder(State.subSequence(6, "")).append(getPackageName()).append(State.subSequence(136, ""));
            String javaDir = sb.toString();
            File root = Environment.getExternalStorageDirectory();
            File file = new File(root, javaDir + sdFilePath);
            exists = file.exists();
        }
        return exists;
    }

    public static void deleteSdPath(FileChooser coordinator, String sdFilePath) {
        coordinator.deleteFromSd(sdFilePath);
    }
    
    private final void deleteFromSd(String sdFilePath) {
        // Builds the location under external storage from the package name and the path, and
        // removes it with its contents if present.
        if (sdFilePath != null) {            
            StringBuilder sb = new StringBuilder(State.subSequence(-74, "")).append(getPackageName())
                .append(State.subSequence(3, ""));
            String javaDir = sb.toString();

            File root  = Environment.getExternalStorageDirectory();
            File file  = new File(root, javaDir + sdFilePath);
            if (file.exists()) {
                deleteRecursively(file);                
            }            
        }
    }

    /**
     * Deletes depth-first so each directory is empty before it is deleted. If listFiles returns
     * null, deleting the entry is still tried. Only the top-level result is returned; failures of
     * children are not reported.
     */
    private final boolean deleteRecursively(File file) {
        boolean result = false;
        if (file.isFile()) {
            result = file.delete();
        } else {
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
                result = file.delete();
            } else {
                result = file.delete();
            }
        }
        return result;
    }

    private final String getSdPath(int type, String url, String jarName) {
        // Delegates path building for the given type, URL and jar name to DevSDFile.
        return DevSDFile.getFilePath(this, type, url, jarName);
    }
    /* end - Variables for Del SDCard file*/
}
