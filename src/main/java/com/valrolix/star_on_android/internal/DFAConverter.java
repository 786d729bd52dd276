package com.valrolix.star_on_android.internal;

import com.brimeto.android.fap.SynthUcs;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class DFAConverter {
	private short[] table;

	@Override
	public void finalize() throws Throwable {
		super.finalize();
	}

	private String dfaPath = null;

	private SynthUcs synth = null;

	private boolean memoryAllocation = true;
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
			synth.g3(false);
		}
		if (flag == 1) {
			synth.g3(true);
		}

		i += 13;

		// Length of the table stored right after the 15-byte header
		long Temp_Calc_Value1 = calculate((byte) 0, dfaDatas[i++],
				dfaDatas[i++]);
		long Temp_Calc_Value;
		long Temp_Calc_Value2;

		i += (int) Temp_Calc_Value1;

		// The table is followed by 53 bytes of voice parameters
		if (i + 53 > dfaDatas.length) {
			synth = null;
			return false;
		}

		try {
			Temp_Calc_Value = (int) calculate(dfaDatas[i++], dfaDatas[i++],
					dfaDatas[i++]);
			Temp_Calc_Value = Temp_Calc_Value < 0 ? 0 : Temp_Calc_Value;

			Temp_Calc_Value = Temp_Calc_Value > 11262 ? 11262 : Temp_Calc_Value;
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
			synth = null;
			return false;
		}
		int count = (int) Temp_Calc_Value;
		synth.w_(count);

		if (dfaDatas.length - count < 68) {
			synth = null;
			return false;
		}
		table = new short[(int) Temp_Calc_Value1];
		if (table != null) {
			for (int ii = 0; ii < Temp_Calc_Value1; ii++) {
				table[ii] = (short) (dfaDatas[15 + ii] & 0xff);
			}
			synth.zd(table);
		}

		Temp_Calc_Value2 = calculate(dfaDatas[i++], dfaDatas[i++],
				dfaDatas[i++]);
		Temp_Calc_Value2 = Temp_Calc_Value2 < 0 ? 0 : Temp_Calc_Value2;

		Temp_Calc_Value2 = Temp_Calc_Value2 > count ? count : Temp_Calc_Value2;

		synth.w5((int) Temp_Calc_Value2);

		long Temp_Calc_Value3 = calculate(dfaDatas[i++], dfaDatas[i++],
				dfaDatas[i++]);

		Temp_Calc_Value3 = Temp_Calc_Value3 > count ? count : Temp_Calc_Value3;

		synth.vi((int) Temp_Calc_Value3);
		i += 1;

		Temp_Calc_Value = dfaDatas[i++] & 0x0f;
		synth.qs((short) Temp_Calc_Value);
		i += 4;
		Temp_Calc_Value = dfaDatas[i++] & 0x7f;
		Temp_Calc_Value = Temp_Calc_Value < 21 ? 21 : Temp_Calc_Value;

		Temp_Calc_Value = Temp_Calc_Value > 0x78 ? 0x78 : Temp_Calc_Value;
		synth.nm((short) Temp_Calc_Value);

		Temp_Calc_Value = dfaDatas[i++];
		synth.c1((short) Temp_Calc_Value);

		Temp_Calc_Value = dfaDatas[i++] & 0xff;
		synth.yb((short) Temp_Calc_Value);
		Temp_Calc_Value = dfaDatas[i++] & 0xff;
		synth.n4((short) Temp_Calc_Value);

		// 14-bit values are stored with an offset of 8192
		Temp_Calc_Value = ((dfaDatas[i++] & 0x3f) << 8) + (dfaDatas[i++] & 0xff)
				- 8192;
		synth.yf((short) Temp_Calc_Value);
		Temp_Calc_Value = ((dfaDatas[i++] & 0x3f) << 8) + (dfaDatas[i++] & 0xff)
				- 8192;
		synth.gf((short) Temp_Calc_Value);
		Temp_Calc_Value = ((dfaDatas[i++] & 0x3f) << 8) + (dfaDatas[i++] & 0xff)
				- 8192;
		synth.e_((short) Temp_Calc_Value);
		Temp_Calc_Value = ((dfaDatas[i++] & 0x3f) << 8) + (dfaDatas[i++] & 0xff)
				- 8192;
		synth.aq((short) Temp_Calc_Value);
		Temp_Calc_Value = (dfaDatas[i++] & 0x7f) - 0x40;
		synth.ao((short) Temp_Calc_Value);
		Temp_Calc_Value = ((dfaDatas[i++] & 0x3f) << 8) + (dfaDatas[i++] & 0xff)
				- 8192;
		synth.o2((short) Temp_Calc_Value);

		Temp_Calc_Value = ((dfaDatas[i++] & 0x3f) << 8) + (dfaDatas[i++] & 0xff)
				- 8192;
		synth.xw((short) Temp_Calc_Value);

		Temp_Calc_Value = ((dfaDatas[i++] & 0x3f) << 8) + (dfaDatas[i++] & 0xff)
				- 8192;
		synth.du((short) Temp_Calc_Value);

		Temp_Calc_Value = (dfaDatas[i++] & 0x7f) - 0x40;
		synth.aj((short) Temp_Calc_Value);

		Temp_Calc_Value = dfaDatas[i++] & 0xff;
		synth.qg((short) Temp_Calc_Value);
		Temp_Calc_Value = ((dfaDatas[i++] & 0x3f) << 8) + (dfaDatas[i++] & 0xff)
				- 8192;
		synth.ed((short) Temp_Calc_Value);
		Temp_Calc_Value = ((dfaDatas[i++] & 0x3f) << 8) + (dfaDatas[i++] & 0xff)
				- 8192;
		synth.u8((short) Temp_Calc_Value);
		Temp_Calc_Value = ((dfaDatas[i++] & 0x3f) << 8) + (dfaDatas[i++] & 0xff)
				- 8192;
		synth.g0((short) Temp_Calc_Value);

		Temp_Calc_Value = dfaDatas[i++] & 0x7f;
		Temp_Calc_Value = Temp_Calc_Value < 21 ? 21 : Temp_Calc_Value;

		Temp_Calc_Value = Temp_Calc_Value > 0x78 ? 0x78 : Temp_Calc_Value;
		synth.m6((short) Temp_Calc_Value);

		Temp_Calc_Value = ((dfaDatas[i++] & 0x3f) << 8) + (dfaDatas[i++] & 0xff)
				- 8192;
		synth.r1((short) Temp_Calc_Value);

		Temp_Calc_Value = dfaDatas[i++] & 0xff;
		synth.qu((short) Temp_Calc_Value);

		Temp_Calc_Value = ((dfaDatas[i++] & 0x3f) << 8) + (dfaDatas[i++] & 0xff)
				- 8192;
		synth.q6((short) Temp_Calc_Value);

		Temp_Calc_Value = ((dfaDatas[i++] & 0x3f) << 8) + (dfaDatas[i++] & 0xff)
				- 8192;
		synth.oo((short) Temp_Calc_Value);

		Temp_Calc_Value = ((dfaDatas[i++] & 0x3f) << 8) + (dfaDatas[i++] & 0xff)
				- 8192;
		synth.pi((short) Temp_Calc_Value);

		Temp_Calc_Value = dfaDatas[i++] & 0x7f;
		synth._t((short) Temp_Calc_Value);

		return true;
	}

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

	private final long calculate(byte r, byte g, byte b) {
		long ret = 0;

		ret = ((r & 0xff) << 16) + ((g & 0xff) << 8) + (b & 0xff);

		return ret;
	}
}
