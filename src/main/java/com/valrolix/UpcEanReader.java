package com.valrolix;

import com.google.zxing.oned.OneDReader;

import java.util.Hashtable;

/**
 * <p>
 * Encapsulates functionality and implementation that is common to UPC and EAN families of one-dimensional barcodes.
 * </p>
 * 
 */
public abstract class UpcEanReader extends OneDReader {

	/**
	 * Start/end guard pattern.
	 */
	public static final int[] START_END_PATTERN = { 1, 1, 1 };

	/**
	 * Pattern marking the middle of a UPC/EAN pattern, separating the two halves.
	 */
	public static final int[] MIDDLE_PATTERN = { 1, 1, 1, 1, 1 };

	public static final int[][] L_PATTERNS =
	{
	};

	/**
	 * The first ten entries of L_PATTERNS, followed by the same ten patterns reversed.
	 */
	public static final int[][] L_AND_G_PATTERNS = new int[20][];
    
	static {
		for (int i = 0; i < 10; i++) {
			L_AND_G_PATTERNS[i] = L_PATTERNS[i];
		}
		for (int i = 10; i < 20; i++) {
			int[] widths = L_PATTERNS[i - 10];
			int[] reversedWidths = new int[widths.length];
			for (int j = 0; j < widths.length; j++) {
				reversedWidths[j] = widths[widths.length - j - 1];
			}
			L_AND_G_PATTERNS[i] = reversedWidths;
		}
	} 

	private final UpcEanExtensionReader extensionReader;
	private final ProductLookup productLookup;
	    	
	private static final int MAX_AVG_VARIANCE = 107;
	private static final int MAX_INDIVIDUAL_VARIANCE = 179;

	private final StringBuffer resultBuffer;

	public UpcEanReader() {
		this.resultBuffer = new StringBuffer(20);
		this.extensionReader = new UpcEanExtensionReader();
		this.productLookup = new ProductLookup();
	}

	public static int[] findStartGuard(star_on_androidzw row) throws star_on_androidfb {
		boolean foundStart = false;
		int[] startRange = null;
		int nextStart = 0;
		while (!foundStart) {
			startRange = findGuardPattern(row, nextStart, false, START_END_PATTERN);
			int start = startRange[0];
			nextStart = startRange[1];
			// Make sure there is a quiet zone at least as big as the start pattern before the barcode.
			// If this check would run off the left edge of the image, do not accept this barcode.
			int quietStart = start - (nextStart - start);
			if (quietStart >= 0) {
				foundStart = row.qq(quietStart, start, false);
			}
		}
		return startRange;
	}

	@Override
	public star_on_androidll aq(int rowNumber, star_on_androidzw row, Hashtable hints) throws star_on_androidfb, star_on_androidtn, star_on_androidos {
		return decodeWithGuards(rowNumber, row, findStartGuard(row), hints);
	}

	/**
	 * @param rowNumber
	 * @param row
	 * @param startGuardRange
	 * @param hints
	 * @return result encapsulating the decoded barcode in the row
	 * @throws star_on_androidfb if no potential barcode is found
	 * @throws star_on_androidtn if a potential barcode is found but does not pass its checksum
	 * @throws star_on_androidos if a potential barcode is found but format is invalid
	 */
	public star_on_androidll decodeWithGuards(int rowNumber,
			star_on_androidzw row,
			int[] startGuardRange,
			Hashtable hints) throws star_on_androidfb, star_on_androidtn, star_on_androidos {

		star_on_androidb7 resultPointCallback = hints == null ? null : (star_on_androidb7) hints.get(star_on_androidkv.s_);

		if(resultPointCallback!=null) {
			resultPointCallback.c8(new star_on_android_j((startGuardRange[0] + startGuardRange[1])/2.0f, rowNumber));
		}

		StringBuffer result = resultBuffer;
		result.setLength(0);
		int endStart = decodeMiddle(row, startGuardRange, result);

		if(resultPointCallback!=null) {
			resultPointCallback.c8(new star_on_android_j(endStart, rowNumber));
		}
	    
		int[] endRange = findEndGuard(row, endStart);
		if (resultPointCallback != null) {
			resultPointCallback.c8(
					new star_on_android_j((endRange[0] + endRange[1]) / 2.0f, rowNumber));
		}
		// Make sure there is a quiet zone at least as big as the end pattern after the barcode.
		endStart = endRange[1];
		int end = endStart + (endStart - endRange[0]);
		if (end >= row.cd() || !row.qq(endStart, end, false)) {
			throw star_on_androidfb.jc();
		}

		String resultString = result.toString();
		if (!isValidCode(resultString)) {
			throw star_on_androidtn.sc();
		}

		float left = (float) (startGuardRange[1] + startGuardRange[0]) / 2.0f;
		float right = (float) (endRange[1] + endRange[0]) / 2.0f;
		star_on_androidf8 format = getBarcodeFormat();
		star_on_androidll decodeResult = new star_on_androidll(resultString, null, new star_on_android_j[] {
				new star_on_android_j(left, (float) rowNumber),
				new star_on_android_j(right, (float) rowNumber),
		},

		format);

			try {
				star_on_androidll extensionResult = extensionReader.decodeExtension(rowNumber, row, endRange[1]);
				decodeResult.bp(extensionResult._b());
				decodeResult.mh(extensionResult.zm());
			} catch (star_on_androidap re) {
			// continue
			}

			if (star_on_androidf8.nn.equals(format)||star_on_androidf8.ra.equals(format)) {
				String countryID = productLookup.lookup(resultString);
				if (countryID != null) {
					decodeResult.t4(star_on_androidn4.qe, countryID);
				}
			}
	    
			return decodeResult;
	}

