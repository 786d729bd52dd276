package com.valrolix.star_on_android.internal;

import com.valrolix.star_on_androidStrings;

/**
 * JkImage
 * 
 * <p>
 * ネイティブ側の複数イメージ生成を別スレッドで実行する。
 */
public class JkImage {
	// == デバッグ用パラメータ =================================================

	private static final String LOG_TAG = JkImage.class.getSimpleName();

	private static final boolean DEBUG = false;

	// == ValroLix native メソッド ================================================

	private static native void nativeMultipleImageCreate(int id, int imageType,
			int width, int height);

	// == ValroLix native から介するメソッド ====================================

	public static int multipleImageCreate(final int id, final int imageType,
			final int width, final int height) {

		star_on_androidStrings.regionMatches("\u00063*luksh`OjinoH~ho{uL", -3);

		int error = -1;

		try {
			Thread imageCreator = new Thread() {
				@Override
				public void run() {

					JkImage.createImagesSync(id, imageType, width, height);

				}
			};
			imageCreator.start();
			error = 0;

		} catch (IllegalThreadStateException ex) {
			// nop
		}

		return error;

	} // public static int multipleImageCreate(int, int, int, int)

	public static void createImagesSync(int id, int imageType, int width,
			int height) {

		nativeMultipleImageCreate(id, imageType, width, height);

	} // public static void createImagesSync(int, int, int, int)

} // public class JkImage
