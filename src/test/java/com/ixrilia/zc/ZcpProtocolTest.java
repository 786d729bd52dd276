/*
 * Checks how the controller handles the device's configuration and reports once connected, using
 * the shadowed socket. setUp registers one ControllerTest.Events recorder as both status and
 * button listener, so all events land in a single ordered queue. connect also consumes the
 * "connected" entry. Tests that change the device's configuration call
 * ShadowJs1Socket.setConfiguration before connecting.
 */
package com.ixrilia.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.zc.ShadowJs1Socket;

/** The rules of the controller protocol that ZcpProtocolHandler applies to the device's reports. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJs1Socket.class)
public class ZcpProtocolTest {

    Controller controller;
    ControllerTest.Events events;

    @Before
    public void setUp() {
        controller = new Controller(Controller.CONTROLLER_1);
        events = new ControllerTest.Events();
        controller.addStatusListener(events);
        controller.addButtonListener(events);
    }

    void connect() throws Exception {
        controller.connect(new AndroidStreamConnector("JS1", "0011223344aa"));
        assertEquals("connected", events.next());
    }

    @Test
    public void aDeviceWithJoysticksButNoSampleSizeIsRefused() throws Exception {
        // Per the test's name this is a device with joysticks and a sample size of 0, which
        // connect must refuse with an IOException.
        ShadowJs1Socket.setConfiguration(8, 2, 0, 1, 1);
        try {
            controller.connect(new AndroidStreamConnector("JS1", "0011223344aa"));
            fail();
        } catch (IOException expected) {
        }
        assertFalse(controller.isConnected());
        ShadowJs1Socket.hangUp();
    }

    @Test
    public void sortedKeyReportsAreDiffedIntoPressesAndReleases() throws Exception {
        connect();
        // Each holdButtons call reports the full set of held keys, and the handler diffs it
        // against the previous set.
        ShadowJs1Socket.holdButtons(9, 4);
        ShadowJs1Socket.holdButtons(4, 7);
        ShadowJs1Socket.holdButtons(4, 9);
        ShadowJs1Socket.holdButtons();

        // Trace: {9,4} gives press 4, press 9. {4,7} gives press 7, release 9. {4,9} gives release
        // 7, press 9. Empty gives release 4, release 9. Within one report, changes come in
        // ascending key order.
        String[] expected = { "press 4/0", "press 9/0", "press 7/0", "release 9/0",
            "release 7/0", "press 9/0", "release 4/0", "release 9/0" };
        for (String event : expected) {
            assertEquals(event, events.next());
        }
    }

    @Test
    public void batteryLevelsAreClampedToTheReportedRange() throws Exception {
        connect();
        // 150 is above the reported maximum of 100 and comes out as 100; 40 passes unchanged.
        ShadowJs1Socket.reportBattery(150);
        ShadowJs1Socket.reportBattery(40);

        assertEquals("battery 100/100", events.next());
        assertEquals("battery 40/100", events.next());
    }

    @Test
    public void renamingNeedsProtocolVersionOneOne() throws Exception {
        ShadowJs1Socket.setConfiguration(8, 1, 8, 1, 0);
        connect();
        assertFalse(controller.supportsSetDeviceLocalNameRequest());
        controller.disconnect();
        events.next();

        // The two configurations differ only in the last argument, 0 then 1. Only the second makes
        // supportsSetDeviceLocalNameRequest true.
        ShadowJs1Socket.setConfiguration(8, 1, 8, 1, 1);
        connect();
        assertTrue(controller.supportsSetDeviceLocalNameRequest());
    }
}
