/*
 * Starts StarPlayer with a sample app tag before each test and drives three calls the engine makes
 * into it: setting a soft-key label, a camera launch that blocks until a scan result comes back,
 * and invoking another app through NativeAppInvoker. Each test idles the main looper by hand so
 * that work these calls post to it runs before the effect is checked. The camera and invoke tests
 * carry timeouts because their polling loops would spin forever if the effect never appeared.
 */
package com.valrolix.star_on_android.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.valrolix.star_on_android.R;
import com.valrolix.star_on_android.StarAppTag;
import com.valrolix.star_on_android.StarPlayer;
import com.valrolix.star_on_androidPauseManager;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** What the engine asks of the running player: soft-key labels, the camera, invoking an app. */
@RunWith(RobolectricTestRunner.class)
public class PlayerServicesTest {
    private StarPlayer player;

    @Before
    public void startPlayer() {
        // The tag is passed under EXTRA_APP_TAG; setup() runs create through resume, so the
        // player's views exist for findViewById in the tests.
        StarAppTag tag = new StarAppTag(9, "App", "http://localhost/app.jam", null, null, null, null);
        player = Robolectric.buildActivity(StarPlayer.class, new Intent(RuntimeEnvironment.getApplication(), StarPlayer.class)
                .putExtra(StarPlayer.EXTRA_APP_TAG, tag)).setup().get();
    }

    @Test
    public void softKeyLabelIsShownCutToEightColumns() {
        // A ten-character label for soft key 0 is expected on Softkey1 as its first eight
        // characters, ABCDEFGH; the idle lets the posted label update run before the button is
        // read.
        JkSoftkey.setLabel("ABCDEFGHIJ", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ABCDEFGH", ((Button) player.findViewById(R.id.Softkey1)).getText().toString());
    }

    @Test(timeout = 20000)
    public void cameraLaunchWaitsForTheScanResult() throws Exception {
        // A one-element array lets the anonymous thread hand the camera result back to the test.
        final int[] result = {0};
        Thread engine = new Thread() {
            public void run() {
                // launch blocks its caller until a result arrives, so it runs on its own thread;
                // the arguments 1 and 2 are passed as they stand.
                result[0] = NativeAppCamera.launch(1, 2);
            }
        };
        engine.start();
        ShadowActivity.IntentForResult started = null;
        // Keeps idling the main looper until the player has started an activity for result, which
        // the launch posts from the engine thread.
        while (started == null) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(player).getNextStartedActivityForResult();
        }
        assertEquals(CameraActivity.class.getName(), started.intent.getComponent().getClassName());
        // The camera screen is started with request code 5; the result code 3 delivered for that
        // intent is what launch is expected to return.
        assertEquals(5, started.requestCode);
        // the scan screen's result reaches the player, which hands it on
        shadowOf(player).receiveResult(started.intent, 3, null);
        // Waits up to 10 s for launch to return after the result is delivered; the 20 s test
        // timeout bounds the whole case.
        engine.join(10000);
        assertEquals(3, result[0]);
    }

    @Test(timeout = 20000)
    public void invokedAppPausesThePlayerUntilItFinishes() throws Exception {
        // invoke and invokeFinish are not public, so they are reached by reflection; both are
        // static, hence the null receiver in the calls below.
        Method invoke = NativeAppInvoker.class.getDeclaredMethod("invoke");
        Method finish = NativeAppInvoker.class.getDeclaredMethod("invokeFinish", boolean.class);
        invoke.setAccessible(true);
        finish.setAccessible(true);
        // 0 means the invocation was accepted; the pause comes later, so the loop below waits for
        // the pause manager to report initialized.
        assertEquals(0, invoke.invoke(null));
        while (!star_on_androidPauseManager.isInitialized()) {   // the worker pauses the player
            idleFor10ms();
        }
        assertEquals(-1, invoke.invoke(null));   // one at a time
        finish.invoke(null, true);               // the engine: the invoked app is done
        // Once the invoked app is reported finished, getState goes back to 0, and by then the
        // player must no longer be paused.
        while (NativeAppInvoker.getState() != 0) {
            idleFor10ms();
        }
        assertFalse(star_on_androidPauseManager.isInitialized());
    }

    /**
     * Runs pending main-looper work, then sleeps 10 ms so other threads can progress before the
     * next check.
     */
    private static void idleFor10ms() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }
}
