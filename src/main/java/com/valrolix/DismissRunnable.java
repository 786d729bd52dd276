/*
 * Closes the prompt dialog when HttpAuthHelper.abort posts it; the close still goes through
 * DismissListener.
 */
package com.valrolix;

import android.app.AlertDialog;

public class DismissRunnable implements Runnable {
	private final AlertDialog dialog;
	public final PromptRunnable runnable;
	public DismissRunnable(PromptRunnable r, AlertDialog d) {
		this.runnable = r;
		this.dialog = d;
	}
	@Override
	public void run() {
		dialog.dismiss();
	}
}
