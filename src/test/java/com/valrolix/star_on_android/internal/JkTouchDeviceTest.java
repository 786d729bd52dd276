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

/** The engine turns the touch device on (JkTouchDevice.enable); touches on the app's screen reach it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JkTouchDeviceTest.EngineTouches.class)
public class JkTouchDeviceTest {
    /** Keeps the touch events the engine is sent; like the native without an engine, takes none. */
    @Implements(AmUiEvent.class)
    public static class EngineTouches {
        static final List<String> events = new ArrayList<String>();

        @Implementation
        protected static boolean notifyTouchEvent(int type, long x, long y) {
            events.add(type + "," + x + "," + y);
            return false;
        }
    }

    @Test
    public void touchesOnTheScreenReachTheEngineInItsCoordinates() throws Exception {
        StarAppTag tag = new StarAppTag(5, "App", "http://localhost/app.jam", null, null, null, null);
        StarPlayer player = Robolectric.buildActivity(StarPlayer.class, new Intent(RuntimeEnvironment.getApplication(), StarPlayer.class)
                .putExtra(StarPlayer.EXTRA_APP_TAG, tag)).setup().get();
        Method enable = JkTouchDevice.class.getDeclaredMethod("enable", boolean.class);
        enable.setAccessible(true);
        assertTrue((Boolean) enable.invoke(null, true));
        shadowOf(Looper.getMainLooper()).idle();

        View view = ((ViewGroup) player.findViewById(R.id.MultiTouchButton).getParent()).getChildAt(0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float scale = player.fc();

        tap(player, at[0] + 30, at[1] + 40);
        tap(player, at[0] + 30, at[1] + view.getHeight() + 1);   // on the keypad below it
        assertEquals(1, EngineTouches.events.size());
        assertEquals("0," + (int) (30 / scale) + "," + (int) (40 / scale), EngineTouches.events.get(0));
    }

    private static void tap(StarPlayer player, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        player.dispatchTouchEvent(down);
        down.recycle();
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0);
        player.dispatchTouchEvent(up);
        up.recycle();
    }
}
