package com.valrolix.star_on_android.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.junit.Test;

/** The engine's sleep with a timeout wakes on the timer (WakeupMonitor.sleepOn, called by JNI). */
public class WakeupMonitorTest {
    @Test(timeout = 10000)
    public void sleepWithTimeoutWakesOnTheTimer() throws Exception {
        // wakes reach a sleeping engine only while this flag is set; otherwise they wait for it
        WakeupMonitor.setSuspended(true);
        Method sleepOn = WakeupMonitor.class.getDeclaredMethod("sleepOn", int[].class, long.class);
        sleepOn.setAccessible(true);
        // With nothing else to wake the engine, the 50 ms timeout gives the one wake returned.
        int[][] wakeups = (int[][]) sleepOn.invoke(null, new int[] {6, 0}, 50L);
        assertArrayEquals(new int[][] {{6, 0, 0}}, wakeups);
    }

    @Test
    public void timerFiringBeforeTheEngineSleepsStillWakesIt() throws Exception {
        WakeupMonitor.setSuspended(true);
        final Method sleepOn = WakeupMonitor.class.getDeclaredMethod("sleepOn", int[].class, long.class);
        sleepOn.setAccessible(true);
        Thread engine = new Thread() {
            public void run() {
                try {
                    sleepOn.invoke(null, new int[] {6}, 1L);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        // Daemon, so an engine that never wakes does not keep the JVM from exiting.
        engine.setDaemon(true);
        Field lock = WakeupMonitor.class.getDeclaredField("lock");
        lock.setAccessible(true);
        // While this lock is held, the engine cannot get into its sleep.
        synchronized (lock.get(null)) {   // the engine gets to its sleep after the timer has fired
            engine.start();
            while (engine.getState() != Thread.State.BLOCKED) {
                Thread.yield();
            }
            // 100 ms is far past the 1 ms timeout, so the timer has fired before the engine
            // sleeps; if that wake were lost, the engine would still be alive after the join.
            Thread.sleep(100);
        }
        engine.join(5000);
        assertFalse(engine.isAlive());
    }
}
