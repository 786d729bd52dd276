package com.valrolix.star_on_android;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.valrolix.star_on_android.internal.AmUiEvent;
import com.valrolix.star_on_android.internal.JbOgl;

/**
 * The app's screen. The engine draws on its surface through JbOgl; the keypad's keys and the touch
 * device's gestures go to the engine through AmUiEvent.
 */
public class StarView extends SurfaceView implements SurfaceHolder.Callback {
	// Key event types, as in the handset API whose key codes the keypad sends (0x00-0x0B digits, 0x10-0x13
	// left/up/right/down, 0x14 select, 0x15-0x18 soft keys).
	private static final int KEY_PRESSED_EVENT = 0;
	private static final int KEY_RELEASED_EVENT = 1;

	// Touch event types. Type 4 (a drag that stopped) is sent by JkTouchDevice itself; the others are
	// numbered in the order of the gestures below, an inference.
	private static final int TOUCH_DOWN = 0;
	private static final int TOUCH_UP = 1;
	private static final int DRAG_START = 2;
	private static final int DRAG_MOVE = 3;
	private static final int DRAG_END = 5;
	private static final int ZOOM_IN = 6;
	private static final int ZOOM_OUT = 7;

	// the engine's renderer, made with the first surface
	private JbOgl ogl = null;

	/**
	 * Registering here means the surface lifecycle below drives the renderer: created, reattached
	 * and detached with each surface.
	 */
	public StarView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public void onJbKeyPressed(int keyCode) {
		AmUiEvent.notifyKeyEvent(KEY_PRESSED_EVENT, keyCode);
	}

	public void onJbKeyReleased(int keyCode) {
		AmUiEvent.notifyKeyEvent(KEY_RELEASED_EVENT, keyCode);
	}

	/**
	 * Stops drawing to the screen; run on the main thread for the engine by star_on_androidPauseManager.
	 */
	public void pauseApp(int mode) {
		// Before the first surface there is no renderer, so pausing or resuming does nothing.
		if (ogl != null) {
			ogl.suspend();
		}
	}

	public void resumeApp() {
		if (ogl != null) {
			ogl.resume();
		}
	}

	/**
	 * Returns what AmUiEvent reports for the event; touchUp and the other gestures drop that
	 * result.
	 */
	public boolean touchDown(int x, int y) {
		return AmUiEvent.notifyTouchEvent(TOUCH_DOWN, x, y);
	}

	public void touchUp(int x, int y) {
		AmUiEvent.notifyTouchEvent(TOUCH_UP, x, y);
	}

	public boolean dragStart(int x, int y) {
		return AmUiEvent.notifyTouchEvent(DRAG_START, x, y);
	}

	public void dragMove(int x, int y) {
		AmUiEvent.notifyTouchEvent(DRAG_MOVE, x, y);
	}

	public void dragEnd(int x, int y) {
		AmUiEvent.notifyTouchEvent(DRAG_END, x, y);
	}

	public void zoomIn(int x, int y) {
		AmUiEvent.notifyTouchEvent(ZOOM_IN, x, y);
	}

	public void zoomOut(int x, int y) {
		AmUiEvent.notifyTouchEvent(ZOOM_OUT, x, y);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The keypad is rebuilt with this view in it on every mode or configuration change; the
		// engine starts with the first surface.
		if (ogl == null) {
			// Only the first surface creates and starts the renderer. Later surfaces only reattach
			// to the running one, so start() is never called twice.
			ogl = new JbOgl();
			ogl.attachSurface(holder);
			ogl.start();
		} else {
			ogl.attachSurface(holder);
		}
	}

	/**
	 * Size and format changes are not passed on to the renderer.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The renderer is kept after its surface goes, so the next surfaceCreated reattaches
		// instead of starting a new one.
		if (ogl != null) {
			ogl.detachSurface();
		}
	}
}
