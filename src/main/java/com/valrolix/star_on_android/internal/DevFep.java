package com.valrolix.star_on_android.internal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.valrolix.star_on_android.R;
import com.valrolix.star_on_android.StarPlayer;
import com.valrolix.star_on_androidStrings;
import com.ixrilia.zc.ui.State;

import java.util.concurrent.CountDownLatch;

public class DevFep {
	private static final String EMPTY_TEXT = "";

	private static final int MAX_LENGTH = 32767;

	private static final int ZERO_VALUE = 0;
	
	private static final int EVENT_FEP_CLOSED = 11;
	
	private static final int FLAG_NONE = 0;
	private static final int FLAG_ONE = 1;
	private static final int FLAG_SINGLE = 1;

	private static String fepText = null;

	private static int cursorPosition = ZERO_VALUE;

	private static AlertDialog dialog = null;

	public static void setFepText(String text) {
		fepText = text;
	}

	public static String getFepText() {
		return fepText;
	}

	public static int getCursorPosition() {
		return cursorPosition;
	}

	public static void setCursorPosition(int position) {
		cursorPosition = position;
	}

	public static void setDialog(AlertDialog dialog) {
		DevFep.dialog = dialog;
	}

	public static AlertDialog getDialog() {
		return dialog;
	}

	public DevFep() {}

	/**
	 * Returns whether the given char is a 1-column-width char or a 2-column-width char.
	 *
	 * @param c one character to be measured
	 * @return true if the char is a 1-column-width char, false if it is a 2-column-width char
	 * @see #measureWidth(String, int)
	 */
	private static boolean isPrintableChar(char c) {
		return ((c >= '\u0020' && c <= '\u007d') || // 0x20~0x7d are 1-column-width chars
		(c == '\u203e' || c == '\u00a5') || // \203e:OVER-LINE, \u00a5:YEN-SIGN, these are 1-column-width chars also.
		(c >= '\uff61' && c <= '\uff9f')); // \uff61~\uff9f are 1-column-width chars
	}

	/**
	 * Gets the width of the given string in columns, counting from the start until the given columns
	 * are reached or the end of the string.
	 *
	 * @param text the string to be measured
	 * @param max the width in columns at which counting stops
	 * @return the measured width in columns
	 */
	public static int measureWidth(String text, int max) {
		return measureWidthUpTo(text, max);
	}
	
	private static int measureWidthUpTo(String text, int max) {
		int i, len = text.length(), width = 0;
		for (i = 0; i < len && width < max; i++) {
			if (isPrintableChar(text.charAt(i))) {
				width++; // 1 for 1-column-width chars
			} else {
				width += 2; // 2 for 2-column-width chars
			}
		}
		return width;
	}

	/**
	 * Returns a substring starting from the start of the given string.
	 * Characters are taken while they fit in the given columns.
	 *
	 * @param text the string to be cut
	 * @param max the width in columns
	 * @return the leading part of the string
	 */
	public static String truncateToWidth(String text, int max) {
		return cutToWidth(text, max);
	}
	
	private static String cutToWidth(String text, int max) {
		int width, i, len = text.length();
		for (i = width = 0; i < len && width < max; i++) {
			if (isPrintableChar(text.charAt(i))) {
				width++; // 1 for 1-column-width chars
			} else {
				width += 2; // 2 for 2-column-width chars
			}
		}
		if (width > max) {
			i--; // the last 2-column-width char does not fit
		}
		return text.substring(0, i);
	}
	
