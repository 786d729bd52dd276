/*
 * Passes the dialog's show event to the helper's onDialogShown hook, which does nothing unless
 * overridden.
 */
package com.valrolix;

import android.content.DialogInterface;

public class ShowListener implements DialogInterface.OnShowListener {
	public final PromptRunnable runnable;
	public ShowListener(PromptRunnable r) {
		this.runnable = r;
	}
	@Override
	public void onShow(DialogInterface dialog) {
		PromptRunnable.getOuter(runnable).onDialogShown();
	}
}
