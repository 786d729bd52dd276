/*
 * Shows a ProcessingDialogState as an indeterminate progress dialog whose message follows the
 * state's updates. The stateGone_ flag lets only one of state.cancel() or state.next() run,
 * whichever of a user cancel or processingDone arrives first. State callbacks are posted through a
 * Handler so that dialog changes run on the thread whose Looper the Handler was created on.
 */
package com.ixrilia.zc.ui.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.ixrilia.zc.ui.IProcessingDialogStateListener;
import com.ixrilia.zc.ui.ProcessingDialogState;

public final class ProcessingDialog extends ProgressDialog {
    
    /**
     * Set once the state has been told to cancel or go to the next state.
     */
    private boolean stateGone_;
    
    public ProcessingDialog(Context context, final ProcessingDialogState state) {
        super(context);
        setTitle(state.getTitle());
        setMessage(state.getMessage());
        // No progress amount is reported, so only a spinner is shown.
        setIndeterminate(true);
        boolean cancelable = state.canCancel();
        setCancelable(cancelable);
        if (cancelable) {
            setButton(BUTTON2, state.getCancelCommandMessage(), new OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Goes through the OnCancelListener, which applies the stateGone_ check.
                    cancel();
                }
            });
            setOnCancelListener(new OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    if (!stateGone_) {
                        state.cancel();
                        stateGone_ = true;
                    }
                }
            });
        }
        state.setProcessingDialogStateListener(new IProcessingDialogStateListener() {
            // Created during construction, so it is bound to the constructing thread's Looper.
            public final Handler handler = new Handler();
            public void processingDone(ProcessingDialogState source) { 
                handler.post(new Runnable() {
                    public void run() {
                        if (!stateGone_) {
                            state.next();
                            stateGone_ = true;
                        }
                        // Runs even when the state was already cancelled, so the dialog closes
                        // either way.
                        dismiss();
                    }
                });
            }
            
            public void messageUpdated(ProcessingDialogState source, final String message) { 
                handler.post(new Runnable() {
                    public void run() {
                        ProcessingDialog.this.setMessage(message);
                    }
                });
            }
        });
    }    
}