	public static synchronized int fepOpen(String text, final int flag, int password, final int limit) {
		Log.d(star_on_androidStrings.regionMatches(EMPTY_TEXT, 4), EMPTY_TEXT);
		fepText = text;
		final CountDownLatch latch = new CountDownLatch(1);
		Handler mainHandler = new Handler(Looper.getMainLooper());
		Runnable task = new Runnable() {
			@Override
			public void run() {
				// Create the custom dialog
				final StarPlayer player = StarPlayer.getStarPlayer();

				LayoutInflater inflater = LayoutInflater.from(player);
				View mainView = inflater.inflate(R.layout.fep_dialog, null);

				// Set the limit length
				final int maxWidth = limit > 0 ? limit : MAX_LENGTH;

				// Set event
				final EditText editText = (EditText) mainView.findViewById(R.id.EditText01);
				editText.addTextChangedListener(new TextWatcher() {
					@Override
					public void afterTextChanged(Editable s) {
						// Get the entered text
						Editable txt = editText.getText();
						String text = txt != null ? txt.toString().replaceAll(State.subSequence(73, EMPTY_TEXT), "\n")
							.replaceAll("\n", star_on_androidStrings.regionMatches(EMPTY_TEXT, 495))
							: EMPTY_TEXT;
						int width = measureWidth(text, MAX_LENGTH);

						if (width > maxWidth) {
							// Too wide: restore the previous text
							editText.removeTextChangedListener(this);

							editText.setText(getFepText());
							if (getCursorPosition() <= editText.length()) {
								editText.setSelection(getCursorPosition());
							}

							editText.addTextChangedListener(this);
						} else {
							setFepText(text);
							setCursorPosition(editText.getSelectionStart());

							if (getDialog() != null) {
								getDialog().setTitle(
									String.format(star_on_androidStrings.regionMatches(EMPTY_TEXT, 40), width, maxWidth));
							}
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						// Do nothing
					}
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// Do nothing
					}
				});

				// Set the InputFilter
				editText.setFilters(new InputFilter[] {
						new InputFilter.LengthFilter(maxWidth)});
				// Apply the original string
				if (text != null) {
					editText.setText(truncateToWidth(text, maxWidth));
				}

				// Set the password
				if (flag == FLAG_SINGLE) {
					editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}

				// Wrap long lines
				editText.setHorizontallyScrolling(false);

				// Set the positive button
				DialogInterface.OnClickListener positiveButtonListener =
					new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (dialog == getDialog()) {
									// Get the entered text
									Editable txt = editText.getText();
									setFepText(txt != null ? txt.toString().replaceAll(State.subSequence(6, EMPTY_TEXT), "\n")
										.replaceAll("\n", State.subSequence(1485, EMPTY_TEXT))
										: EMPTY_TEXT);

									postUiEvent(EVENT_FEP_CLOSED, 0);
									getDialog().dismiss();
									setDialog(null);
								}
							}
					};

				// Set the negative button
				DialogInterface.OnClickListener negativeButtonListener =
					new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (dialog == getDialog()) {
									postUiEvent(EVENT_FEP_CLOSED, 1);
									getDialog().dismiss();
									setDialog(null);
								}
							}
					};

				// Shown listener
				DialogInterface.OnShowListener shownListener =
					new DialogInterface.OnShowListener() {
							@Override
							public void onShow(DialogInterface dialog) {
							}
					};

				// Dismissed listener
				DialogInterface.OnDismissListener dismissedListener =
					new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								if (dialog == getDialog()) {
									postUiEvent(EVENT_FEP_CLOSED, 1);
									getDialog().dismiss();
									setDialog(null);
								}
							}
					};

				// Set the title
				int width = getFepText() != null ? measureWidth(getFepText(), MAX_LENGTH) : ZERO_VALUE;
				// Create the Dialog
				setDialog(new AlertDialog.Builder(player)
						.setTitle(String.format(State.subSequence(5, EMPTY_TEXT), width, maxWidth))
						.setView(mainView)
						.setPositiveButton(State.subSequence(41, EMPTY_TEXT), positiveButtonListener)
						.setNegativeButton(State.subSequence(193, EMPTY_TEXT), negativeButtonListener)
						.create());

				// Set the shown listener
				getDialog().setOnShowListener(shownListener);

				// Set the dismissed listener
				getDialog().setOnDismissListener(dismissedListener);

				// Show the dialog with custom layout
				Log.d(State.subSequence(437, EMPTY_TEXT), "DevFep > fepDialog.show() IN");
				getDialog().show();
				Log.d(State.subSequence(4, EMPTY_TEXT), "DevFep > fepDialog.show() OUT");

				latch.countDown();
			}
		};
		mainHandler.post(task);
		try {
			latch.await();
		} catch (InterruptedException e) {
			Log.e(State.subSequence(25, EMPTY_TEXT), State.subSequence(26, EMPTY_TEXT) + e);
		}

		Log.d(star_on_androidStrings.regionMatches(EMPTY_TEXT, 3), "DevFep > fepOpen() OUT");
		// Returns immediately; the result is posted to native code when the dialog closes
		return ZERO_VALUE;
	}

	public static synchronized void fepCloseRequest() {
		Log.d(State.subSequence(5, EMPTY_TEXT), "DevFep > fepCloseRequest() IN");
		if (dialog != null) {// close
			nativeUiEventPost(EVENT_FEP_CLOSED, FLAG_ONE);

			dialog.dismiss();
			dialog = null;
		}
		Log.d(State.subSequence(969, EMPTY_TEXT), "DevFep > fepCloseRequest() OUT");
	}

	public static synchronized long fepGetTextSize() {
		Log.d(State.subSequence(-54, EMPTY_TEXT), "DevFep > fepGetTextSize() IN");
		Log.d(State.subSequence(129, EMPTY_TEXT), "DevFep > fepGetTextSize() OUT");
		return fepText.length();
	}

	public static synchronized String fepGetText() {
		Log.d(State.subSequence(6, EMPTY_TEXT), "DevFep > fepGetText() IN");
		Log.d(star_on_androidStrings.regionMatches(EMPTY_TEXT, 5), "DevFep > fepGetText() OUT");
		return fepText;
	}

	public static void postUiEvent(int eventType, int eventValue) {
		nativeUiEventPost(eventType, eventValue);
	}

	private static native void nativeUiEventPost(int eventType, int eventValue);

}
