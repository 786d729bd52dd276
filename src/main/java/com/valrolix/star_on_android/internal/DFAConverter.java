/*
 * Decodes a byte buffer into a SynthUcs with four parts read in order: a flag bit in byte 4, a
 * table length in bytes 13 and 14, the table from byte 15, and a 53-byte block of voice
 * parameters. setDfaPath records whether a path exists, and parseHeader refuses to run after a
 * failed setDfaPath. loadDFAFile reads the whole file at that path in one call. getSynth returns
 * the object built by the last parse, which is cleared to null when a length check fails.
 */
package com.valrolix.star_on_android.internal;

import com.brimeto.android.fap.SynthUcs;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class DFAConverter {
	/**
	 * Unsigned copies of the table bytes, each in 0..255, handed to the synth.
	 */
	private short[] table;

	@Override
	public void finalize() throws Throwable {
		super.finalize();
	}

	private String dfaPath = null;

	private SynthUcs synth = null;

	private boolean memoryAllocation = true;
	/**
	 * Starts true, so parseHeader works even if setDfaPath was never called.
	 */
	private boolean pathValid = true;

	public final boolean setDfaPath(String path) {

		File file = new File(path);
		pathValid = true;
		if (file.exists() == true) {
			dfaPath = path;
		} else {
			pathValid = false;
			dfaPath = null;
		}

		return pathValid;
	}

	public final SynthUcs getSynth() {
		return synth;
	}

	/**
	 * Needs at least 15 bytes, then at least tableLength + 15 + 53 bytes, and at least count + 68
	 * bytes.
	 */
	public final boolean parseHeader(byte[] dfaDatas) {
		memoryAllocation = true;
		if (dfaDatas == null) {
			return false;
		} else if (dfaDatas.length < 15) {
			return false;
		}

		synth = new SynthUcs();
		if (null == synth || !pathValid) {
			memoryAllocation = false;
		}
		if (memoryAllocation == false) {
			return false;
		}

		int i = 0;
		int flag = 0;

		flag = (dfaDatas[i + 4] & 0x01);

		if (flag == 0) {
			synth.setEnabled(false);
		}
		if (flag == 1) {
			synth.setEnabled(true);
		}

		// Skips to the two-byte table length; with bytes 0x01, 0x02 the table holds 258 bytes at
		// offsets 15..272 and the parameters start at 273.
		i += 13;

		// Length of the table stored right after the 15-byte header
		long tableLength = toInt24((byte) 0, dfaDatas[i++],
				dfaDatas[i++]);
		long Temp_Calc_Value;
		long size;

		i += (int) tableLength;

		// The table is followed by 53 bytes of voice parameters
		if (i + 53 > dfaDatas.length) {
			synth = null;
			return false;
		}

		try {
			Temp_Calc_Value = (int) toInt24(dfaDatas[i++], dfaDatas[i++],
					dfaDatas[i++]);
			Temp_Calc_Value = Temp_Calc_Value < 0 ? 0 : Temp_Calc_Value;

			// Clamps count to 0..11262; it later caps size and frameCount.
			Temp_Calc_Value = Temp_Calc_Value > 11262 ? 11262 : Temp_Calc_Value;
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
			synth = null;
			return false;
		}
		int count = (int) Temp_Calc_Value;
		synth.setCount(count);

		// For example, a count of 100 needs a buffer of at least 168 bytes.
		if (dfaDatas.length - count < 68) {
			synth = null;
			return false;
		}
		table = new short[(int) tableLength];
		if (table != null) {
			for (int ii = 0; ii < tableLength; ii++) {
				table[ii] = (short) (dfaDatas[15 + ii] & 0xff);
			}
			synth.setSamples(table);
		}

		size = toInt24(dfaDatas[i++], dfaDatas[i++],
				dfaDatas[i++]);
		size = size < 0 ? 0 : size;

		// Caps size at count; a size of 500 with count 100 becomes 100.
		size = size > count ? count : size;

		synth.setSize((int) size);

		long frameCount = toInt24(dfaDatas[i++], dfaDatas[i++],
				dfaDatas[i++]);

		frameCount = frameCount > count ? count : frameCount;

		synth.setFrameCount((int) frameCount);
		// One byte is skipped here and four more after speed.
		i += 1;

		// Only the low nibble counts, giving a speed of 0..15.
		Temp_Calc_Value = dfaDatas[i++] & 0x0f;
		synth.setSpeed((short) Temp_Calc_Value);
		i += 4;
		Temp_Calc_Value = dfaDatas[i++] & 0x7f;
		// Keeps the level in 21..120; 5 becomes 21 and 127 becomes 120.
		Temp_Calc_Value = Temp_Calc_Value < 21 ? 21 : Temp_Calc_Value;

		Temp_Calc_Value = Temp_Calc_Value > 0x78 ? 0x78 : Temp_Calc_Value;
		synth.setLevel((short) Temp_Calc_Value);

		// Not masked, so bytes of 0x80 and above give a negative mode.
		Temp_Calc_Value = dfaDatas[i++];
		synth.setMode((short) Temp_Calc_Value);

		Temp_Calc_Value = dfaDatas[i++] & 0xff;
		synth.setChannels((short) Temp_Calc_Value);
		Temp_Calc_Value = dfaDatas[i++] & 0xff;
		synth.setOffset((short) Temp_Calc_Value);

		// 14-bit values are stored with an offset of 8192
		Temp_Calc_Value = ((dfaDatas[i++] & 0x3f) << 8) + (dfaDatas[i++] & 0xff)
				- 8192;
		synth.setWidth((short) Temp_Calc_Value);
		Temp_Calc_Value = ((dfaDatas[i++] & 0x3f) << 8) + (dfaDatas[i++] & 0xff)
				- 8192;
		synth.setStride((short) Temp_Calc_Value);
		Temp_Calc_Value = ((dfaDatas[i++] & 0x3f) << 8) + (dfaDatas[i++] & 0xff)
				- 8192;
		synth.setPhase((short) Temp_Calc_Value);
		Temp_Calc_Value = ((dfaDatas[i++] & 0x3f) << 8) + (dfaDatas[i++] & 0xff)
				- 8192;
		synth.setRate((short) Temp_Calc_Value);
		// Seven bits minus 64 give -64..63; 0x40 gives 0.
		Temp_Calc_Value = (dfaDatas[i++] & 0x7f) - 0x40;
		synth.setShift((short) Temp_Calc_Value);
		Temp_Calc_Value = ((dfaDatas[i++] & 0x3f) << 8) + (dfaDatas[i++] & 0xff)
				- 8192;
		synth.setBitDepth((short) Temp_Calc_Value);

		Temp_Calc_Value = ((dfaDatas[i++] & 0x3f) << 8) + (dfaDatas[i++] & 0xff)
				- 8192;
		synth.setLimit((short) Temp_Calc_Value);

		Temp_Calc_Value = ((dfaDatas[i++] & 0x3f) << 8) + (dfaDatas[i++] & 0xff)
				- 8192;
		synth.setGain((short) Temp_Calc_Value);

		Temp_Calc_Value = (dfaDatas[i++] & 0x7f) - 0x40;
		synth.setDecay((short) Temp_Calc_Value);

		Temp_Calc_Value = dfaDatas[i++] & 0xff;
		synth.setRelease((short) Temp_Calc_Value);
		Temp_Calc_Value = ((dfaDatas[i++] & 0x3f) << 8) + (dfaDatas[i++] & 0xff)
				- 8192;
		synth.setSampleRate((short) Temp_Calc_Value);
		Temp_Calc_Value = ((dfaDatas[i++] & 0x3f) << 8) + (dfaDatas[i++] & 0xff)
				- 8192;
		synth.setBandwidth((short) Temp_Calc_Value);
		Temp_Calc_Value = ((dfaDatas[i++] & 0x3f) << 8) + (dfaDatas[i++] & 0xff)
				- 8192;
		synth.setPeriod((short) Temp_Calc_Value);

		// Same 21..120 clamp as the level.
		Temp_Calc_Value = dfaDatas[i++] & 0x7f;
		Temp_Calc_Value = Temp_Calc_Value < 21 ? 21 : Temp_Calc_Value;

		Temp_Calc_Value = Temp_Calc_Value > 0x78 ? 0x78 : Temp_Calc_Value;
		synth.setRatio((short) Temp_Calc_Value);

		Temp_Calc_Value = ((dfaDatas[i++] & 0x3f) << 8) + (dfaDatas[i++] & 0xff)
				- 8192;
		synth.setAttack((short) Temp_Calc_Value);

		Temp_Calc_Value = dfaDatas[i++] & 0xff;
		synth.setTempo((short) Temp_Calc_Value);

		Temp_Calc_Value = ((dfaDatas[i++] & 0x3f) << 8) + (dfaDatas[i++] & 0xff)
				- 8192;
		synth.setHead((short) Temp_Calc_Value);

		Temp_Calc_Value = ((dfaDatas[i++] & 0x3f) << 8) + (dfaDatas[i++] & 0xff)
				- 8192;
		synth.setWindow((short) Temp_Calc_Value);

		Temp_Calc_Value = ((dfaDatas[i++] & 0x3f) << 8) + (dfaDatas[i++] & 0xff)
				- 8192;
		synth.setDepth((short) Temp_Calc_Value);

		Temp_Calc_Value = dfaDatas[i++] & 0x7f;
		synth.setEnergy((short) Temp_Calc_Value);

		return true;
	}

	/**
	 * Sizes the buffer with available() and fills it with one read; it returns null when the path
	 * is unset or invalid, or when the read returns nothing.
	 */
	private final byte[] loadDFAFile() {
		byte[] buffer = null;
		if ((dfaPath == null) || (pathValid == false))
			return buffer;

		InputStream is = null;
		try {
			is = new FileInputStream(dfaPath);
			int size = is.available();

			buffer = new byte[size];
			int r_size = is.read(buffer);

			if (r_size <= 0)
				buffer = null;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (Exception e) {
			}
		}
		return buffer;
	}

	/**
	 * Joins three bytes big-endian into 0..16777215; 0x01, 0x02, 0x03 gives 66051.
	 */
	private final long toInt24(byte high, byte middle, byte low) {
		return ((high & 0xff) << 16) + ((middle & 0xff) << 8) + (low & 0xff);
	}
}
