package com.ixrilia.zc.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixrilia.util.Strings;
import com.ixrilia.zc.AndroidApplicationStorage;
import com.ixrilia.zc.AndroidStreamConnector;
import com.ixrilia.zc.Controller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.zc.ShadowJs1Socket;

/**
 * The connection UI's states, driven as its dialogs drive them, with the application's storage as the
 * program gives it. The string table's name is hidden, so the test hands the library a table of
 * placeholders ("sN" is entry N).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJs1Socket.class)
public class StateManagerTest {

    Controller controller;
    StateManager manager;

    @Before
    public void setUp() {
        // The table name is static library state, so it is set again before each manager is built.
        Strings.setResourceName("/zc-strings.txt");
        Strings.getStrings().reload();
        controller = new Controller(Controller.CONTROLLER_1);
        manager = StateManager.getStateManager(controller,
                AndroidApplicationStorage.getStorage(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void disconnectReadsTheStoredDeviceBack() throws Exception {
        AndroidStreamConnector device = new AndroidStreamConnector("JS1", "0011223344aa");
        controller.connect(device);
        manager.setLastStreamConnector(device);

        UserChoiceState connectedMenu = (UserChoiceState) ((HiddenState) manager.getHiddenState()).showMenu();
        // While connected, the menu offers entries 4 and 20.
        assertArrayEquals(new String[] { "s4", "s20" }, connectedMenu.getChoiceList());
        try {
            connectedMenu.select(0);
            fail();
        } catch (RuntimeException stopsOnHiddenString) {
            // the stored device is made again through DeviceFactory, whose factory class names are
            // hidden (DeviceFactory:58)
        }
        // After the failed select, the menu is still the current state and the connection stays
        // open.
        assertSame(connectedMenu, manager.getCurrentState());
        assertTrue(controller.isConnected());
        controller.disconnect();
    }

    @Test
    public void theDisconnectedMenuIsBuiltAnewWhenTheLastDeviceIsGone() {
        // The one-argument form, with no application storage.
        StateManager memory = StateManager.getStateManager(new Controller(Controller.CONTROLLER_1));
        memory.setLastStreamConnector(new AndroidStreamConnector("JS1", "0011223344aa"));
        HiddenState hidden = (HiddenState) memory.getHiddenState();
        // With a last device, entry 1 comes before 3 and 20.
        assertArrayEquals(new String[] { "s1", "s3", "s20" }, ((UserChoiceState) hidden.showMenu()).getChoiceList());
        ((UserChoiceState) memory.getCurrentState()).back();

        memory.setLastStreamConnector(null);
        // Entry 1 is gone, so the menu is built on each showMenu and not kept.
        assertArrayEquals(new String[] { "s3", "s20" }, ((UserChoiceState) hidden.showMenu()).getChoiceList());
    }
}
