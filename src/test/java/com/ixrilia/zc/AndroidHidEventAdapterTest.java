package com.ixrilia.zc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.input.InputManager;
import android.view.InputDevice;
import android.view.KeyEvent;

import com.valrolix.star_on_android.JS1ConfigActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInputDevice;

/** A gamepad of the handset used as the controller: the screen hands its keys to the adapter. */
@RunWith(RobolectricTestRunner.class)
public class AndroidHidEventAdapterTest {

    @Test
    public void gamepadKeysOnTheSettingsScreenBecomeButtonEvents() throws Exception {
        InputDevice gamepad = ShadowInputDevice.makeInputDeviceNamed("pad");
        InputManager inputManager = (InputManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.INPUT_SERVICE);
        shadowOf(inputManager).addInputDevice(gamepad);
        ControllerTest.Events events = new ControllerTest.Events();
        Controller controller = new Controller(Controller.CONTROLLER_1);
        controller.addButtonListener(events);
        controller.connect(new AndroidHidEventAdapter(gamepad.getId(), "pad"));

        JS1ConfigActivity activity = Robolectric.setupActivity(JS1ConfigActivity.class);
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_B, 0, 0,
                gamepad.getId(), 0));
        controller.disconnect();

        assertEquals("press 1/" + Controller.GAME_B, events.next());
    }
}
