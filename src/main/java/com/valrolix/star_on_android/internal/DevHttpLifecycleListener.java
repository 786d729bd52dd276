/*
 * Relays the request handler's lifecycle callbacks. Terminate finishes the player, while suspend
 * and resume pause and resume the app and record that state in the owning DevHttpRequestListener.
 * Loss or gain of the display is passed to native code only while the app is not suspended.
 */
package com.valrolix.star_on_android.internal;

import com.valrolix.star_on_androidPauseManager;
import com.valrolix.star_on_androidRequestHandler;

/**
 * Callback for star_on_androidRequestHandler.
 */
public class DevHttpLifecycleListener implements star_on_androidRequestHandler.LifecycleListener {
	public final DevHttpRequestListener outer;

	public DevHttpLifecycleListener(DevHttpRequestListener outer) {
		this.outer = outer;
	}

	@Override
	public void terminateRequested() {
		DevHttp.getPlayer().finish();
	}

	@Override
	public void suspendRequested() {
		DevHttpRequestListener.setSuspended(outer, star_on_androidPauseManager.pauseApp2(0));
	}

	@Override
	public void resumeRequested() {
		// Resumes only if the earlier suspend recorded true, so a resume without a matching
		// suspend does nothing.
		if (DevHttpRequestListener.isSuspended(outer)) {
			star_on_androidPauseManager.resumeApp2(true);
			DevHttpRequestListener.setSuspended(outer, false);
		}
	}

	@Override
	public void releaseDisplay() {
		if (!DevHttpRequestListener.isSuspended(outer)) {
			DevHttp.nativeNotifyHttpEvent(102, 1);
		}
	}

	@Override
	public void gotDisplay() {
		if (!DevHttpRequestListener.isSuspended(outer)) {
			DevHttp.nativeNotifyHttpEvent(101, 1);
		}
	}
}
