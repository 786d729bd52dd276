/*
 * Maps integer codes to named constants and back using two Hashtables that are built lazily on the
 * first fromCode or fromName call. initTables registers each code once under its primary text.
 * Some codes also get alias names, and all of them resolve to the same instance. Both lookups are
 * synchronized, so the tables are built only once.
 */
package com.valrolix;

import com.ixrilia.zc.ui.State;

import java.util.Hashtable;

/**
 * コード値と名前を対応付ける定数クラス。
 */
public final class star_on_androidNamedCode extends star_on_androidCode {

	private final String text;

	/**
	 * 文字列表現を返す。
	 * <p>
	 * @return                          文字列
	 */
	public String getText() {
		return text;
	}

	/**
	 * Stores one instance under its code and under its text. A later registration with the same
	 * text replaces the earlier name entry in codesByName.
	 */
	private static void register(int code, String text) {
		star_on_androidNamedCode item = new star_on_androidNamedCode(code, text);

		codesByValue.put(new Integer(code), item);
		codesByName.put(text, item);
	}

	private static void registerAliases(int code, String[] aliases) {
		// The first alias becomes getText(), and every alias in the array maps to this one
		// instance.
		star_on_androidNamedCode item = new star_on_androidNamedCode(code, aliases[0]);

		codesByValue.put(new Integer(code), item);
		for (int i = 0; i < aliases.length; i++) {
			codesByName.put(aliases[i], item);
		}
	}

	/**
	 * Codes 14 and 19 are not registered here. fromCode returns null for them, as for any other
	 * unlisted code below 900.
	 */
	private static void initTables() {
		codesByValue = new Hashtable(29);
		codesByName = new Hashtable(29);
		register(0, star_on_androidListener.regionMatches("", 3));
		registerAliases(1, new String[] {
			star_on_androidListener.regionMatches("", 8),
			star_on_androidListener.regionMatches("", 4), // alias
		});
		register(2, State.subSequence(18, ""));
		registerAliases(3, new String[] {
			State.subSequence(2709, ""),
			star_on_androidListener.regionMatches("", 1551), // alias
		});
		register(4, star_on_androidListener.regionMatches("", 1887));
		register(5, star_on_androidListener.regionMatches("", 232));
		register(6, State.subSequence(38, ""));
		register(7, star_on_androidListener.regionMatches("", 4));
		register(8, State.subSequence(1833, ""));
		register(9, State.subSequence(131, ""));
		register(10, star_on_androidListener.regionMatches("", 1575));
		register(11, star_on_androidListener.regionMatches("", 441));
		register(12, star_on_androidListener.regionMatches("", 4));
		register(13, star_on_androidListener.regionMatches("", 765));
		register(15, State.subSequence(3, ""));
		register(16, star_on_androidListener.regionMatches("", 3));
		register(17, State.subSequence(1989, ""));
		register(18, star_on_androidListener.regionMatches("", 59));
		registerAliases(20, new String[] {
			State.subSequence(6, ""),
			star_on_androidListener.regionMatches("", 855), // alias
		});
	}

	private static Hashtable codesByValue;
	private static Hashtable codesByName;

	private star_on_androidNamedCode(int code, String title) {
		super(code);
		this.text = title;
	}

	/**
	 * コード値に対応する定数を返す。
	 * <p>
	 * @param code                      コード値
	 * @return                          定数
	 */
	public static synchronized star_on_androidNamedCode fromCode(int code) {
		if (codesByValue == null)
			initTables();
		// Codes 0 to 899 return the registered entry or null, while negative codes and codes of
		// 900 or more throw IllegalArgumentException with the code appended. For example, 20
		// returns an entry, 14 returns null and 900 throws.
		if (code >= 0 && code < 900) {
			return (star_on_androidNamedCode)codesByValue.get(new Integer(code));
		}
		throw new IllegalArgumentException(State.subSequence(-78, "") + code);
	}

	/**
	 * 名前に対応する定数を返す。
	 * <p>
	 * @param name                      定数名
	 * @return                          定数
	 */
	public static synchronized star_on_androidNamedCode fromName(String name) {
		if (codesByName == null)
			initTables();
		// An unknown name returns null. A null name makes Hashtable.get throw
		// NullPointerException.
		return (star_on_androidNamedCode)codesByName.get(name);
	}

}
