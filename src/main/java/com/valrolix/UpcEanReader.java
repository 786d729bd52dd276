/*
 * Decodes one pixel row as a UPC/EAN barcode. It finds a start guard with a blank quiet zone
 * before it, lets the subclass read the digits through decodeMiddle, then checks the end guard and
 * the blank zone after it, and requires a weighted mod-10 check to pass. An optional extension and
 * a country lookup are added as metadata. findGuardPattern and decodeDigit compare the widths of
 * alternating bar and space runs against width patterns. Each instance keeps one result buffer and
 * reuses it on every call, so an instance must not decode two rows at once.
 */
package com.valrolix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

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

	/**
	 * Run widths for the digits 0 to 9, indexed by digit; decodeDigit returns the index of the
	 * closest pattern.
	 */
	public static final int[][] L_PATTERNS =
	{
		{ 3, 2, 1, 1 }, // 0
		{ 2, 2, 2, 1 }, // 1
		{ 2, 1, 2, 2 }, // 2
		{ 1, 4, 1, 1 }, // 3
		{ 1, 1, 3, 2 }, // 4
		{ 1, 2, 3, 1 }, // 5
		{ 1, 1, 1, 4 }, // 6
		{ 1, 3, 1, 2 }, // 7
		{ 1, 2, 1, 3 }, // 8
		{ 3, 1, 1, 2 }  // 9
	};

	/**
	 * The first ten entries of L_PATTERNS, followed by the same ten patterns reversed.
	 */
	public static final int[][] L_AND_G_PATTERNS = new int[20][];
    
	static {
		// Entries 0 to 9 are the same array objects as in L_PATTERNS, not copies.
		for (int i = 0; i < 10; i++) {
			L_AND_G_PATTERNS[i] = L_PATTERNS[i];
		}
		// Entries 10 to 19 are new arrays with the widths in reverse order, so digit 0's {3,2,1,1}
		// is stored as {1,1,2,3} at index 10.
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
	    	
	/**
	 * Limits applied to patternMatchVariance scores: a candidate must score strictly below the
	 * average limit, and the individual limit is passed in as an argument.
	 */
	private static final int MAX_AVG_VARIANCE = 107;
	private static final int MAX_INDIVIDUAL_VARIANCE = 179;

	/**
	 * Cleared and refilled on each decodeWithGuards call instead of allocating a new buffer for
	 * every row.
	 */
	private final StringBuffer resultBuffer;

	public UpcEanReader() {
		this.resultBuffer = new StringBuffer(20);
		this.extensionReader = new UpcEanExtensionReader();
		this.productLookup = new ProductLookup();
	}

	/**
	 * Repeatedly finds a black-first start pattern and resumes at its end until one has unset
	 * pixels across a width equal to its own just before it. For example, a guard spanning 10 to
	 * 16 needs pixels 4 to 10 unset. If no guard qualifies, findGuardPattern reaches the row end
	 * and throws.
	 */
	public static int[] findStartGuard(star_on_androidBitVector row) throws star_on_androidNotFoundException {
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
				foundStart = row.matchesRange(quietStart, start, false);
			}
		}
		return startRange;
	}

	@Override
	public star_on_androidll decodeRow(int rowNumber, star_on_androidBitVector row, Hashtable hints) throws star_on_androidNotFoundException, ChecksumException, DecodeException {
		// Uses only the first qualifying start guard; a failure after it propagates without trying
		// later guards.
		return decodeWithGuards(rowNumber, row, findStartGuard(row), hints);
	}

	/**
	 * @param rowNumber
	 * @param row
	 * @param startGuardRange
	 * @param hints
	 * @return result encapsulating the decoded barcode in the row
	 * @throws star_on_androidNotFoundException if no potential barcode is found
	 * @throws ChecksumException if a potential barcode is found but does not pass its checksum
	 * @throws DecodeException if a potential barcode is found but format is invalid
	 */
	public star_on_androidll decodeWithGuards(int rowNumber,
			star_on_androidBitVector row,
			int[] startGuardRange,
			Hashtable hints) throws star_on_androidNotFoundException, ChecksumException, DecodeException {

		// If a callback is supplied in the hints, it receives the start guard centre, the end of
		// the middle section and the end guard centre as candidate points.
		ResultPointCallback resultPointCallback = hints == null ? null : (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);

		if(resultPointCallback!=null) {
			resultPointCallback.foundPossibleResultPoint(new ResultPoint((startGuardRange[0] + startGuardRange[1])/2.0f, rowNumber));
		}

		// The buffer is shared across calls, so it is cleared first; decodeMiddle appends the
		// digits and returns the offset where the end guard search begins.
		StringBuffer result = resultBuffer;
		result.setLength(0);
		int endStart = decodeMiddle(row, startGuardRange, result);

		if(resultPointCallback!=null) {
			resultPointCallback.foundPossibleResultPoint(new ResultPoint(endStart, rowNumber));
		}
	    
		int[] endRange = findEndGuard(row, endStart);
		if (resultPointCallback != null) {
			resultPointCallback.foundPossibleResultPoint(
					new ResultPoint((endRange[0] + endRange[1]) / 2.0f, rowNumber));
		}
		// Make sure there is a quiet zone at least as big as the end pattern after the barcode.
		endStart = endRange[1];
		// The trailing quiet zone must be as wide as the guard itself: a guard spanning 80 to 86
		// needs pixels 86 to 92 unset, and 92 must lie inside the row.
		int end = endStart + (endStart - endRange[0]);
		if (end >= row.getSize() || !row.matchesRange(endStart, end, false)) {
			throw star_on_androidNotFoundException.getInstance();
		}

		String resultString = result.toString();
		// A non-digit character makes the check throw DecodeException rather than return false.
		if (!isValidCode(resultString)) {
			throw ChecksumException.getChecksumInstance();
		}

		// The two result points are the centres of the start and end guards on this row.
		float left = (startGuardRange[1] + startGuardRange[0]) / 2.0f;
		float right = (endRange[1] + endRange[0]) / 2.0f;
		BarcodeFormat format = getBarcodeFormat();
		star_on_androidll decodeResult = new star_on_androidll(resultString, null, new ResultPoint[] {
				new ResultPoint(left, rowNumber),
				new ResultPoint(right, rowNumber),
		},

		format);

			// The extension is optional: any ReaderException it throws is swallowed, and the main
			// result is returned without extension data.
			try {
				star_on_androidll extensionResult = extensionReader.decodeExtension(rowNumber, row, endRange[1]);
				decodeResult.addResultPoints(extensionResult.getResultPoints());
				decodeResult.putAllMetadata(extensionResult.getResultMetadata());
			} catch (ReaderException re) {
			// continue
			}

			// The country lookup runs only for EAN-13 and UPC-A, and a null lookup adds no
			// metadata.
			if (BarcodeFormat.EAN_13.equals(format)||BarcodeFormat.UPC_A.equals(format)) {
				String countryID = productLookup.lookup(resultString);
				if (countryID != null) {
					decodeResult.putMetadata(ResultMetadataType.POSSIBLE_COUNTRY, countryID);
				}
			}
	    
			return decodeResult;
	}

	/**
	 * Overridable validity test; the base version applies only the mod-10 check.
	 */
	public boolean isValidCode(String s) throws ChecksumException, DecodeException {
		return passesLuhnCheck(s);
	}

	/**
	 * Digits in the second-to-last, fourth-to-last and further alternate places count three times,
	 * and the rest, including the final check digit, count once; the code is valid when the total
	 * is a multiple of 10. For example, "17" gives 1*3+7=10, which is valid, and an empty string
	 * returns false.
	 */
	private static boolean passesLuhnCheck(String resultString) throws DecodeException {
		boolean valid = false;
		
		int length = resultString.length();
		if (length == 0) {
			return false;
		}
		int sum = 0;
		for (int i = length - 2; i >= 0; i -= 2) {
			int digit = resultString.charAt(i) - '0';
			if (digit < 0 || digit > 9) {
				throw DecodeException.create();
			}
			sum += digit;
		}
		sum *= 3;
		for (int i = length - 1; i >= 0; i -= 2) {
			int digit = resultString.charAt(i) - '0';
			if (digit < 0 || digit > 9) {
				throw DecodeException.create();
			}
			sum += digit;
		}
		if (sum % 10 == 0) {
			valid = true;
		}
		return valid;
	}

	/**
	 * The second argument is the pixel offset where the search starts, not a row index.
	 */
	public int[] findEndGuard(star_on_androidBitVector row, int rowNumber) throws star_on_androidNotFoundException {
		return findGuardPattern(row, rowNumber, false, START_END_PATTERN);
	}

	public abstract BarcodeFormat getBarcodeFormat();
    
	public abstract int decodeMiddle(star_on_androidBitVector row, int[] startRange, StringBuffer resultString) throws star_on_androidNotFoundException;

	/**
	 * Skips to the first pixel of the wanted colour, which is black when whiteFirst is false, then
	 * counts run lengths. When all patternLength runs are filled and the colour changes again, it
	 * returns {start, end} if the window matches; otherwise it slides the window forward by one
	 * bar-and-space pair so the colour order stays aligned.
	 */
	public static int[] findGuardPattern(star_on_androidBitVector row, int rowOffset, boolean whiteFirst, int[] pattern) throws star_on_androidNotFoundException {
		int patternLength = pattern.length;
		int[] counters = new int[patternLength];
		int width = row.getSize();
		boolean isWhite = false;
		while (rowOffset < width) {
			isWhite = !row.getBit(rowOffset);
			if (whiteFirst == isWhite) {
				break;
			}
			rowOffset++;
		}

		int counterPosition = 0;
		int patternStart = rowOffset;
		for (int x = rowOffset; x < width; x++) {
			boolean pixel = row.getBit(x);
			// The XOR is true while the pixel continues the current run: a set bit during a black
			// run, or an unset bit during a white run.
			if (pixel ^ isWhite) {
				counters[counterPosition]++;
			} else {
				if (counterPosition == patternLength - 1) {
					if (patternMatchVariance(counters, pattern, MAX_INDIVIDUAL_VARIANCE) < MAX_AVG_VARIANCE) {
						return new int[]{patternStart, x};
					}
					// Drops the two oldest runs: the start moves by their combined width and the
					// later counts shift down two slots, so {2,3,2} becomes {2,0,0} with the
					// position back at 1.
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
				// The pixel that ended the previous run is the first pixel of the new one.
				counters[counterPosition] = 1;
				isWhite = !isWhite;
			}
		}
		// Reached when the row ends before any window matches, including when the starting offset
		// is already at or past the row size.
		throw star_on_androidNotFoundException.getInstance();
	}

    /**
     * Records the run widths at rowOffset into counters, then returns the index of the pattern
     * with the lowest variance below MAX_AVG_VARIANCE. Ties keep the earlier index because the
     * comparison is strict. With L_AND_G_PATTERNS, an index of 10 or more means a reversed pattern
     * matched.
     */
    public static int decodeDigit(star_on_androidBitVector row, int[] counters, int rowOffset, int[][] patterns) throws star_on_androidNotFoundException {
		recordPattern(row, rowOffset, counters);
		int bestVariance = MAX_AVG_VARIANCE; // worst variance we'll accept
		int bestMatch = -1;
		int max = patterns.length;
		for (int i = 0; i < max; i++) {
			int[] pattern = patterns[i];
			int variance = patternMatchVariance(counters, pattern, MAX_INDIVIDUAL_VARIANCE);
			if (variance < bestVariance) {
				bestVariance = variance;
				bestMatch = i;
			}
		}
		// bestMatch stays -1 when no pattern scored below the limit, so these pixels do not read
		// as a digit.
		if (bestMatch >= 0) {
			return bestMatch;
		} else {
			throw star_on_androidNotFoundException.getInstance();
		}
    }
}
