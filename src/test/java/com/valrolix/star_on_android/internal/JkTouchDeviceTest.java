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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.player.ShadowAmUiEvent;

/** The engine turns the touch device on (JkTouchDevice.enable); touches on the app's screen reach it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAmUiEvent.class)
public class JkTouchDeviceTest {
    @Test
    public void touchesOnTheScreenReachTheEngineInItsCoordinates() throws Exception {
        StarAppTag tag = new StarAppTag(5, "App", "http://localhost/app.jam", null, null, null, null);
        StarPlayer player = Robolectric.buildActivity(StarPlayer.class, new Intent(RuntimeEnvironment.getApplication(), StarPlayer.class)
                .putExtra(StarPlayer.EXTRA_APP_TAG, tag)).setup().get();
        Method enable = JkTouchDevice.class.getDeclaredMethod("enable", boolean.class);
        enable.setAccessible(true);
        assertTrue((Boolean) enable.invoke(null, true));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAmUiEvent.touchEvents.clear();

        View view = ((ViewGroup) player.findViewById(R.id.MultiTouchButton).getParent()).getChildAt(0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float scale = player.fc();

        tap(player, at[0] + 30, at[1] + 40);
        tap(player, at[0] + 30, at[1] + view.getHeight() + 1);   // on the keypad below it
        assertEquals(1, ShadowAmUiEvent.touchEvents.size());
        assertEquals("0," + (int) (30 / scale) + "," + (int) (40 / scale), ShadowAmUiEvent.touchEvents.get(0));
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
