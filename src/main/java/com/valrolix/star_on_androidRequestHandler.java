/*
 * Gates https requests behind a yes-or-no dialog whose answer is held in one shared Boolean. A
 * caller checks needsConfirmation; if it is true, the caller calls requestConfirmation and waits
 * on the latch until the dialog closes. The interceptor then lets an https request through only
 * while the answer is true. In any other state it resets the answer to null and aborts the
 * request, so needsConfirmation turns true again.
 */
package com.valrolix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.valrolix.star_on_android.R;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.CountDownLatch;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

/**
 * Asks the user once per run before the app's first secure (https) connection. A refusal aborts
 * the pending request; the next one asks again.
 */
public class star_on_androidRequestHandler {

    /** What the handler asks of the running app while it confirms. */
    public interface LifecycleListener {
        void terminateRequested();

        void suspendRequested();

        void resumeRequested();

        void releaseDisplay();

        void gotDisplay();
    }

    /**
     * Eagerly built singleton, so every caller in the process shares one answer.
     */
    private static final star_on_androidRequestHandler instance = new star_on_androidRequestHandler();

    /** null until the user answers; true once a connection is accepted. */
    private Boolean accepted = null;

    private final HttpRequestInterceptor headerInterceptor = new HttpRequestInterceptor() {
        @Override
        public void process(HttpRequest request, HttpContext context) throws IOException {
            HttpHost target = (HttpHost) context.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
            // Requests without a target host attribute, or with another scheme, pass through
            // untouched.
            if (target != null && isSecure(target.getSchemeName()) && !takeAnswer()) {
                throw new star_on_androidHttp.RequestAbortException();
            }
        }
    };

    public static star_on_androidRequestHandler getInstance() {
        return instance;
    }

    /**
     * Reads under the same lock that the dialog's click handler takes.
     */
    public synchronized boolean needsConfirmation(URI uri) {
        return isSecure(uri.getScheme()) && accepted == null;
    }

    /**
     * Shows the question on the activity's thread; the latch is counted down when it closes.
     */
    public void requestConfirmation(final Activity activity, final LifecycleListener listener, final CountDownLatch latch) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        synchronized (star_on_androidRequestHandler.this) {
                            // Any button other than the positive one stores false.
                            accepted = which == DialogInterface.BUTTON_POSITIVE;
                        }
                    }
                };
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle(R.string.ssl_dialog_title_str)
                        .setPositiveButton(R.string.ssl_dialog_button_connect_str, answer)
                        .setNegativeButton(R.string.ssl_dialog_button_cancel_str, answer)
                        .create();
                // A button click runs the click listener before the dialog dismisses, so the
                // answer is stored before the latch opens. Closing the dialog any other way leaves
                // the answer null, which the interceptor treats like a refusal.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Releasing the display before counting down means the waiting thread
                        // resumes only after the listener has been told.
                        listener.releaseDisplay();
                        latch.countDown();
                    }
                });
                listener.gotDisplay();
                dialog.show();
            }
        });
    }

    public HttpRequestInterceptor getHeaderInterceptor() {
        return headerInterceptor;
    }

    /** A refusal counts for one request only. */
    private synchronized boolean takeAnswer() {
        // For example, true returns true and stays true, while false or null returns false and
        // leaves null behind.
        boolean ok = Boolean.TRUE.equals(accepted);
        if (!ok) {
            accepted = null;
        }
        return ok;
    }

    private static boolean isSecure(String scheme) {
        return "https".equalsIgnoreCase(scheme);
    }
}
