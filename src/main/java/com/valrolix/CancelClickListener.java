/*
 * Negative-button handler for the credentials dialog: it flags the owning helper as cancelled,
 * then dismisses the dialog, which fires its dismiss listener.
 */
package com.valrolix;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {
	public final PromptRunnable runnable;
	public CancelClickListener(PromptRunnable r) {
		this.runnable = r;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		HttpAuthHelper.setCancelled(PromptRunnable.getOuter(runnable), true);
		dialog.dismiss();
	}
}
