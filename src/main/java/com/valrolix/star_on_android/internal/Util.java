package com.valrolix.star_on_android.internal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import com.valrolix.star_on_android.StarAppTag;
import com.valrolix.star_on_android.StarPlayer;

/**
 * Helpers shared by the launcher, the player and the device services.
 */
public final class Util {

    /** Handler of the UI thread, for the helpers that other threads call. */
    private static Handler uiHandler;

    private Util() {
    }

    /**
     * Called by the first activity of the process, on the UI thread.
     */
    public static void setup(Activity activity) {
        // Must run before showChoiceDialog, which posts through this handler. It uses the main
        // looper whichever thread calls it.
        uiHandler = new Handler(activity.getMainLooper());
    }

    /**
     * Android 10 and later, on which an application may no longer switch Wi-Fi itself.
     */
    public static boolean isNewModel() {
        // Q is API level 29.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * User-Agent of the HTTP requests an application makes: this package and version, the
     * handset, and the application's profile.
     */
    public static String getUserAgent(StarPlayer player, StarAppTag tag) {
        String version = "";
        try {
            // The version stays empty if the package cannot be looked up. An example result is
            // "pkg/1.2 (Linux; Android 11; Model) profile".
            version = player.getPackageManager().getPackageInfo(player.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        StringBuilder agent = new StringBuilder(player.getPackageName()).append('/').append(version)
                .append(" (Linux; Android ").append(Build.VERSION.RELEASE).append("; ").append(Build.MODEL).append(')');
        if (tag.getProfile() != null) {
            agent.append(' ').append(tag.getProfile());
        }
        return agent.toString();
    }

    /**
     * Shows a dialog with up to three buttons (positive, neutral, negative; a null label leaves
     * that button out) and waits for the user. Must not be called on the UI thread.
     *
     * @return the index in buttons of the one pressed, or -1 if the dialog was cancelled
     */
    public static int showChoiceDialog(final Context context, final CharSequence title,
            final CharSequence message, final CharSequence[] buttons) {
        // One-element arrays, so the UI-thread callbacks can write results this thread reads.
        final int[] choice = { -1 };
        final boolean[] done = { false };
        uiHandler.post(new Runnable() {
            public void run() {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Positive, neutral and negative map to 0, 1 and 2, the index of the label
                        // in buttons.
                        choice[0] = which == DialogInterface.BUTTON_POSITIVE ? 0
                                : which == DialogInterface.BUTTON_NEUTRAL ? 1 : 2;
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
                if (buttons.length > 0 && buttons[0] != null) {
                    builder.setPositiveButton(buttons[0], listener);
                }
                if (buttons.length > 1 && buttons[1] != null) {
                    builder.setNeutralButton(buttons[1], listener);
                }
                if (buttons.length > 2 && buttons[2] != null) {
                    builder.setNegativeButton(buttons[2], listener);
                }
                // Dismiss follows any button press and also a cancel, so it is the one place that
                // wakes the waiting thread. A button's listener runs before it, so the choice is
                // already set.
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        synchronized (done) {
                            done[0] = true;
                            done.notifyAll();
                        }
                    }
                });
                builder.show();
            }
        });
        // The loop guards against spurious wakeups. The shared lock also makes the UI thread's
        // write to choice visible here. An interrupt stops the wait and returns the current
        // choice, -1 if no button was pressed, even while the dialog is still shown.
        synchronized (done) {
            while (!done[0]) {
                try {
                    done.wait();
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        return choice[0];
    }
}
