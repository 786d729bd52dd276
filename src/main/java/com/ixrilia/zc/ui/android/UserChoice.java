/*
 * Builds an alert-dialog list from a UserChoiceState: tapping an item passes its index to
 * select(), and cancelling calls back().
 */
package com.ixrilia.zc.ui.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixrilia.zc.ui.UserChoiceState;

public final class UserChoice extends AlertDialog.Builder {

    public UserChoice(Context context, final UserChoiceState state) {
        super(context);
        setTitle(state.getTitle());
        // The choice list is read once here, so later changes to it do not show; which is the
        // item's index in that array.
        setItems(state.getChoiceList(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                state.select(which);
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                state.back();
            }
        });
    }


}
