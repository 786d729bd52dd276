/*
 * Calls JkLocationManager's private static gpsStart and gpsStop through reflection and runs its
 * polling task and location callback directly. Robolectric shadows the manager so that timeout and
 * out-of-service reports are recorded as strings. The methods run in name order, which puts the
 * deadlock check after the polling test.
 */
package com.valrolix.star_on_android.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.location.Location;
import android.os.SystemClock;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The engine's GPS (JkLocationManager.gpsStart/gpsStop, called by JNI) and the fixes the framework sends it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JkLocationManagerTest.EngineEvents.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JkLocationManagerTest {
    /** Keeps what JkLocationManager reports to the engine. */
    @Implements(JkLocationManager.class)
    public static class EngineEvents {
        /**
         * A plain ArrayList, filled only on the thread that runs the polling task in this file.
         */
        static final List<String> events = new ArrayList<String>();

        @Implementation
        protected static void nativeLocationNotifyTimeout(int mode) {
            events.add("timeout," + mode);
        }

        @Implementation
        protected static void nativeLocationNotifyOutOfService(int mode) {
            events.add("outOfService," + mode);
        }
    }

    /**
     * Looks up a declared method by name and parameter types and calls it with a null target,
     * which works only for static methods.
     */
    private static Object call(String name, Class<?>[] types, Object... args) throws Exception {
        Method method = JkLocationManager.class.getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method.invoke(null, args);
    }

    @Test
    public void intervalPollingBeforeAnyFixReportsTheTimeout() throws Exception {
        // The clock is set to a fixed value before the GPS is started.
        SystemClock.setCurrentTimeMillis(1700000000000L);
        Class<?> i = int.class;
        call("gpsStart", new Class<?>[] {i, i, i, i, i}, 1, 0, 1000, 5000, 1);
        // Cleared after gpsStart, so only what the polling task reports is checked.
        EngineEvents.events.clear();
        new JkLocationManager().new PollingTask().run();   // started by the timeout task: no fix yet
        call("gpsStop", new Class<?>[] {i}, -1);
        assertEquals("[timeout,1]", EngineEvents.events.toString());
    }

    /** Runs last: without one lock order the two threads stay deadlocked. */
    @Test
    public void satellitesAreCountedWhileAFixWaitsForTheTaskLock() throws Exception {
        final Thread fix = new Thread() {
            public void run() {
                new JkLocationManager().onLocationChanged(new Location("gps"));
            }
        };
        Thread task = new Thread() {
            public void run() {
                synchronized (JkLocationManager.getLock()) {   // as the poll and timeout tasks hold it
                    // The fix thread starts while this thread holds the lock, so onLocationChanged
                    // can go on only until it needs a monitor held elsewhere.
                    fix.start();
                    // BLOCKED means the fix thread is waiting to enter a monitor; only then is
                    // getSatelliteCount called, with the fix stopped partway through.
                    while (fix.getState() != Thread.State.BLOCKED) {
                        Thread.yield();
                    }
                    JkLocationManager.getSatelliteCount();
                }
            }
        };
        // Daemon threads let the JVM exit even if both threads stay stuck.
        fix.setDaemon(true);
        task.setDaemon(true);
        task.start();
        // Five seconds is the limit; a task thread still alive after that counts as a deadlock.
        task.join(5000);
        assertFalse(task.isAlive());
    }
}
