package com.valrolix.star_on_android.internal;

public class JkGraphics extends Thread {
	// == デバッグ用パラメータ =================================================

	private static final String LOG_TAG = JkGraphics.class.getSimpleName();

	private static final boolean DEBUG = false;

	// == 内部実装変数 ========================================================

	private int threadId;

	private int sessionId;

	private JkGraphics(int threadId, int sessionId) {

		this.threadId = threadId;
		this.sessionId = sessionId;

	} // private JkGraphics(...)

	@Override
	public void run() {

		nativeThreadRun(this.threadId, this.sessionId);

	} // public void run()

	// == ValroLix native メソッド ================================================

	private static native void nativeThreadRun(int threadId, int sessionId);

	// == Java VM method ==================================================

	public static int startThread(int threadId, int sessionId) {

		// The return codes are -100 when the thread has started and -1 when start throws. The
		// native work runs asynchronously.
		int error = -1;

		try {
			JkGraphics graphicsThread = new JkGraphics(threadId, sessionId);
			graphicsThread.start();
			error = -100;

		} catch (IllegalThreadStateException ex) {
			// nop
		}

		return error;

	} // public static int startThread(int, int)

	/**
	 * This runs the native loop on the caller's thread and returns 0 only after it finishes.
	 */
	public static int startSync(int threadId, int sessionId) {

		int error = -1;

		JkGraphics graphicsThread = new JkGraphics(threadId, sessionId);
		graphicsThread.run();
		error = 0;

		return error;

	} // public static int startSync(int, int)

} // public class JkGraphics extends Thread
