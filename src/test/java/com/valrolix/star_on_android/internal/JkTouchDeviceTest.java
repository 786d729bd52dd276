/*
 * Starts a StarPlayer, turns the touch device on through JkTouchDevice's private enable, and sends
 * the player MotionEvents as the framework would. What the engine receives is read from
 * ShadowAmUiEvent.touchEvents, which playerWithTouches empties before each test's touches. The
 * first test checks that points are mapped by the player's scale and that a touch outside the
 * app's screen view is not passed on. The second test, with EngineTakesTouches added, checks the
 * order of events when a second finger lands during a drag.
 */
package com.valrolix.star_on_android.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valrolix.star_on_android.R;
import com.valrolix.star_on_android.StarAppTag;
import com.valrolix.star_on_android.StarPlayer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import stubs.player.ShadowAmUiEvent;

/** The engine turns the touch device on (JkTouchDevice.enable); touches on the app's screen reach it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAmUiEvent.class)
public class JkTouchDeviceTest {
    /** The engine as it takes a touch and a drag. */
    @Implements(AmUiEvent.class)
    public static class EngineTakesTouches {
        /**
         * Records each touch in the same list as ShadowAmUiEvent and reports it as taken by
         * returning true.
         */
        @Implementation
        protected static boolean notifyTouchEvent(int type, long x, long y) {
            ShadowAmUiEvent.touchEvents.add(type + "," + x + "," + y);
            return true;
        }
    }

    private static StarPlayer playerWithTouches() throws Exception {
        StarAppTag tag = new StarAppTag(5, "App", "http://localhost/app.jam", null, null, null, null);
        // setup takes the activity through create, start and resume, so its views exist before
        // enable runs.
        StarPlayer player = Robolectric.buildActivity(StarPlayer.class, new Intent(RuntimeEnvironment.getApplication(), StarPlayer.class)
                .putExtra(StarPlayer.EXTRA_APP_TAG, tag)).setup().get();
        Method enable = JkTouchDevice.class.getDeclaredMethod("enable", boolean.class);
        enable.setAccessible(true);
        // enable is private and static, hence the reflection with a null target; the call must
        // return true.
        assertTrue((Boolean) enable.invoke(null, true));
        // Idles the main looper so that work posted by enable runs before the test touches
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAmUiEvent.touchEvents.clear();
        return player;
    }

    private static View screen(StarPlayer player) {
        // The view the app draws on is taken as the first child of the layout that holds
        // MultiTouchButton.
        return ((ViewGroup) player.findViewById(R.id.MultiTouchButton).getParent()).getChildAt(0);
    }

    @Test
    public void touchesOnTheScreenReachTheEngineInItsCoordinates() throws Exception {
        StarPlayer player = playerWithTouches();
        View view = screen(player);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Expected coordinates are the offsets into the view divided by this scale and truncated;
        // with a scale of 2, (30, 40) becomes (15, 20).
        float scale = player.getScale();

        tap(player, at[0] + 30, at[1] + 40);
        tap(player, at[0] + 30, at[1] + view.getHeight() + 1);   // on the keypad below it
        // Across both taps only one event arrives: type 0 at the first tap's point.
        assertEquals(1, ShadowAmUiEvent.touchEvents.size());
        assertEquals("0," + (int) (30 / scale) + "," + (int) (40 / scale), ShadowAmUiEvent.touchEvents.get(0));
    }

    @Test
    @Config(shadows = EngineTakesTouches.class)
    public void aSecondFingerEndsTheDragBeforeThePinch() throws Exception {
        StarPlayer player = playerWithTouches();
        int[] at = new int[2];
        screen(player).getLocationInWindow(at);
        touch(player, MotionEvent.ACTION_DOWN, at[0] + 30, at[1] + 40);
        touch(player, MotionEvent.ACTION_MOVE, at[0] + 30, at[1] + 80);   // past the drag threshold
        // The new finger's pointer index, 1, sits in the action's upper bits via
        // ACTION_POINTER_INDEX_SHIFT, and both fingers' positions are given.
        touch(player, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                at[0] + 30, at[1] + 80, at[0] + 60, at[1] + 80);
        List<String> types = new ArrayList<String>();
        // Only the type, the first comma-separated field of each event, is compared.
        for (String event : ShadowAmUiEvent.touchEvents) {
            types.add(event.split(",")[0]);
        }
        assertEquals("[0, 2, 5]", types.toString());   // down, drag start, drag end
    }

    /** One event with a finger at each x, y pair given; finger i has id i. */
    private static void touch(StarPlayer player, int action, float... xy) {
        // Pairs are read from xy in order; an odd trailing value is dropped by the integer
        // division.
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[fingers.length];
        for (int i = 0; i < fingers.length; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; meta state, button state, device, edge flags,
        // source and flags are 0, and the x and y precision are 1.
        MotionEvent event = MotionEvent.obtain(now, now, action, fingers.length, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
        player.dispatchTouchEvent(event);
        // recycle hands the event back to MotionEvent's pool once the player has dispatched it.
        event.recycle();
    }

    private static void tap(StarPlayer player, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up share one time and one point, so the tap has no movement.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        player.dispatchTouchEvent(down);
        down.recycle();
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0);
        player.dispatchTouchEvent(up);
        up.recycle();
    }
}
