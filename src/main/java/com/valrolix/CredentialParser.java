package com.valrolix;

import com.ixrilia.zc.ui.State;

/**
 * <p>Extracts a user name and password pair from the payload record of a scanned result.</p>
 * 
 */
public final class CredentialParser extends star_on_androidByteStrings {

	/** Flag bit of the first payload byte that selects how the second string is decoded. */
	private static final int FLAG_MASK = 0x80;

	/**
	 * Parses a result for user credentials.
	 * @param result result to parse as user credentials
	 * @return {@link UserCredentials} or null if it is not credentials-formatted
	 */
	public static UserCredentials parseCredentials(star_on_androidll result) {
		UserCredentials credentials = null;
		byte[] bytes = result.getRawBytes();
		if (bytes != null) {
			Record record = Record.parse(bytes, 0);
			if (record != null) {
				// Both record flags must be set and the record name must be blank
				if (record.hasHighFlag() && record.hasSecondFlag() && record.getName().equals("")) {
					String[] usernameAndPassword = decodeStringPair(record.getPayload());					
					if (usernameAndPassword != null) {
						credentials = new UserCredentials(usernameAndPassword[0], usernameAndPassword[1]);
					}
				}
			}
		}
		return credentials;
	}

	/**
	 * Splits a payload into two strings: the low five bits of the first byte give
	 * the length of the first string, the remaining bytes hold the second string.
	 * @param bytes Payload containing the two strings
	 * @return String[] array of two strings, or null if the payload is too short for the given length
	 */
	public static String[] decodeStringPair(byte[] bytes) {
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		byte status = bytes[0];
		boolean flagSet = (status & FLAG_MASK) != 0;
		int usernameLength = status & 0x1F;
		if (usernameLength > bytes.length - 1) {
			return null;
		}
		String username = decodeBytes(bytes, 1, usernameLength, State.subSequence(78, ""));
		String password = decodeBytes(bytes, 1 + usernameLength, bytes.length - usernameLength - 1, flagSet ? State.subSequence(1269, "") : star_on_androidll.regionMatches("", 3));
		return new String[] { username, password };
	}

}
