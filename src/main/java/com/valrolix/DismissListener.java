/*
 * Runs on every close of the credentials dialog: it calls the helper's hook, then wakes the thread
 * blocked in promptForCredentials by counting down its latch.
 */
package com.valrolix;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnDismissListener {
	public final PromptRunnable runnable;
	public DismissListener(PromptRunnable r) {
		this.runnable = r;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		PromptRunnable.getOuter(runnable).onDialogDismissed();
		HttpAuthHelper.getLatch(PromptRunnable.getOuter(runnable)).countDown();
		// With the latch cleared, a later abort finds no latch and posts nothing.
		HttpAuthHelper.setLatch(PromptRunnable.getOuter(runnable), null);
	}
}
