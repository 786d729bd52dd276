/*
 * Schedules at most one pending WakeupMonitor.requestTimerWake on a shared daemon timer;
 * scheduling again replaces the previous wakeup and cancelWakeup drops it. Both methods
 * synchronize on the class.
 */
package com.valrolix.star_on_android.internal;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The timeout of WakeupMonitor.sleepOn: after the given time a timer wake is requested.
 */
final class WakeupMonitorTimer
{
    /**
     * A daemon thread, so a pending wakeup never keeps the process alive.
     */
    private static final Timer timer = new Timer("WakeupMonitorTimer", true);
    private static TimerTask pending;

    private WakeupMonitorTimer() {
    }

    static synchronized void scheduleWakeup(final long ms) {
        // Cancels any earlier wakeup first, so only the latest timeout fires.
        cancelWakeup();
        // A fresh task each time, since a cancelled TimerTask cannot be scheduled again.
        pending = new TimerTask() {
            @Override
            public void run() {
                WakeupMonitor.requestTimerWake();
            }
        };
        // A negative ms makes Timer.schedule throw IllegalArgumentException.
        timer.schedule(pending, ms);
    }

    static synchronized void cancelWakeup() {
        // Cancelling an already run task is harmless; it just clears the reference.
        if (pending != null) {
            pending.cancel();
            pending = null;
        }
    }
}
