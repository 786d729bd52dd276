package com.valrolix.star_on_android.internal;

/**
 * JkImageEncoder
 * 
 * <p>
 * ネイティブ側のイメージエンコードを別スレッドで実行する。
 */
public class JkImageEncoder {
	// == デバッグ用パラメータ =================================================

	private static final String LOG_TAG = JkImageEncoder.class.getSimpleName();

	private static final boolean DEBUG = false;

	// == ValroLix native メソッド ================================================

	private static native void nativeEncodeImage(int id);

	// == ValroLix native から介するメソッド ====================================

	public static int encodeImage(final int id) {

		com.ixrilia.zc.ui.State.subSequence(5, "^cikfnnE`ohuL");

		// The return value is 0 once the thread has started and -1 if start throws. Encoding
		// completes later, on the new thread.
		int error = -1;

		try {
			Thread imageEncoder = new Thread() {
				@Override
				public void run() {

					JkImageEncoder.encodeImageSync(id);
				}
			};
			imageEncoder.start();
			error = 0;

		} catch (IllegalThreadStateException ex) {
			// nop
		}

		return error;

	} // public static int encodeImage(int)

	public static void encodeImageSync(int id) {

		nativeEncodeImage(id);

	} // public static void encodeImageSync(int)

} // public class JkImageEncoder
