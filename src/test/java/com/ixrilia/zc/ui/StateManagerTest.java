package com.ixrilia.zc.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixrilia.util.Strings;
import com.ixrilia.zc.AndroidStreamConnector;
import com.ixrilia.zc.Controller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.zc.ShadowJs1Socket;

/**
 * The connection UI's states, driven as its dialogs drive them. The string table's name is hidden,
 * so the test hands the library a table of placeholders ("sN" is entry N).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJs1Socket.class)
public class StateManagerTest {

    Controller controller;
    StateManager manager;

    @Before
    public void setUp() {
        Strings.setResourceName("/zc-strings.txt");
        Strings.getStrings().reload();
        controller = new Controller(Controller.CONTROLLER_1);
        manager = StateManager.getStateManager(controller);
    }

    static ProcessingDialogState awaitDone(State state) throws InterruptedException {
        ProcessingDialogState processing = (ProcessingDialogState) state;
        for (int i = 0; i < 500 && !processing.isDone(); i++) {
            Thread.sleep(10);
        }
        assertTrue(processing.isDone());
        return processing;
    }

    @Test
    public void disconnectAndReconnectRunThroughProcessingDialogs() throws Exception {
        AndroidStreamConnector device = new AndroidStreamConnector("JS1", "0011223344aa");
        controller.connect(device);
        manager.setLastStreamConnector(device);

        UserChoiceState connectedMenu = (UserChoiceState) ((HiddenState) manager.getHiddenState()).showMenu();
        assertArrayEquals(new String[] { "s4", "s20" }, connectedMenu.getChoiceList());
        State disconnecting = connectedMenu.select(0);
        assertEquals("s13 JS1", awaitDone(disconnecting).getMessage());
        MessageDialogState disconnected = (MessageDialogState) awaitDone(disconnecting).next();
        assertEquals("s14 JS1", disconnected.getMessage());
        assertFalse(controller.isConnected());

        UserChoiceState menu = (UserChoiceState) disconnected.dismiss();
        assertArrayEquals(new String[] { "s1", "s3", "s20" }, menu.getChoiceList());
        State connecting = menu.select(0);
        MessageDialogState connected = (MessageDialogState) awaitDone(connecting).next();
        assertEquals("s11 JS1", connected.getMessage());
        assertTrue(controller.isConnected());
        assertEquals(manager.getHiddenState(), connected.dismiss());
    }
}
