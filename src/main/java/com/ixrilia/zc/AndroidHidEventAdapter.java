/*
 * Turns one Android input device into a controller by mapping its gamepad keys and stick axes onto
 * the controller's button and joystick events. connect builds a Configuration from the fixed
 * GAMEPAD mapping, registers the adapter with the HidEventAdapterManager and fires the connection
 * event. After that, the manager passes in the activity's key and motion events, and the adapter
 * acts only on those from its own device id. disconnect unregisters the adapter and fires the
 * disconnection event.
 */
package com.ixrilia.zc;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ixrilia.zc.hid.android.HidButton;
import com.ixrilia.zc.hid.android.HidEventAdapterManager;
import com.ixrilia.zc.hid.android.HidEventConfigure;
import com.ixrilia.zc.hid.android.HidJoystick;
import com.ixrilia.zc.hid.android.IHidEventAdapter;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * A gamepad or joystick input device of the handset, seen as a controller.
 * The activity hands its key and motion events over through the {@link HidEventAdapterManager};
 * the events of this device become the controller's button and joystick events.
 */
public final class AndroidHidEventAdapter extends EventAdapter implements IHidEventAdapter {

    /** Start of the uri of an input device; the device id follows. */
    public static final String URI_PREFIX = "hid:";

    /**
     * Only the sample size is set here; dispatchGenericMotionEvent later takes its min and max
     * from the configuration built with it.
     */
    private static final int BITS_PER_SAMPLE = 8;

    /** The gamepad mapping: A, B, X, Y are buttons 0-3, the D-pad buttons 4-7. */
    private static final HidEventConfigure GAMEPAD = new HidEventConfigure() {
        private final List<HidButton> buttons = Arrays.asList(
                new HidButton(KeyEvent.KEYCODE_BUTTON_A, 0),
                new HidButton(KeyEvent.KEYCODE_BUTTON_B, 1),
                new HidButton(KeyEvent.KEYCODE_BUTTON_X, 2),
                new HidButton(KeyEvent.KEYCODE_BUTTON_Y, 3),
                new HidButton(KeyEvent.KEYCODE_DPAD_UP, 4),
                new HidButton(KeyEvent.KEYCODE_DPAD_DOWN, 5),
                new HidButton(KeyEvent.KEYCODE_DPAD_LEFT, 6),
                new HidButton(KeyEvent.KEYCODE_DPAD_RIGHT, 7));
        private final List<HidJoystick> joysticks = Arrays.asList(
                new HidJoystick(MotionEvent.AXIS_X, MotionEvent.AXIS_Y));

        public List<HidJoystick> getJoystickList() {
            return joysticks;
        }

        public List<HidButton> getButtonList() {
            return buttons;
        }

        public Set<String> getInputDeviceNameSet() {
            return null;
        }
    };

    /**
     * Indexed by button id in connect: A to GAME_A, B to GAME_B, X to GAME_C, Y to GAME_D, then
     * up, down, left and right. A button id outside 0-7 would overrun this array.
     */
    private static final int[] GAME_ACTIONS = {
        Controller.GAME_A, Controller.GAME_B, Controller.GAME_C, Controller.GAME_D,
        Controller.GAME_UP, Controller.GAME_DOWN, Controller.GAME_LEFT, Controller.GAME_RIGHT
    };

    private final int inputDeviceId;
    private final String name;
    /**
     * Every instance uses the same GAMEPAD mapping, so all of them report eight buttons and one
     * joystick.
     */
    private final HidEventConfigure configure = GAMEPAD;
    /**
     * Written by connect and disconnect and read by both dispatch methods; volatile makes a change
     * visible to the dispatching thread at once.
     */
    private volatile boolean connected;

    public AndroidHidEventAdapter(int inputDeviceId, String name) {
        this.inputDeviceId = inputDeviceId;
        this.name = name;
    }

    /**
     * Returns an adapter for an input device uri, or null if the uri is not one.
     */
    static IStreamConnector createInstance(String uri, String name) {
        // For example, "hid:5" gives an adapter for input device 5, while "hid:pad" fails to parse
        // and gives null.
        if (uri == null || !uri.startsWith(URI_PREFIX)) {
            return null;
        }
        try {
            return new AndroidHidEventAdapter(Integer.parseInt(uri.substring(URI_PREFIX.length())), name);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public String getName() {
        return name;
    }

    public String getUri() throws IOException {
        return URI_PREFIX + inputDeviceId;
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect() throws IOException {
        // Needs setController to have been called first, since getController() is used below
        // without a null check.
        List<HidButton> buttons = configure.getButtonList();
        Configuration configuration = new Configuration();
        configuration.setButtonCount(buttons.size());
        for (HidButton button : buttons) {
            configuration.setButtonGameAction(button.getButtonId(), GAME_ACTIONS[button.getButtonId()]);
        }
        configuration.setJoystickCount(configure.getJoystickList().size());
        configuration.setJoystickBitsPerSample(BITS_PER_SAMPLE);

        // The flag is set and the adapter registered before the connection event fires, so input
        // arriving while listeners handle that event already reaches this controller.
        connected = true;
        HidEventAdapterManager.getInstance().addHidEventAdapter(this);
        getController().setConfiguration(configuration);
        getController().fire_connectionEvent(configuration);
    }

    public void disconnect() throws IOException {
        // Guarded so that a second call neither unregisters again nor fires a second disconnection
        // event.
        if (connected) {
            connected = false;
            HidEventAdapterManager.getInstance().removeHidEventAdapter(this);
            getController().fire_disconnectionEvent();
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Declining other devices' events lets the manager offer them to the next adapter in its
        // list.
        if (!connected || event.getDeviceId() != inputDeviceId) {
            return false;
        }
        for (HidButton button : configure.getButtonList()) {
            if (button.getKeyCode() == event.getKeyCode()) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Only the first ACTION_DOWN fires a press; key auto-repeat downs have a
                    // nonzero repeat count and are consumed silently.
                    if (event.getRepeatCount() == 0) {
                        getController().fire_buttonPressed(button.getButtonId());
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    getController().fire_buttonReleased(button.getButtonId());
                }
                // An event with a mapped key code is consumed even when its action is neither down
                // nor up.
                return true;
            }
        }
        return false;
    }

    /**
     * Each joystick's axes, from -1.0 to 1.0, are passed on as values of the configured sample size.
     */
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        if (!connected || event.getDeviceId() != inputDeviceId) {
            return false;
        }
        Configuration configuration = getController().getConfiguration();
        int min = configuration.getMinJoystickValue();
        int max = configuration.getMaxJoystickValue();
        List<HidJoystick> joysticks = configure.getJoystickList();
        for (int i = 0; i < joysticks.size(); i++) {
            HidJoystick joystick = joysticks.get(i);
            // Each axis value is multiplied by max and rounded; with a max of 100, a reading of
            // -0.35 gives -35 and 0.5 gives 50. min is passed on only as the reported lower bound.
            int x = Math.round(event.getAxisValue(joystick.getXAxis()) * max);
            int y = Math.round(event.getAxisValue(joystick.getYAxis()) * max);
            getController().fire_joystickMoved(i, x, y, min, max, min, max);
        }
        // Every motion event from this device is consumed, whichever axes it moved.
        return true;
    }
}
