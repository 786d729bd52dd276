/*
 * Blocks a thread in sleepOn until wake requests arrive, collecting them as (event, value, extra)
 * triples. Each request method goes through addWakeup, which accepts a wake only during a sleep
 * and at most once per event. Events -1 and -2 are always accepted; any other event must be among
 * the keys the sleeper listed. The suspended flag decides whether an accepted wake ends the sleep
 * at once.
 */
package com.valrolix.star_on_android.internal;

public class WakeupMonitor
{
    private static final int CODE_8 = 8;
    private static final int CODE_MINUS_1 = -1;
    private static final int CODE_6 = 6;
    private static final int CODE_2 = 2;
    private static final int CODE_19 = 19;
    private static final int CODE_10 = 10;
    private static final int CODE_18 = 18;
    private static final int CODE_13 = 13;
    private static final boolean debug;
    private static final int CODE_MINUS_2 = -2;
    private static final int CODE_0 = 0;
    private static final int CODE_15 = 15;
    private static final int CODE_16 = 16;
    private static int pendingCount;
    private static final int CODE_1 = 1;
    private static final int CODE_11 = 11;
    private static final int CODE_17 = 17;
    private static final int CODE_17_ALT = 17;
    private static final int CODE_14 = 14;
    private static final int CODE_9 = 9;
    private static final int CODE_MINUS_4 = -4;
    private static final String TAG;
    private static int[] keys;
    /**
     * Up to 17 triples of event, value and extra; the first pendingCount rows belong to the
     * current sleep.
     */
    private static int[][] wakeupEntries;
    private static final Object lock;
    private static boolean sleeping;
    private static boolean suspended;

    /**
     * Changes waitKeys in place. A timeout of 0 schedules no timer, so only a releasing wake or an
     * interrupt ends the sleep. The result is a copy of the accepted triples.
     */
    private static final int[][] sleepOn(final int[] waitKeys, final long timeout) {
        // A zero key is stored as -4
        for (int i = 0; i < waitKeys.length; ++i) {
            if (waitKeys[i] == 0) {
                waitKeys[i] = -4;
            }
        }
        synchronized (WakeupMonitor.lock) {
            WakeupMonitor.sleeping = true;
            WakeupMonitor.keys = waitKeys;
            // Wakes recorded during an earlier sleep are discarded.
            WakeupMonitor.pendingCount = 0;
            // scheduled once sleeping is set, so that a timer firing at once is taken
            if (timeout != 0L) {
                WakeupMonitorTimer.scheduleWakeup(timeout);
            }
            try {
                while (WakeupMonitor.sleeping) {
                    WakeupMonitor.lock.wait();
                }
            }
            catch (InterruptedException ex) {
                WakeupMonitor.sleeping = false; // the sleep ends: no more wakes are added
            }
        }
        WakeupMonitorTimer.cancelWakeup();
        final int[][] wakeups = new int[WakeupMonitor.pendingCount][3];
        for (int j = 0; j < wakeups.length; ++j) {
            System.arraycopy(WakeupMonitor.wakeupEntries[j], 0, wakeups[j], 0, 3);
        }
        return wakeups;
    }

    private static boolean addWakeup(int event, final int value, final int extra) {
        synchronized (WakeupMonitor.lock) {
            if (WakeupMonitor.sleeping) {
                final boolean active = isActive();
                // -1 becomes -2 when not suspended, and both bypass the key check. Example:
                // requestPollWake while not suspended stores -2, so after a requestKeyWake in the
                // same sleep it is rejected as a duplicate.
                if (event == -1) {
                    if (active) {
                        event = -2;
                    }
                }
                else if (event != -2) {
                    final int[] keys = WakeupMonitor.keys;
                    boolean found = false;
                    for (int length = keys.length, i = 0; i < length; ++i) {
                        if (keys[i] == event) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        return false;
                    }
                }
                // A second requestTimerWake in the same sleep, for example, returns false and
                // leaves the first triple unchanged.
                for (int j = 0; j < WakeupMonitor.pendingCount; ++j) {
                    if (WakeupMonitor.wakeupEntries[j][0] == event) {
                        return false;
                    }
                }
                final int[] entry = WakeupMonitor.wakeupEntries[WakeupMonitor.pendingCount++];
                entry[0] = event;
                entry[1] = value;
                entry[2] = extra;
                // When not suspended the wake is only recorded and the sleeper keeps waiting; when
                // suspended it is released at once.
                if (!active) {
                    WakeupMonitor.lock.notifyAll();
                    WakeupMonitor.sleeping = false;
                }
                return true;
            }
            return false;
        }
    }

    private static boolean isActive() {
        synchronized (WakeupMonitor.lock) {
            return !WakeupMonitor.suspended;
        }
    }

    public static void setSuspended(final boolean suspended) {
        synchronized (WakeupMonitor.lock) {
            WakeupMonitor.suspended = suspended;
            // Entering suspension with wakes already recorded releases the sleeper so they are
            // delivered.
            if (WakeupMonitor.suspended && WakeupMonitor.sleeping && WakeupMonitor.pendingCount > 0) {
                WakeupMonitor.lock.notifyAll();
                WakeupMonitor.sleeping = false;
            }
        }
    }

    public static boolean requestTimerWake() {
        return addWakeup(6, 0, 0);
    }

    public static boolean requestPollWake() {
        return addWakeup(-1, 0, 0);
    }

    public static boolean requestKeyWake() {
        return addWakeup(-2, 0, 0);
    }

    public static boolean requestNetworkWake() {
        return addWakeup(-4, 0, 0);
    }

    public static boolean requestWakeOnInput(final int type) {
        // Example: type 5 records value 1, and any other type records 0. Event 14 must be among
        // the sleeper's keys.
        return addWakeup(14, (type == 5) ? 1 : 0, 0);
    }

    static {
        TAG = WakeupMonitor.class.getSimpleName();
        debug = false;
        WakeupMonitor.keys = null;
        WakeupMonitor.pendingCount = 0;
        WakeupMonitor.wakeupEntries = new int[17][3];
        lock = new Object();
        WakeupMonitor.sleeping = false;
        WakeupMonitor.suspended = false;
    }
}