	public boolean isValidCode(String s) throws star_on_androidtn, star_on_androidos {
		return passesLuhnCheck(s);
	}

	private static boolean passesLuhnCheck(String resultString) throws star_on_androidos {
		boolean valid = false;
		
		int length = resultString.length();
		if (length == 0) {
			return false;
		}
		int sum = 0;
		for (int i = length - 2; i >= 0; i -= 2) {
			int digit = (int) resultString.charAt(i) - (int) '0';
			if (digit < 0 || digit > 9) {
				throw star_on_androidos.ea();
			}
			sum += digit;
		}
		sum *= 3;
		for (int i = length - 1; i >= 0; i -= 2) {
			int digit = (int) resultString.charAt(i) - (int) '0';
			if (digit < 0 || digit > 9) {
				throw star_on_androidos.ea();
			}
			sum += digit;
		}
		if (sum % 10 == 0) {
			valid = true;
		}
		return valid;
	}

	public int[] findEndGuard(star_on_androidzw row, int rowNumber) throws star_on_androidfb {
		return findGuardPattern(row, rowNumber, false, START_END_PATTERN);
	}

	public abstract star_on_androidf8 getBarcodeFormat();
    
	public abstract int decodeMiddle(star_on_androidzw row, int[] startRange, StringBuffer resultString) throws star_on_androidfb;

	public static int[] findGuardPattern(star_on_androidzw row, int rowOffset, boolean whiteFirst, int[] pattern) throws star_on_androidfb {
		int patternLength = pattern.length;
		int[] counters = new int[patternLength];
		int width = row.cd();
		boolean isWhite = false;
		while (rowOffset < width) {
			isWhite = !row._l(rowOffset);
			if (whiteFirst == isWhite) {
				break;
			}
			rowOffset++;
		}

		int counterPosition = 0;
		int patternStart = rowOffset;
		for (int x = rowOffset; x < width; x++) {
			boolean pixel = row._l(x);
			if (pixel ^ isWhite) {
				counters[counterPosition]++;
			} else {
				if (counterPosition == patternLength - 1) {
					if (xe(counters, pattern, MAX_INDIVIDUAL_VARIANCE) < MAX_AVG_VARIANCE) {
						return new int[]{patternStart, x};
					}
					patternStart += counters[0] + counters[1];
					for (int y = 2; y < patternLength; y++) {
						counters[y - 2] = counters[y];
					}
					counters[patternLength - 2] = 0;
					counters[patternLength - 1] = 0;
					counterPosition--;
				} else {
					counterPosition++;
				}
				counters[counterPosition] = 1;
				isWhite = !isWhite;
			}
		}
		throw star_on_androidfb.jc();
	}

    public static int decodeDigit(star_on_androidzw row, int[] counters, int rowOffset, int[][] patterns) throws star_on_androidfb {
		ex(row, rowOffset, counters);
		int bestVariance = MAX_AVG_VARIANCE; // worst variance we'll accept
		int bestMatch = -1;
		int max = patterns.length;
		for (int i = 0; i < max; i++) {
			int[] pattern = patterns[i];
			int variance = xe(counters, pattern, MAX_INDIVIDUAL_VARIANCE);
			if (variance < bestVariance) {
				bestVariance = variance;
				bestMatch = i;
			}
		}
		if (bestMatch >= 0) {
			return bestMatch;
		} else {
			throw star_on_androidfb.jc();
		}
    }
}
