/*
 * Builds and shows the credentials dialog on the helper's handler thread while
 * promptForCredentials blocks on a latch. The save and cancel buttons record the outcome on the
 * helper. Both buttons dismiss the dialog, and the dismiss listener releases the latch, so a
 * button press or the Back key each wake the waiting thread.
 */
package com.valrolix;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.valrolix.star_on_android.R;
import com.ixrilia.zc.ui.State;

public class PromptRunnable implements Runnable {

	public final HttpAuthHelper outer;

	public PromptRunnable(HttpAuthHelper outer) {
		this.outer = outer;
	}

	public static HttpAuthHelper getOuter(PromptRunnable o) {
		return o.outer;
	}

	@Override
	public void run() {

		View view = LayoutInflater.from(HttpAuthHelper.getContext(outer)).inflate(R.layout.http_authentication_dialog, null);

		// SaveClickListener reads these two fields only when the positive button is pressed.
		EditText usernameView = (EditText) view.findViewById(R.id.EditText01);
		EditText passwordView = (EditText) view.findViewById(R.id.EditText02);

		SaveClickListener saveListener = new SaveClickListener(this, usernameView, passwordView);
		CancelClickListener cancelListener = new CancelClickListener(this);
		ShowListener showListener = new ShowListener(this);
		DismissListener dismissListener = new DismissListener(this);

		final AlertDialog dialog = new AlertDialog.Builder(HttpAuthHelper.getContext(outer))
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle(HttpAuthHelper.getHost(outer) + State.subSequence(94, "")).
		setView(view).setPositiveButton(State.subSequence(295, ""), saveListener).
		setNegativeButton(State.subSequence(3, ""), cancelListener).
		create();

		dialog.setOnShowListener(showListener);

		// Dismissing the dialog (like someone hitting the Back button) releases the waiting thread
		dialog.setOnDismissListener(dismissListener);

		// Lets abort, running on another thread, close this dialog by posting the stored runnable
		// to the handler.
		HttpAuthHelper.setDismissAction(outer, new DismissRunnable(this, dialog));

		dialog.show();
	}
}
