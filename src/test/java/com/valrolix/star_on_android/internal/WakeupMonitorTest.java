package com.valrolix.star_on_android.internal;

import static org.junit.Assert.assertArrayEquals;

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
        int[][] wakeups = (int[][]) sleepOn.invoke(null, new int[] {6, 0}, 50L);
        assertArrayEquals(new int[][] {{6, 0, 0}}, wakeups);
    }
}
