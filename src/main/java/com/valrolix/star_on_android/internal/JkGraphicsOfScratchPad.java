/*
 * Runs one native image draw, either on a new thread or on the caller's thread, using a static
 * cache that all instances share. startThread and startSync create the cache on first use and
 * build an instance whose second and third arguments become the cache key. run fetches the cached
 * handle for that key and passes it to nativeDrawImage. It then either touches the existing entry
 * or stores the new image that the native call returns in packed form.
 */
package com.valrolix.star_on_android.internal;

public class JkGraphicsOfScratchPad extends Thread {
	// == デバッグ用パラメータ =================================================

	private static final String LOG_TAG = JkGraphicsOfScratchPad.class
			.getSimpleName();

	private static final boolean DEBUG = false;

	// == 内部実装変数 ========================================================

	private int imageHandle;

	private int keyX;

	private int keyY;

	private static ScratchPadImageCache imageCache;

	/**
	 * Capacity passed to the cache constructor: 1 MiB.
	 */
	private static final int CACHE_BYTES = 1024 * 1024;

	private JkGraphicsOfScratchPad(int imageHandle, int x, int y) {

		this.imageHandle = imageHandle;
		this.keyX = x;
		this.keyY = y;

	} // private JkGraphicsOfScratchPad(...)

	@Override
	public void run() {

		int cacheImage = 0;
		long cacheParameter = 0;

		cacheImage = this.imageCache.getImageHandle(this.keyX, this.keyY);
		cacheParameter = nativeDrawImage(this.imageHandle, cacheImage);

		// Zero means the native call produced no new image, so the existing entry, if there is
		// one, is only touched.
		if (cacheParameter == 0) {
			if (cacheImage != 0) {
				this.imageCache.touchImage(this.keyX, this.keyY);
			}
		} else {
			// The returned long packs the new handle in the upper 32 bits and a second value,
			// passed to putImage, in the lower 32 bits. For example, 0x0000000500000200 gives
			// handle 5 and value 512.
			int newImage = (int) (cacheParameter >>> 32);
			boolean cached = this.imageCache.putImage(this.keyX, this.keyY,
					newImage, (int) cacheParameter);
			// An image the cache rejects is deleted natively, so its handle does not outlive this
			// call without an owner.
			if (!cached) {
				nativeDeleteImage(newImage);
			}
		}

	} // public void run()

	// == ValroLix native メソッド ================================================

	public static native long nativeDrawImage(int imageHandle, int cacheHandle);

	public static native void nativeDeleteImage(int imageHandle);

	// == ValroLix native から介するメソッド ====================================

	public static synchronized int startThread(int handle, int width, int height) {

		int result = -1;

		if (imageCache == null) {
			imageCache = new ScratchPadImageCache(CACHE_BYTES);
		}
		try {
			JkGraphicsOfScratchPad graphicsThread = new JkGraphicsOfScratchPad(
					handle, width, height);
			graphicsThread.start();
			// -100 signals that the work started on another thread; -1 remains if start throws.
			result = -100;

		} catch (IllegalThreadStateException ex) {
			// nop
		}

		return result;

	} // public static int startThread(int, int, int)

	public static synchronized int startSync(int handle, int width, int height) {

		int result = -1;

		if (imageCache == null) {
			imageCache = new ScratchPadImageCache(CACHE_BYTES);
		}
		JkGraphicsOfScratchPad graphicsThread = new JkGraphicsOfScratchPad(
				handle, width, height);
		// Runs on the caller's thread while holding the class lock, so a result of 0 means the
		// draw has already finished.
		graphicsThread.run();
		result = 0;

		return result;
	} // public static int startSync(int, int, int)

} // public class JkGraphicsOfScratchPad extends Thread
