/*
 * Opens URLs for the player and blocks the calling thread until the outcome is known.
 * startWebBrowser hands a URL to an external activity, then either finishes the player or waits on
 * resultLock until onBrowserResult wakes it. showURLDialog posts a confirmation dialog to the main
 * thread and waits on a latch that is released when the dialog is dismissed. Both report -99 when
 * the launch or the wait fails.
 */
package com.valrolix.star_on_android.internal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.valrolix.star_on_android.StarPlayer;
import com.valrolix.star_on_androidNativeApp;
import com.valrolix.star_on_androidStrings;
import com.ixrilia.zc.ui.State;

import java.util.concurrent.CountDownLatch;

public class NativeAppBrowser
implements star_on_androidNativeApp
{
    private static int resultCode;
    private static final Object resultLock;
    /**
     * Outcome of the last showURLDialog: 0 when the positive button was pressed, -4 when the
     * dialog was dismissed any other way, -99 when the waiting thread was interrupted.
     */
    public static int dialogResult;
    /**
     * Kept in a field so the runnable, which runs later on the main thread, can build its message
     * from it.
     */
    public static String pendingUrl;

    private NativeAppBrowser() {
    }

    static {
        resultLock = new Object();
        NativeAppBrowser.dialogResult = -1;
        NativeAppBrowser.pendingUrl = "";
    }

    public static int startWebBrowser(final String url, final boolean finishPlayer) {
        final Intent intent = new Intent(star_on_androidStrings.regionMatches("", 142), Uri.parse(url));
        int resultCode = 0;
        try {
            final StarPlayer starPlayer = StarPlayer.getStarPlayer();
            // With finishPlayer the activity is started without asking for a result and the player
            // closes, so 0 is returned at once.
            if (finishPlayer) {
                starPlayer.startActivity(intent);
                starPlayer.finish();
            }
            else {
                // The lock is taken before the activity starts, so onBrowserResult cannot enter
                // its block until wait() releases the lock. Its notify therefore cannot arrive
                // before this thread is waiting.
                synchronized (NativeAppBrowser.resultLock) {
                    starPlayer.startActivityForResult(intent, 3);
                    NativeAppBrowser.resultLock.wait();
                    resultCode = NativeAppBrowser.resultCode;
                }
            }
        }
        catch (Exception ex) {
            // Any failure, including a missing player or an interrupted wait, becomes -99.
            resultCode = -99;
        }
        return resultCode;
    }

    /**
     * Wakes the thread blocked in startWebBrowser, which then returns 0.
     */
    public static void onBrowserResult(final int result, final Intent intent) {
        synchronized (NativeAppBrowser.resultLock) {
            NativeAppBrowser.resultCode = 0;
            NativeAppBrowser.resultLock.notify();
        }
    }

    public static int showURLDialog(final String pendingUrl) {
        if (pendingUrl == null) {
            return -1;
        }
        // Preset to -4 so that closing the dialog by the negative button, the back key or an
        // outside touch returns -4.
        NativeAppBrowser.dialogResult = -4;
        NativeAppBrowser.pendingUrl = pendingUrl;
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // The dialog is built and shown on the main looper. If this method ran on the main thread,
        // it would block at await() and the posted runnable could never run.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final StarPlayer starPlayer = StarPlayer.getStarPlayer();
                final AlertDialog dialog = new AlertDialog.Builder(starPlayer).setMessage(new StringBuilder(State.subSequence(208, "\u30e5\u30f5\u309a\u63f6\u7dce\u3002\u3028\u300e\u3013\uff46P")).append(NativeAppBrowser.pendingUrl).toString()).setPositiveButton(star_on_androidStrings.regionMatches("", -25), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialogInterface, final int which) {
                        // Set before dismiss(), so the value is already in place when onDismiss
                        // releases the latch.
                        NativeAppBrowser.dialogResult = 0;
                        dialogInterface.dismiss();
                    }
                }).setNegativeButton(State.subSequence(1173, ""), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialogInterface, final int which) {
                        dialogInterface.dismiss();
                    }
                }).create();
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    public void onShow(final DialogInterface dialogInterface) {
                    }
                });
                // Every way of closing the dialog passes through here, which is what releases the
                // waiting caller.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(final DialogInterface dialogInterface) {
                        countDownLatch.countDown();
                    }
                });
                dialog.show();
            }
        });
        try {
            countDownLatch.await();
        }
        catch (InterruptedException ex) {
            NativeAppBrowser.dialogResult = -99;
        }
        return NativeAppBrowser.dialogResult;
    }
}
