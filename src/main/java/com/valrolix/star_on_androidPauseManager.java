/*
 * Runs pause and resume requests for a shared view on the main looper while the calling thread
 * waits for them to finish. init must be called first. A pause records the calling thread, and
 * only that thread's resumeApp2 clears the record and can post the resume. Both operations
 * synchronize on the class, so a pause and a resume never overlap. Callers must not be on the main
 * thread, because they wait for a task that thread has to run.
 */
package com.valrolix;

import android.os.Handler;
import android.os.Looper;

import com.valrolix.star_on_android.StarView;
import com.ixrilia.zc.ui.State;

import java.util.concurrent.CountDownLatch;

public class star_on_androidPauseManager {
    private static final String TAG = star_on_androidPauseManager.class.getSimpleName();
    private static final boolean verbose = false;
    private static StarView starView;
    private static Handler mainHandler;
    private static Thread pausedThread;

    public static StarView getStarView() {
        return starView;
    }

    public static void init(StarView sv) {
        mainHandler = new Handler(Looper.getMainLooper());
        starView = sv;
        pausedThread = null;
    }

    /**
     * Returns whether a pause is currently recorded, after throwing IllegalStateException if init
     * has not run.
     */
    public static boolean isInitialized() {
        if (mainHandler == null || starView == null) {
            throw new IllegalStateException(star_on_androidStringDecoder.regionMatches("", 693));
        }
        return pausedThread != null;
    }

    public static synchronized boolean pauseApp2(final int mode) {
        boolean result;
        if (mainHandler == null || starView == null) {
            throw new IllegalStateException(star_on_androidStringDecoder.regionMatches("", 3));
        }
        // A second pause while one is recorded returns false without posting anything.
        if (pausedThread != null) {
            result = false;
        } else {
            try {
                final CountDownLatch latch = new CountDownLatch(1);
                // This one-element array lets the posted task report success; the latch countdown
                // makes the write visible to this thread once await returns.
                final int[] paused = new int[]{0};
                mainHandler.post(new Runnable() {
                    public void run() {
                        try {
                            star_on_androidPauseManager.getStarView().pauseApp(mode);
                            paused[0] = 1;
                        } catch (Exception e) {
                        }
                        // Reached even when pauseApp throws, since that exception is swallowed, so
                        // the waiting thread is always released and paused stays 0.
                        latch.countDown();
                    }
                });
                boolean interrupted = false;
                while (latch.getCount() > 0) {
                    try {
                        latch.await();
                    } catch (InterruptedException e2) {
                        // the pause still runs on the main thread: wait for it, and keep the interrupt
                        interrupted = true;
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
                if (paused[0] == 1) {
                    pausedThread = Thread.currentThread();
                    result = true;
                } else {
                    result = false;
                }
            } catch (Exception e3) {
                result = false;
            }
        }
        return result;
    }

    public static synchronized void resumeApp2(boolean postCallback) {
        if (mainHandler == null || starView == null) {
            throw new IllegalStateException(State.subSequence(2805, ""));
        }
        // Calls from any other thread, or when nothing is paused, do nothing.
        if (pausedThread == Thread.currentThread()) {
            // Cleared before posting, so the pause is released even when postCallback is false or
            // the resume throws.
            pausedThread = null;
            if (postCallback) {
                try {
                    final CountDownLatch latch = new CountDownLatch(1);
                    final int[] resumed = new int[]{0};
                    mainHandler.post(new Runnable() {
                        public void run() {
                            try {
                                star_on_androidPauseManager.getStarView().resumeApp();
                                resumed[0] = 1;
                            } catch (Exception e) {
                            }
                            latch.countDown();
                        }
                    });
                    try {
                        // An interrupt here only stops the wait; the posted resume still runs
                        // later on the main thread.
                        latch.await();
                    } catch (InterruptedException e2) {
                    }
                } catch (Exception e3) {
                }
            }
        }
    }
}
