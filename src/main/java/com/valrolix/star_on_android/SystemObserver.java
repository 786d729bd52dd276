package com.valrolix.star_on_android;

import android.app.ActivityThread;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches the state of the handset's network links.
 */
public class SystemObserver {
    private static final long POLL_INTERVAL_MS = 500;

    /**
     * Waits until the network of the given ConnectivityManager type is connected.
     *
     * @return true if it connected within the timeout
     */
    public static boolean waitForConnection(int type, long timeoutMs) {
        ConnectivityManager cm = (ConnectivityManager) ActivityThread.currentApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connection is checked once even with a zero or negative timeout. With the 500 ms
        // poll, a 2000 ms timeout checks about five times.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Null when the handset has no network of this type, which counts as not connected.
            NetworkInfo info = cm.getNetworkInfo(type);
            if (info != null && info.isConnected()) {
                return true;
            }
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            try {
                Thread.sleep(POLL_INTERVAL_MS);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as not connected.
                return false;
            }
        }
    }
}
