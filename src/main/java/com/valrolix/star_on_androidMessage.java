/*
 * An immutable MESSAGE entry that carries an int kind, a body and an optional title.
 */
package com.valrolix;

/**
 * 表示メッセージを表すクラスです。
 */
public final class star_on_androidMessage extends star_on_androidEntry {

	/**
	 * Kind codes. The constructor accepts any int and does not check it against these values.
	 */
	public static final int KIND_NONE = 0;
	public static final int KIND_INFO = 1;
	public static final int KIND_WARNING = 2;
	public static final int KIND_UNKNOWN = -1;

	private final int kind;
	private final String body;
	private final String title;

	/**
	 * @param kind					種別
	 * @param body					メッセージ本文
	 * @param title					タイトル
	 */
	public star_on_androidMessage(int kind, String body, String title) {
		super(star_on_androidEntryKind.MESSAGE);
		this.kind = kind;
		this.body = body;
		this.title = title;
	}

	/**
	 * タイトルを返します。
	 *
	 * @return						タイトル
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * メッセージ本文を返します。
	 *
	 * @return						メッセージ本文
	 */
	public String getBody() {
		return body;
	}

	public int getKind() {
		return kind;
	}

	@Override
	public String toDisplayString() {
		// With no title the display is the body alone; otherwise the title and body appear on
		// separate lines, so title "A" and body "B" give "A\nB". When a title is present, a null
		// body prints as "null".
		return (title == null) ? body : title + '\n' + body;
	}

}
