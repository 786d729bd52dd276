/*
 * Declares native entry points that pass a (type, param, value) triple to native code, one method
 * per event category, plus a set of int constants. Their bodies are in native code, so a call
 * before the matching native library is loaded throws UnsatisfiedLinkError. Several constants
 * share a value, for example EVENT_0, EVENT_0_2 and EVENT_0_3 are all 0, so callers cannot tell
 * them apart by value.
 */
package com.valrolix.star_on_android.internal;

public class AmDeviceEvent {
	public native static void initialize();

	/**
	 * The boolean result comes straight from the native side; nothing in Java checks or changes
	 * it.
	 */
	public native static boolean notifyMailEvent(int type, int param, int value);

	public native static boolean notifyAVPlayerEvent(int type, int param, int value);

	public native static boolean notifySoundEvent(int type, int param, int value);

	public native static boolean notifyPlatformEvent(int type, int param, int value);

	public native static boolean notifyFileEvent(int type, int param, int value);

	public native static boolean notifyMediaEvent(int type, int param, int value);

	/**
	 * Suffixes such as _2 and _3 separate names only; comparisons match any constant with the same
	 * number.
	 */
	public static final int EVENT_11 = 11;
	public static final int EVENT_101 = 101;
	public static final int EVENT_MINUS_1 = -1;
	public static final int EVENT_115 = 115;
	public static final int EVENT_4 = 4;
	public static final int EVENT_10 = 10;
	public static final int EVENT_19 = 19;
	public static final int EVENT_1 = 1;
	public static final int EVENT_7 = 7;
	public static final int EVENT_0_2 = 0;
	public static final int EVENT_5 = 5;
	public static final int EVENT_3_2 = 3;
	public static final int EVENT_9 = 9;
	public static final int EVENT_2_2 = 2;
	public static final int EVENT_116 = 116;
	public static final int EVENT_102 = 102;
	public static final int EVENT_111 = 111;
	public static final int EVENT_4_2 = 4;
	public static final int EVENT_0 = 0;
	public static final int EVENT_6_2 = 6;
	public static final int EVENT_6 = 6;
	public static final int EVENT_100 = 100;
	public static final int EVENT_112 = 112;
	public static final int EVENT_6_3 = 6;
	public static final int EVENT_113 = 113;
	public static final int EVENT_5_2 = 5;
	public static final int EVENT_8 = 8;
	public static final int EVENT_32 = 32;
	public static final int EVENT_33 = 33;
	public static final int EVENT_13 = 13;
	public static final int EVENT_17 = 17;
	public static final int EVENT_2 = 2;
	public static final int EVENT_22 = 22;
	public static final int EVENT_5_3 = 5;
	public static final int EVENT_14 = 14;
	public static final int EVENT_3 = 3;
	public static final int EVENT_4_3 = 4;
	public static final int EVENT_1_2 = 1;
	public static final int EVENT_0_3 = 0;
}
