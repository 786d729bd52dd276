package com.valrolix;

import com.ixrilia.zc.ui.State;

/**
 * 序数を持つ定数クラス。
 */
public final class star_on_androidEnumValue {

	public static final star_on_androidEnumValue EMPTY = new star_on_androidEnumValue(star_on_androidListener.regionMatches("", 173));

	private static star_on_androidEnumValue[] values = {
		EMPTY,
	};

	private final String name;
	private final int ordinal;
	// EMPTY の生成後に 0 へ戻される
	private static int nextOrdinal = 0;

	/**
	 * 序数を返す。
	 * <p>
	 * @return                          序数
	 */
	public final int getOrdinal() {
		return ordinal;
	}

	/**
	 * 文字列表現を返す。
	 * <p>
	 * @return                          文字列表現
	 */
	@Override
	public String toString() {
		return name;
	}

	/**
	 * 序数から値を返す。
	 * <p>
	 * 該当する値がなければ例外をスローする。
	 * <p>
	 * @param ordinal                   序数値
	 * @return                          値
	 */
	public static star_on_androidEnumValue fromOrdinal(int ordinal) {
		if (ordinal >= values.length || ordinal < 0 || values[ordinal].ordinal != ordinal) {
			for (int i = 0; i < values.length; i++) {
				if (values[i].ordinal == ordinal) {
					return values[i];
				}
			}
			throw new IllegalArgumentException(State.subSequence(31, "") + star_on_androidEnumValue.class + star_on_androidListener.regionMatches("", 74) + ordinal);
		} else {
			return values[ordinal];
		}
	}

	/**
	 * 次の序数を割り当てるコンストラクタ。
	 * <p>
	 * @param name                      この値の文字列表現
	 */
	private star_on_androidEnumValue(String name) {
		this.name = name;
		this.ordinal = nextOrdinal++;
	}
    
	/**
	 * 序数値を指定するコンストラクタ。
	 * <p>
	 * @param name                      この値の文字列表現
	 * @param ordinal                   この値の序数値
	 */
	private star_on_androidEnumValue(String name, int ordinal) {
		this.name = name;
		this.ordinal = ordinal;
		nextOrdinal = ordinal + 1;
	}

	/**
	 * 他の値と同じ序数を使うコンストラクタ。
	 * <p>
	 * @param name                      この値の文字列表現
	 * @param enm                       序数を引き継ぐ値
	 */
	private star_on_androidEnumValue(String name, star_on_androidEnumValue enm) {
		this.name = name;
		this.ordinal = enm.ordinal;
		nextOrdinal = this.ordinal + 1;
	}
}
