/*
 * Checks that a gamepad key pressed while the settings screen is open reaches a Controller's
 * button listeners. The controller is connected to an AndroidHidEventAdapter bound to that input
 * device's id. The settings activity is started above a running player. A key event is then
 * dispatched to the activity, and a press of button 1 with the GAME_B action must come out of the
 * listener queue.
 */
package com.ixrilia.zc;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.InputDevice;
import android.view.KeyEvent;

import com.valrolix.star_on_android.JS1ConfigActivity;
import com.valrolix.star_on_android.StarAppTag;
import com.valrolix.star_on_android.StarPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInputDevice;

/** A gamepad of the handset used as the controller: the screen hands its keys to the adapter. */
@RunWith(RobolectricTestRunner.class)
public class AndroidHidEventAdapterTest {

    @Test
    public void gamepadKeysOnTheSettingsScreenBecomeButtonEvents() throws Exception {
        InputDevice gamepad = ShadowInputDevice.makeInputDeviceNamed("pad");
        ControllerTest.Events events = new ControllerTest.Events();
        Controller controller = new Controller(Controller.CONTROLLER_1);
        controller.addButtonListener(events);
        controller.connect(new AndroidHidEventAdapter(gamepad.getId(), "pad"));

        // the settings screen is opened over a player
        Robolectric.buildActivity(StarPlayer.class, new Intent().putExtra(StarPlayer.EXTRA_APP_TAG,
                new StarAppTag(7, "App", "http://localhost/app.jam", null, null, null, null))).setup();
        JS1ConfigActivity activity = Robolectric.setupActivity(JS1ConfigActivity.class);
        // The event's device id is the gamepad's id, which is what lets the adapter bound to that
        // id take the key; KEYCODE_BUTTON_B is expected to become button 1.
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_B, 0, 0,
                gamepad.getId(), 0));
        // Disconnecting before reading is fine: Events has already queued the press, and next
        // waits up to five seconds for it.
        controller.disconnect();

        assertEquals("press 1/" + Controller.GAME_B, events.next());
    }
}
