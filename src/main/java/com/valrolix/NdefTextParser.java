package com.valrolix;

import com.ixrilia.zc.ui.State;

/**
 * <p>Extracts the language code and the text from the payload record of a scanned result.</p>
 * 
 */
public final class NdefTextParser extends star_on_androidByteStrings {

	/** Flag bit of the first payload byte that selects how the second string is decoded. */
	private static final int FLAG_MASK = 0x80;

	/**
	 * Parses a result for an NDEF text record.
	 * @param result result to parse as a text record
	 * @return {@link NdefTextEntry} or null if it is not a text record
	 */
	public static NdefTextEntry parse(star_on_androidll result) {
		// Stays null when there are no raw bytes, no record, the wrong flags or name, or a payload
		// too short.
		NdefTextEntry entry = null;
		byte[] bytes = result.getRawBytes();
		if (bytes != null) {
			Record record = Record.parse(bytes, 0);
			if (record != null) {
				// Both record flags must be set and the record name must be blank
				if (record.hasHighFlag() && record.hasSecondFlag() && record.getName().equals("")) {
					String[] languageAndText = decodeStringPair(record.getPayload());
					if (languageAndText != null) {
						entry = new NdefTextEntry(languageAndText[0], languageAndText[1]);
					}
				}
			}
		}
		return entry;
	}

	/**
	 * Splits a payload into two strings: the low five bits of the first byte give
	 * the length of the language code, the remaining bytes hold the text.
	 * @param bytes Payload containing the two strings
	 * @return String[] array of the language code and the text, or null if the payload is too short for the given length
	 */
	public static String[] decodeStringPair(byte[] bytes) {
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		byte status = bytes[0];
		boolean flagSet = (status & FLAG_MASK) != 0;
		// Example: a first byte of 0x82 sets the flag and gives a language length of 2.
		int languageLength = status & 0x1F;
		// An equal length is allowed; the text is then empty.
		if (languageLength > bytes.length - 1) {
			return null;
		}
		String language = decodeBytes(bytes, 1, languageLength, State.subSequence(78, ""));
		// Example: with 10 bytes and a language length of 2, the text is bytes 3 to 9, which is 7
		// bytes; the flag picks its encoding.
		String text = decodeBytes(bytes, 1 + languageLength, bytes.length - languageLength - 1, flagSet ? State.subSequence(1269, "") : star_on_androidll.regionMatches("", 3));
		return new String[] { language, text };
	}

}
