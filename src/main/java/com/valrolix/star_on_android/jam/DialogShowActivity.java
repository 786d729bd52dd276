/*
 * Shows one non-cancelable alert dialog built from the launching intent's extras and hands back
 * which button was pressed as the activity result. onResume builds the dialog only once, tracked
 * by the alert field. It takes the message first as a string resource id and, if resolving that id
 * throws Resources.NotFoundException, as a plain string extra. The type extra picks a single OK
 * button or OK plus Cancel. The button listeners set the result and dismiss, and the dismiss
 * listener then finishes the activity.
 */
package com.valrolix.star_on_android.jam;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.valrolix.star_on_androidStrings;
import com.ixrilia.zc.ui.State;

public class DialogShowActivity extends Activity {
    private static final boolean DEBUG = false;

    @SuppressWarnings("unused")
    private static final String TAG = DialogShowActivity.class.getSimpleName();

    public static final String EXTRA_DIALOG_TYPE= "com.valrolix.star_on_android.DialogShowActivity.DIALOGTYPE";
    public static final String EXTRA_MESSAGE = "com.valrolix.star_on_android.DialogShowActivity.MESSAGE";

    public static final int TYPE_OK = 1;
    public static final int TYPE_OK_CANCEL = 2;

    public static final int RESULT_OK = Activity.RESULT_OK;
    /**
     * Not the same value as Activity.RESULT_CANCELED (0), so callers must compare against this
     * constant.
     */
    public static final int RESULT_CANCELED = -2;

    private AlertDialog alert;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A later resume, such as after the screen is uncovered, keeps the existing dialog instead
        // of stacking a second one.
        if (alert != null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        Intent intent = getIntent();
        try {
            int msgid = intent.getIntExtra(star_on_androidStrings.regionMatches("", 5), 0);
            builder.setMessage(msgid);
        } catch (Resources.NotFoundException e) {
            // Reached when the int extra does not name a resource, for example when it is absent
            // and defaults to 0.
            String msg = intent.getStringExtra(State.subSequence(3465, ""));
            builder.setMessage(msg);
        }
        int type = intent.getIntExtra(star_on_androidStrings.regionMatches("", 407), TYPE_OK);
        // A type other than the two constants adds no buttons at all.
        switch (type) {
        case TYPE_OK:
            builder.setPositiveButton(star_on_androidStrings.regionMatches("", 4), new OkClickListener());
            break;
        case TYPE_OK_CANCEL:
            builder.setPositiveButton(star_on_androidStrings.regionMatches("", 3), new OkClickListener());
            builder.setNegativeButton(star_on_androidStrings.regionMatches("", 57), new CancelClickListener());
            break;
        }
        // The back key and outside touches do not dismiss it, so the result is set only by a
        // button.
        builder.setCancelable(false);
        alert = builder.show();
        alert.setOnDismissListener(new DismissListener());
    }

    class OkClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The result is set before dismiss so it is already in place when the dismiss listener
            // calls finish().
            setResult(RESULT_OK);
            dialog.dismiss();
        }

    }

    class CancelClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            setResult(RESULT_CANCELED);
            dialog.dismiss();
        }

    }

    class DismissListener implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            finish();
        }

    }

    @Override
    public void onDestroy() {
        if (alert != null) {
            // The listener is cleared first so this dismiss does not call finish() on an activity
            // that is already being destroyed.
            alert.setOnDismissListener(null);
            alert.dismiss();
        }
        super .onDestroy();
    }

}
