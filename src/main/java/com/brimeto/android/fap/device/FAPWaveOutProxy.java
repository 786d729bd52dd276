/*
 * Forwards open and close to one FAPWaveOut shared by all callers, created when the class loads.
 */
package com.brimeto.android.fap.device;

public final class FAPWaveOutProxy {
	private static FAPWaveOut fapWaveOut = new FAPWaveOut();
	
	public static void open() {
		fapWaveOut.open();
	}

	public static void close() {
		fapWaveOut.close();
	}
}
