/*
 * Runs native app invocations one at a time on a single background worker thread, coordinated
 * through a state guarded by lock: 0 idle, 1 running, 2 finished successfully. invoke() moves the
 * state from idle to running and wakes the worker. The worker then pauses the app, calls into
 * native code and waits until invokeFinish or setState moves the state off running. It then
 * resumes the app, telling resumeApp2 whether the run succeeded, and returns to idle. Callers
 * learn only whether their request was accepted.
 */
package com.valrolix.star_on_android.internal;

import com.valrolix.star_on_androidPauseManager;
import com.valrolix.star_on_androidStrings;
import com.ixrilia.zc.ui.State;

public class NativeAppInvoker
{
    private static final int STATE_IDLE = 0;
    private static final int STATE_FAILED = -1;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_DONE = 2;
    private static boolean started;
    private static int invokeState;
    private static final Object lock;
    private static final String logTag = "";
    private static final boolean debug = false;
    /**
     * Created in the static block but started lazily by ensureStarted.
     */
    private static final Thread workerThread;

    /**
     * The started flag checked under the lock keeps the thread from being started twice, which
     * Thread.start would reject. Any failure here becomes an Error.
     */
    private static void ensureStarted() {
        try {
            synchronized (NativeAppInvoker.lock) {
                if (!NativeAppInvoker.started) {
                    NativeAppInvoker.invokeState = 0;
                    NativeAppInvoker.workerThread.start();
                    NativeAppInvoker.started = true;
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            throw new Error(State.subSequence(-17, ""));
        }
    }

    /**
     * Returns 0 when the request was accepted and -1 when one is already running or finishing;
     * requests are never queued.
     */
    private static int invoke() {
        ensureStarted();
        busy: {
            synchronized (NativeAppInvoker.lock) {
                if (NativeAppInvoker.invokeState != 0) {
                    break busy;
                }
                NativeAppInvoker.invokeState = 1;
                NativeAppInvoker.lock.notify();
                return 0;
            }
        }
        return -1;
    }

    /**
     * Only a running invocation can finish, and calls in any other state are ignored. Success
     * leaves state 2 so the worker resumes with true; failure resets the state to 0 so it resumes
     * with false.
     */
    private static void invokeFinish(final boolean success) {
        synchronized (NativeAppInvoker.lock) {
            if (NativeAppInvoker.invokeState == 1) {
                if (success) {
                    NativeAppInvoker.invokeState = 2;
                }
                else {
                    NativeAppInvoker.invokeState = 0;
                }
                NativeAppInvoker.lock.notify();
            }
        }
    }

    /**
     * Writes without the lock and without a notify, so a worker waiting in its inner loop sees the
     * value only after the object from getLock is notified.
     */
    public static void setState(final int invokeState) {
        NativeAppInvoker.invokeState = invokeState;
    }

    public static int getState() {
        return NativeAppInvoker.invokeState;
    }

    public static Object getLock() {
        return NativeAppInvoker.lock;
    }

    public static void invokeNativeApp() {
        nativeAppInvoke();
    }

    public static void onInvokeFailed() {
        nativeAppInvokeFailed();
    }

    private static native void nativeAppInvoke();

    private static native void nativeAppInvokeFailed();

    static {
        invokeState = 0;
        lock = new Object();
        started = false;
        workerThread = new Thread() {
            @Override
            public void run() {
                while (true) {
                    boolean requested = false;
                    synchronized (NativeAppInvoker.lock) {
                        try {
                            // A single wait rather than a loop: after any wake-up the state is
                            // checked again below, and anything other than 1 sends the thread back
                            // to waiting.
                            if (NativeAppInvoker.invokeState == 0) {
                                NativeAppInvoker.lock.wait();
                            }
                        }
                        catch (InterruptedException ex) {}
                        if (NativeAppInvoker.invokeState == 1) {
                            requested = true;
                        }
                    }
                    if (!requested) {
                        continue;
                    }
                    boolean ready = false;
                    try {
                        // The app must be paused before the native call; both a false return and
                        // an exception count as not ready.
                        ready = star_on_androidPauseManager.pauseApp2(1);
                    }
                    catch (Exception ex) {
                        Log.e(com.ixrilia.zc.ui.State.subSequence(-74, ""), new StringBuilder(com.ixrilia.zc.ui.State.subSequence(6, "")).append(ex).toString());
                    }
                    if (!ready) {
                        // On a failed pause the native side is told, and the state returns to
                        // idle, dropping the request.
                        NativeAppInvoker.onInvokeFailed();
                        synchronized (NativeAppInvoker.lock) {
                            NativeAppInvoker.invokeState = 0;
                        }
                        continue;
                    }
                    boolean invokeError = false;
                    try {
                        try {
                            // The native call returns before the invocation is over, so the worker
                            // then waits until the state leaves 1.
                            NativeAppInvoker.invokeNativeApp();
                            synchronized (NativeAppInvoker.lock) {
                                while (NativeAppInvoker.invokeState == 1) {
                                    NativeAppInvoker.lock.wait();
                                }
                            }
                        }
                        catch (Exception ex) {
                            Log.e(star_on_androidStrings.regionMatches("", 1037), new StringBuilder(com.ixrilia.zc.ui.State.subSequence(2709, "")).append(ex).toString());
                            invokeError = true;
                        }
                    }
                    catch (Throwable t) {
                        // A throwable from the block above still resumes the app and resets the
                        // state before propagating.
                        synchronized (NativeAppInvoker.lock) {
                            try {
                                star_on_androidPauseManager.resumeApp2(NativeAppInvoker.invokeState == 2);
                            }
                            catch (Exception ex) {
                                Log.e(star_on_androidStrings.regionMatches("", 49), new StringBuilder(com.ixrilia.zc.ui.State.subSequence(69, "")).append(ex).toString());
                            }
                            NativeAppInvoker.invokeState = 0;
                        }
                        throw t;
                    }
                    synchronized (NativeAppInvoker.lock) {
                        try {
                            // True only when invokeFinish(true) set state 2; a failed finish, or a
                            // setState to another value, resumes with false.
                            star_on_androidPauseManager.resumeApp2(NativeAppInvoker.invokeState == 2);
                        }
                        catch (Exception ex) {
                            if (invokeError) {
                                Log.e(com.ixrilia.zc.ui.State.subSequence(1161, ""), new StringBuilder(com.ixrilia.zc.ui.State.subSequence(5, "")).append(ex).toString());
                            }
                            else {
                                Log.e(star_on_androidStrings.regionMatches("", 31), new StringBuilder(star_on_androidStrings.regionMatches("", 188)).append(ex).toString());
                            }
                        }
                        NativeAppInvoker.invokeState = 0;
                    }
                }
            }
        };
    }
}
