package com.valrolix.star_on_android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.preference.PreferenceScreen;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.valrolix.star_on_androidPauseManager;
import com.valrolix.star_on_android.internal.NativeAppBrowser;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import stubs.player.ShadowAmUiEvent;

/** The player screen as StarPlayer joins it: keypad, key presses, key select, key positions, pause. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAmUiEvent.class)
public class StarPlayerTest {
    private StarPlayer player;

    @Before
    public void startPlayer() {
        // The mode is read statically, with no player to hand, so it survives from one test to the
        // next; each test starts in play mode before the player is built.
        UIDelegate.setMode(RuntimeEnvironment.getApplication(), UIDelegate.MODE_PLAY);
        StarAppTag tag = new StarAppTag(7, "App", "http://localhost/app.jam", null, null, null, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StarPlayer.class)
                .putExtra(StarPlayer.EXTRA_APP_TAG, tag);
        // setup() takes the activity through create, start and resume, so its layout exists before
        // any lookup.
        player = Robolectric.buildActivity(StarPlayer.class, intent).setup().get();
        // Runs the work the build posted to the main looper, so the keypad is laid out and sized
        // before tests read it.
        idle();
        // keyEvents is a static list shared by all tests; it is emptied here so every assertion
        // counts from a player already up.
        ShadowAmUiEvent.keyEvents.clear();
    }

    @After
    public void backToPlay() {
        // Key select and position change leave the static mode behind them, so it is reset after
        // each test.
        UIDelegate.setMode(RuntimeEnvironment.getApplication(), UIDelegate.MODE_PLAY);
    }

    @Test
    public void standardKeypadIsBuiltAroundTheAppScreen() {
        assertSame(player, StarPlayer.getStarPlayer());
        ViewGroup root = (ViewGroup) player.findViewById(R.id.MultiTouchButton).getParent();
        View screen = root.getChildAt(0);
        assertTrue(screen instanceof StarView);
        assertSame(screen, star_on_androidPauseManager.getStarView());
        // no drawing area: a square of the display's short side, on top
        assertEquals(player.getDisplayWidth(), screen.getWidth());
        assertEquals(player.getDisplayWidth(), screen.getHeight());
        assertEquals(0, screen.getTop());
        assertSame(player.getUiDelegate().touchListener, touchLayerListener());
        assertNotNull(player.findViewById(R.id.arrowkey));
        assertNull(player.findViewById(R.id.Num1));

        // soft-key labels from the app stay across a rebuild
        player.getUiDelegate().setSoftKeyLabel(UIDelegate.ACTION_SOFTKEY1, "MENU");
        assertEquals("MENU", ((Button) player.findViewById(R.id.Softkey1)).getText().toString());
        // Re-applying the current configuration builds the keypad again; text that must survive
        // has to be kept outside the views.
        rebuild();
        assertEquals("MENU", ((Button) player.findViewById(R.id.Softkey1)).getText().toString());
        // the soft keys' colour is the one the keypad shows
        UIDelegate ui = player.getUiDelegate();
        assertEquals(((Button) player.findViewById(R.id.Softkey1)).getCurrentTextColor(),
                ui.getColor(UIDelegate.getKeyIndex(ui)));
    }

    @Test
    public void theAppsTagAndLaunchOptionCopiesKeepTheirOwnValues() {
        // the tag reaches the player in a parcel
        StarAppTag tag = new StarAppTag(7, "App", "http://localhost/app.jam", null, null, null, null);
        tag.setAppVersion("1.2");
        tag.setProfile("P-1.0");
        Parcel parcel = Parcel.obtain();
        tag.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        StarAppTag read = StarAppTag.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("1.2", read.getAppVersion());
        assertEquals("P-1.0", read.getProfile());

        StarAppLaunchOption option = player.getLaunchOption();
        int[] assign = option.getJs1ButtonAssign();
        StarAppLaunchOption copy = option.clone();
        copy.setJs1ButtonAssign(new int[] { 1, 2, 3, 4, 5, 6, 7, 8 });
        assertArrayEquals(assign, option.getJs1ButtonAssign());
    }

    @Test
    public void keyPressReachesTheView() {
        View up = player.findViewById(R.id.up);
        touch(MotionEvent.ACTION_DOWN, centre(up));
        // The up key sends 0x11; pressed(0x11) is the string "0,17".
        assertEquals(Arrays.asList(pressed(0x11)), ShadowAmUiEvent.keyEvents);
        touch(MotionEvent.ACTION_UP, centre(up));
        assertEquals(Arrays.asList(pressed(0x11), released(0x11)), ShadowAmUiEvent.keyEvents);
    }

    @Test
    public void keySelectCyclesThroughTheStandardKeypads() {
        // what the key select's previous and next keys do (StarTouchListener, actions 43 and 44)
        UIDelegate keys = player.getKeyEditor();
        // The result comes from the stored keypad as well as the argument: from keypad 0 the
        // previous is 5, the last one.
        assertEquals(5, keys.previousKeyIndex(0));
        rebuild();
        assertNotNull(player.findViewById(R.id.Num5));
        assertNotNull(player.findViewById(R.id.arrowkey));
        assertTrue(background() instanceof ImageView);

        // Two calls with the same argument return 0, then 1, so each call moves the stored keypad
        // on.
        assertEquals(0, keys.nextKeyIndex(0));
        assertEquals(1, keys.nextKeyIndex(0));
        rebuild();
        assertNull(player.findViewById(R.id.Num5));
        assertTrue(((ImageView) background()).getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void positionChangeFramesTheKeyGroupsWhoseDragAndSaveStopOnHiddenStrings() {
        // what the key select's position change key does (StarTouchListener, action 45)
        UIDelegate.setMode(player, UIDelegate.MODE_POSITION_CHANGE);
        rebuild();
        UIDelegate ui = player.getUiDelegate();
        assertSame(ui.positionChangeListener, touchLayerListener());
        ViewGroup dpad = (ViewGroup) player.findViewById(R.id.arrowkey);
        assertNotNull(dpad.getChildAt(dpad.getChildCount() - 1).getBackground());

        // A drag's first touch on a group logs it, and the log reads a property whose key is hidden (internal/Log:25).
        assertThrows(LinkageError.class, () -> touch(MotionEvent.ACTION_DOWN, centre(dpad)));
        // Back saves the groups' places, but the database's name is hidden (star_on_androidDatabase:116): none opens.
        assertNull(UIDelegate.getJarDb(ui));
        player.onBackPressed();
        // Back leaves position change for play, puts the play listener back on the touch layer and
        // keeps the player open.
        assertEquals(UIDelegate.MODE_PLAY, UIDelegate.getMode());
        assertSame(ui.touchListener, touchLayerListener());
        assertFalse(player.isFinishing());
    }

    @Test
    public void menuAsksForKeySelect() {
        MenuList menu = Robolectric.buildActivity(MenuList.class).setup().get();
        PreferenceScreen keypad = (PreferenceScreen) menu.findPreference(menu.getText(R.string.prefScreen_intentVKEY));
        assertTrue(menu.onPreferenceClick(keypad));
        assertEquals(UIDelegate.MODE_KEY_SELECT, UIDelegate.getMode());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void engineThreadPausesAndResumesTheView() throws Exception {
        // The engine thread hands its results back through an array; join() makes its writes
        // visible here.
        final boolean[] paused = new boolean[2];
        Thread engine = new Thread() {
            public void run() {
                paused[0] = star_on_androidPauseManager.pauseApp2(1);
                paused[1] = star_on_androidPauseManager.isInitialized();
                star_on_androidPauseManager.resumeApp2(true);
            }
        };
        // A daemon thread that never returns cannot keep the test JVM from exiting.
        engine.setDaemon(true);
        engine.start();
        // The engine thread's calls need the main looper to run, so the looper is driven while
        // waiting; a plain join() would not end.
        while (engine.isAlive()) {
            idle();
            engine.join(10);
        }
        assertTrue(paused[0]);
        assertTrue(paused[1]);
        assertFalse(star_on_androidPauseManager.isInitialized());
    }

    @Test
    public void browserResultWakesTheEngineThreadThatWaits() throws Exception {
        // Starts at -1, so a 0 shows the engine thread did set it.
        final int[] result = { -1 };
        Thread engine = new Thread() {
            public void run() {
                result[0] = NativeAppBrowser.startWebBrowser("http://localhost/", false);
            }
        };
        engine.setDaemon(true);
        engine.start();
        ShadowActivity.IntentForResult started = null;
        // Polls until the browser is started for a result, or the engine thread ends without
        // starting it.
        while (started == null && engine.isAlive()) {
            engine.join(10);
            started = shadowOf(player).getNextStartedActivityForResult();
        }
        assertEquals(3, started.requestCode);
        // A cancelled browser result wakes the waiting thread, which returns 0.
        shadowOf(player).receiveResult(started.intent, android.app.Activity.RESULT_CANCELED, null);
        // Bounded wait: a thread still waiting fails the next assertion instead of hanging the
        // test.
        engine.join(5000);
        assertFalse(engine.isAlive());
        assertEquals(0, result[0]);
    }

    // The rules the keypad's touches rest on

    @Test
    public void keysAreHitWithinTheirMargins() {
        View soft3 = player.findViewById(R.id.Softkey3);
        View right = player.findViewById(R.id.right);
        // soft keys take 10 px around them, edges included
        tap(at(soft3, 20, -10));
        // 11 px above is outside the margin: the tap records nothing.
        tap(at(soft3, 20, -11));
        // the d-pad takes none
        tap(at(right, right.getWidth(), 0));
        // One pixel past the right edge, with no margin, records nothing.
        tap(at(right, right.getWidth() + 1, 0));
        // where margins overlap, the lower action wins: soft key 1's margin covers soft key 3's left edge
        tap(at(soft3, 5, 10));
        // Three hits: soft key 3 (0x17), the right key at its edge (0x12), soft key 1 through its
        // margin (0x15); the two misses add nothing.
        assertEquals(Arrays.asList(pressed(0x17), released(0x17), pressed(0x12), released(0x12),
                pressed(0x15), released(0x15)), ShadowAmUiEvent.keyEvents);
    }

    @Test
    public void onlyOneDirectionIsHeldAtATime() {
        float[] up = centre(player.findViewById(R.id.up));
        float[] down = centre(player.findViewById(R.id.down));
        float[] soft1 = centre(player.findViewById(R.id.Softkey1));
        touch(MotionEvent.ACTION_DOWN, up);
        // Pointer index 1 in the action's index bits (ACTION_POINTER_DOWN | 1 << 8, 0x105): down
        // comes while up is held and sends nothing.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), up, down);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), up, down);
        // other keys go on being pressed beside it
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), up, soft1);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), up, soft1);
        touch(MotionEvent.ACTION_UP, up);
        tap(down);
        // Up stays held across the soft-key press; down counts only once up is released.
        assertEquals(Arrays.asList(pressed(0x11), pressed(0x15), released(0x15), released(0x11),
                pressed(0x13), released(0x13)), ShadowAmUiEvent.keyEvents);
    }

    @Test
    public void aKeyWithoutAnImageViewIsPressedAgainAndSlidOffAsAnother() throws Exception {
        // as a button of the app's own keypad that stands outside any layout (UIDelegate.buildKeys)
        player.getUiDelegate().touchListener.keyData[UIDelegate.ACTION_UP].Image_PasteView = null;
        float[] up = centre(player.findViewById(R.id.up));
        float[] right = centre(player.findViewById(R.id.right));
        // pressed again at once, and held past the pressed image's delay (a timer on the real clock)
        tap(up);
        touch(MotionEvent.ACTION_DOWN, up);
        Thread.sleep(300);
        idle();
        touch(MotionEvent.ACTION_UP, up);
        // pressed once the repeat's time is past (the player's clock), and slid at once onto the next key
        SystemClock.sleep(300);
        touch(MotionEvent.ACTION_DOWN, up);
        touch(MotionEvent.ACTION_MOVE, up);
        touch(MotionEvent.ACTION_MOVE, right);
        touch(MotionEvent.ACTION_UP, right);
        idle();
        // Tap, second press, third press each give up (0x11) down and up; the slide releases up
        // and presses right (0x12).
        assertEquals(Arrays.asList(pressed(0x11), released(0x11), pressed(0x11), released(0x11),
                pressed(0x11), released(0x11), pressed(0x12), released(0x12)), ShadowAmUiEvent.keyEvents);
    }

    @Test
    public void draggedGroupStopsAtItsNeighbours() throws Exception {
        UIDelegate.setMode(player, UIDelegate.MODE_POSITION_CHANGE);
        rebuild();
        KeyPositionChangeTouchListener listener = player.getUiDelegate().positionChangeListener;
        // the state a drag of group 0 sets up: groups 0 (100x100 at 0,0) and 1 (100x100 at 200,0) on 400x400
        KeyPositionChangeTouchListener.HitRect[] rects = {
                listener.new HitRect(), listener.new HitRect() };
        rects[0].bounds = new Rect(0, 0, 100, 100);
        rects[1].bounds = new Rect(200, 0, 300, 100);
        set(listener, "rectInfo", rects);
        set(listener, "activeIndex", 0);
        set(listener, "displayFrame", new Rect(0, 0, 400, 400));
        set(listener, "statusBarTop", 0);
        // resolveOverlap(left, top, right, bottom) returns the rectangle where the active group
        // may stand.
        Method resolve = KeyPositionChangeTouchListener.class.getDeclaredMethod(
                "resolveOverlap", int.class, int.class, int.class, int.class);
        resolve.setAccessible(true);
        // moved right onto group 1: it stops against group 1's left edge
        assertEquals(new Rect(100, 0, 200, 100), resolve.invoke(listener, 150, 0, 250, 100));
        // down and right while group 1 reaches into its rows: it stops beside group 1, not below
        assertEquals(new Rect(100, 50, 200, 150), resolve.invoke(listener, 150, 50, 250, 150));
        // moved down onto a group below: it stops on that group's top edge
        rects[1].bounds = new Rect(0, 200, 100, 300);
        // Rows 150..250 meet the group at 200, so the group is pushed up 50, to 100..200.
        assertEquals(new Rect(0, 100, 100, 200), resolve.invoke(listener, 0, 150, 100, 250));
        // no overlap: the place stands
        assertEquals(new Rect(150, 0, 250, 100), resolve.invoke(listener, 150, 0, 250, 100));
    }

    private static void set(Object target, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on the object's own class, not on its
        // superclasses.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private void rebuild() {
        // Re-applying the configuration rebuilds the keypad for the current mode.
        player.applyConfiguration(player.getResources().getConfiguration());
        idle();
    }

    private static void idle() {
        // Runs every task on the main looper that is due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View.OnTouchListener touchLayerListener() {
        View layer = player.findViewById(R.id.MultiTouchButton);
        // The listener on the touch layer shows which mode the keypad was built for.
        return shadowOf(layer).getOnTouchListener();
    }

    private View background() {
        // Child 0 of the touch layer's parent: the app screen in the standard keypad, the
        // background image in the others.
        return ((ViewGroup) player.findViewById(R.id.MultiTouchButton).getParent()).getChildAt(0);
    }

    private static String pressed(int keyCode) {
        // "0," marks a press and "1," a release, with the code in decimal: pressed(0x11) is
        // "0,17".
        return "0," + keyCode;
    }

    private static String released(int keyCode) {
        return "1," + keyCode;
    }

    /** A point in the window: the view's top left corner moved by dx, dy. */
    private static float[] at(View view, int dx, int dy) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Window coordinates, because the event goes to the activity's dispatchTouchEvent, not to
        // the view.
        return new float[] { location[0] + dx, location[1] + dy };
    }

    private static float[] centre(View view) {
        // Integer halves: a 45 px wide key gives dx 22.
        return at(view, view.getWidth() / 2, view.getHeight() / 2);
    }

    private void tap(float[] point) {
        touch(MotionEvent.ACTION_DOWN, point);
        touch(MotionEvent.ACTION_UP, point);
    }

    /** Sends a touch to the player, one pointer per point (pointer ids 0, 1, ...). */
    private void touch(int action, float[]... points) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Ids follow the points' order, so pointer index i is also pointer id i.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time equals event time on every event, with precision 1, pressure 0 and no flags,
        // device or source.
        MotionEvent event = MotionEvent.obtain(now, now, action, points.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        player.dispatchTouchEvent(event);
        // The event goes back to MotionEvent's pool once dispatched.
        event.recycle();
    }
}
