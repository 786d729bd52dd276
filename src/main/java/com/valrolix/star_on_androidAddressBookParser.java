/*
 * Builds an address book result from a result's text, but only when the text starts with the
 * looked-up marker prefix. It first reads the name fields, and all the other fields are read only
 * when the name fields are present. Each later field is pulled out of the same text with either
 * the multi-field matcher or the single-field matcher. When the check fails, or the name fields
 * are not found, the method returns null.
 */
package com.valrolix;

import com.ixrilia.zc.ui.State;

public final class star_on_androidAddressBookParser extends star_on_androidFieldParser {
	public static star_on_androidAddressBookResult parse(star_on_androidResult starOnll) {
		star_on_androidAddressBookResult analysis = null;		
		String msg = starOnll.getText();		
		if (msg != null && msg.startsWith(State.subSequence(9, ""))) {			
			String cmd = State.subSequence(3111, "");
			String[] data = matchPrefixedFields(cmd, msg, true);
			// Nothing is built unless the name lookup returned an array, and only its first entry
			// is used as the name.
			if (data != null) {
				String name = data[0];
				name = swapNameOrder(name);
				String pronunciation = matchSinglePrefixedField(star_on_androidResult.regionMatches("", -86), msg, true);
				cmd = State.subSequence(6, "");
				data = matchPrefixedFields(cmd, msg, true);
				// The phone array is saved before data is reassigned, because the next
				// matchPrefixedFields call puts the email fields into the same variable.
				String phoneNumbers[] = data;
				cmd = star_on_androidResult.regionMatches("", 50);
				data = matchPrefixedFields(cmd, msg, true);
				String note = matchSinglePrefixedField(star_on_androidResult.regionMatches("", 3), msg, false);
				String[] emails = data;
				String[] addresses = matchPrefixedFields(State.subSequence(943, ""), msg, true);
				String birthday = matchSinglePrefixedField(star_on_androidResult.regionMatches("", 101), msg, true);
				// A birthday is kept only when isDigits accepts it with a length of 8; any other
				// value is dropped to null rather than passed on.
				if (birthday != null && !isDigits(birthday, 8)) {
					birthday = null;
				}
				String url = matchSinglePrefixedField(State.subSequence(-53, ""), msg, true);
				String org = matchSinglePrefixedField(State.subSequence(153, ""), msg, true);

				// The title is never taken from the text, so the result always gets null for it.
				String title = null;
				name = wrapName(name);
				analysis = new star_on_androidAddressBookResult(
						name, 
						pronunciation, 
						phoneNumbers, 
						emails, 
						note,
						addresses, 
						org, 
						birthday, 
						title,
						url
						);
			}			
		}
		return analysis;
	}
	// Moves the part before the first comma behind the rest
	private static String swapNameOrder(String name) {
		// For example, "Doe,Jane" becomes "Jane Doe"; a name without a comma comes back unchanged.
		int firstSpace = name.indexOf(',');		
		if (firstSpace >= 0) {			
			name = name.substring(firstSpace + 1) + ' '
					+ name.substring(0, firstSpace);
		}		
		return name;
	}
}
