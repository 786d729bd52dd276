/*
 * Positive-button handler: it copies both typed fields into the helper and then dismisses the
 * dialog, which releases the waiting thread.
 */
package com.valrolix;

import android.content.DialogInterface;
import android.widget.EditText;

public class SaveClickListener implements DialogInterface.OnClickListener {
	private final EditText usernameView;
	private final EditText passwordView;
	public final PromptRunnable runnable;
	public SaveClickListener(PromptRunnable r, EditText u, EditText p) {
		this.runnable = r;
		this.usernameView = u;
		this.passwordView = p;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// getText().toString() gives an empty string for an empty field, never null, so blank
		// input still counts as credentials.
		HttpAuthHelper.setUsername(PromptRunnable.getOuter(runnable), usernameView.getText().toString());
		HttpAuthHelper.setPassword(PromptRunnable.getOuter(runnable), passwordView.getText().toString());
		dialog.dismiss();
	}
}
