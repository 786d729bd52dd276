/*
 * Connects a Controller through an AndroidStreamConnector to the Bluetooth socket that
 * ShadowJs1Socket replaces, then checks what the listeners are told. setUp makes a fresh
 * controller and an Events recorder as its status listener. Each test connects first and drains
 * the "connected" entry with next. It then drives the shadow, by moving the stick or hanging up,
 * and reads the queued texts in order. Events is also used by the other controller tests in this
 * package.
 */
package com.ixrilia.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixrilia.zc.event.BatteryEvent;
import com.ixrilia.zc.event.ButtonEvent;
import com.ixrilia.zc.event.ControllerEvent;
import com.ixrilia.zc.event.DisconnectEvent;
import com.ixrilia.zc.event.IButtonListener;
import com.ixrilia.zc.event.IStatusListener;
import com.ixrilia.zc.util.JoystickToButtonAdapter;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.zc.ShadowJs1Socket;

/** A controller connected over Bluetooth to the stand-in device, as the connection dialogs do it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJs1Socket.class)
public class ControllerTest {

    /** Records every event as a short text, in the order the listeners get them. */
    static final class Events implements IButtonListener, IStatusListener {
        /**
         * A thread-safe queue, so the test thread can wait for entries added by whichever thread
         * calls the listeners.
         */
        final LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<String>();

        public void buttonPressed(ButtonEvent e) {
            queue.add("press " + e.getButtonId() + "/" + e.getButtonGameAction());
        }

        public void buttonReleased(ButtonEvent e) {
            queue.add("release " + e.getButtonId() + "/" + e.getButtonGameAction());
        }

        public void batteryUpdate(BatteryEvent e) {
            queue.add("battery " + e.getLevel() + "/" + e.getMaximumLevel());
        }

        public void connected(ControllerEvent e) {
            queue.add("connected");
        }

        public void disconnected(DisconnectEvent e) {
            // The isUnexpected flag alone decides between "lost" and "disconnected", which
            // disconnectIsExpectedOnlyWhenAskedFor tells apart.
            queue.add(e.isUnexpected() ? "lost" : "disconnected");
        }

        /**
         * Gives null when nothing arrives within five seconds, so a missing event fails the
         * assertEquals instead of hanging the test.
         */
        String next() throws InterruptedException {
            return queue.poll(5, TimeUnit.SECONDS);
        }
    }

    Controller controller;
    Events events;

    @Before
    public void setUp() {
        controller = new Controller(Controller.CONTROLLER_1);
        events = new Events();
        controller.addStatusListener(events);
    }

    void connect() throws IOException {
        controller.connect(new AndroidStreamConnector("JS1 device", "0011223344aa"));
    }

    @Test
    public void connectValidatesTheDeviceAndTakesItsConfiguration() throws Exception {
        connect();

        assertTrue(controller.isConnected());
        assertEquals("connected", events.next());
        assertEquals("JS1 device", controller.getDeviceName());
        // The button count and the joystick range -128..127 come from the configuration the shadow
        // device reports during connect.
        assertEquals(8, controller.getConfiguration().getButtonCount());
        assertEquals(-128, controller.getConfiguration().getMinJoystickValue());
        assertEquals(127, controller.getConfiguration().getMaxJoystickValue());
    }

    @Test
    public void stickMovesBecomeDirectionButtons() throws Exception {
        JoystickToButtonAdapter adapter = new JoystickToButtonAdapter();
        adapter.addButtonListener(events);
        controller.addJoystickListener(adapter);
        connect();
        // Drops the "connected" entry so the next reads see only the stick's button events.
        events.next();

        // moveStick(0, 127, 0) must press RIGHT; moveStick(0, 0, -128) must first release RIGHT
        // and then press UP. The adapter's events carry button id -1.
        ShadowJs1Socket.moveStick(0, 127, 0);
        ShadowJs1Socket.moveStick(0, 0, -128);

        assertEquals("press -1/" + Controller.GAME_RIGHT, events.next());
        assertEquals("release -1/" + Controller.GAME_RIGHT, events.next());
        assertEquals("press -1/" + Controller.GAME_UP, events.next());
    }

    @Test
    public void disconnectIsExpectedOnlyWhenAskedFor() throws Exception {
        connect();
        events.next();
        controller.disconnect();
        assertEquals("disconnected", events.next());
        assertFalse(controller.isConnected());

        connect();
        events.next();
        // The device side closes the link without a disconnect call, so the controller must report
        // it as unexpected.
        ShadowJs1Socket.hangUp();
        assertEquals("lost", events.next());
    }
}
