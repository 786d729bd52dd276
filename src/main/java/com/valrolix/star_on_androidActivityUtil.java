package com.valrolix;

import android.app.Activity;

public class star_on_androidActivityUtil {

    /**
     * Waits on the calling (non-UI) thread until the activity's window is shown,
     * checking up to the given number of times.
     */
    public static void waitForActivity(Activity activity, int intervalMs, int tries) {
        // Blocks the calling thread, and returns after at most tries × intervalMs (for example 20
        // × 50 = 1000 ms). It also returns when the activity is finishing or the thread is
        // interrupted, and it does not report whether the window appeared.
        for (int i = 0; i < tries; i++) {
            if (activity.isFinishing() || activity.getWindow().getDecorView().isShown()) {
                return;
            }
            try {
                Thread.sleep(intervalMs);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
