/*
 * Shows a MessageDialogState's title and message in an alert with one button. The button and an
 * optional timer both end the dialog through cancel(), and the cancel listener is the only place
 * that calls the state's dismiss(). onStop() cancels any pending timer task when the dialog stops.
 */
package com.ixrilia.zc.ui.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixrilia.zc.ui.MessageDialogState;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Displays a message to the user via an android dialog.
 */
public final class MessageDialog extends AlertDialog {

    /**
     * Static, so every MessageDialog schedules on the same Timer and its single background thread.
     */
    private static Timer timer = new Timer();
    
    private TimerTask task;
    
    public MessageDialog(Context context, final MessageDialogState state) {
        super(context);
        setTitle(state.getTitle());
        setMessage(state.getMessage());
        setButton(BUTTON1, state.getDismissCommandMessage(), new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Calling cancel() rather than dismiss() makes the click reach the
                // OnCancelListener and so the state.
                MessageDialog.this.cancel();
            }
        });
        setOnCancelListener(new OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                state.dismiss();
            }
        });
        
        final long timeout = state.getTimeoutMS();
        // -1 means the message stays until the user dismisses it
        if (timeout != MessageDialogState.NO_TIMEOUT) {
            task = new TimerTask() {

                public void run() {
                    MessageDialog.this.cancel();
                }
            };
            // For example, a timeout of 3000 cancels the dialog after three seconds unless
            // onStop() cancels the task first.
            timer.schedule(task, timeout);
        }
    }

    public void onStop() {
        super.onStop();
        if (task != null) {
            task.cancel();
        }
    }
    

}
