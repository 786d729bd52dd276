package com.valrolix;

import com.ixrilia.zc.ui.State;

public final class star_on_androidAddressBookParser extends star_on_androidFieldParser {
	public static star_on_androidAddressBookResult parse(star_on_androidResult starOnll) {
		star_on_androidAddressBookResult analysis = null;		
		String msg = starOnll.getText();		
		if (msg != null && msg.startsWith(State.subSequence(9, ""))) {			
			String cmd = State.subSequence(3111, "");
			String[] data = matchPrefixedFields(cmd, msg, true);
			if (data != null) {
				String name = data[0];
				name = swapNameOrder(name);
				String organization = matchSinglePrefixedField(star_on_androidResult.regionMatches("", -86), msg, true);
				cmd = State.subSequence(6, "");
				data = matchPrefixedFields(cmd, msg, true);
				String addresses[] = data;
				cmd = star_on_androidResult.regionMatches("", 50);
				data = matchPrefixedFields(cmd, msg, true);
				String TEL = matchSinglePrefixedField(star_on_androidResult.regionMatches("", 3), msg, false);
				String[] URL = data;
				data = matchPrefixedFields(State.subSequence(943, ""), msg, true);
				String email = matchSinglePrefixedField(star_on_androidResult.regionMatches("", 101), msg, true);
				if (email != null && !isDigits(email, 8)) {
					email = null;
				}
				String method = matchSinglePrefixedField(State.subSequence(-53, ""), msg, true);
				String pageTitle = matchSinglePrefixedField(State.subSequence(153, ""), msg, true);

				String mmiaddress = null;
				name = wrapName(name);
				analysis = new star_on_androidAddressBookResult(
						name, 
						organization, 
						addresses, 
						URL, 
						TEL,
						data, 
						pageTitle, 
						email, 
						mmiaddress,
						method
						);
			}			
		}
		return analysis;
	}
	// Moves the part before the first comma behind the rest
	private static String swapNameOrder(String name) {
		int firstSpace = name.indexOf(',');		
		if (firstSpace >= 0) {			
			name = name.substring(firstSpace + 1) + ' '
					+ name.substring(0, firstSpace);
		}		
		return name;
	}
}
