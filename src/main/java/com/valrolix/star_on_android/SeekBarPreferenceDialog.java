/*
 * A settings dialog that pairs a seek bar with an on/off check box and stores both in the default
 * SharedPreferences: the progress as an int under the preference key, and the checked state as a
 * boolean under a key built from it. onBindDialogView chooses one of two setups by comparing the
 * preference key with two looked-up keys: a 0–6 range that indexes vibrateDurations, or a 0–100
 * range with the volume defaults. onDialogClosed writes both values back only on a positive
 * result. The seek bar, check box and current defaults are static, so they are shared by all
 * instances and follow the dialog bound most recently. Static helpers read the stored settings
 * with the class defaults.
 */
package com.valrolix.star_on_android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valrolix.star_on_androidll;
import com.ixrilia.zc.ui.State;

public class SeekBarPreferenceDialog extends DialogPreference implements SeekBar.OnSeekBarChangeListener {

	/**
	 * Assigned by every constructor call, so all instances share the SharedPreferences of the last
	 * context passed in.
	 */
	private static SharedPreferences prefs;

	private static final boolean DEBUG = false;

	private static SeekBar seekBar;

	private static final String TAG = SeekBarPreferenceDialog.class.getSimpleName();

	private static CheckBox checkBox = null;

	/**
	 * Defaults used by loadProgress and loadChecked, switched by onBindDialogView to match the
	 * setup it picked.
	 */
	private static int currentProgressDefault = 0;

	private static boolean currentCheckedDefault = false;

	// default position in vibrateDurations
	private static int defaultVibrateIndex = 1;

	private static boolean defaultVibrateOn = true;

	private static int defaultVolume = 100;

	private static boolean defaultSoundOn = true;

	/**
	 * True only between onStartTrackingTouch and onStopTrackingTouch, so onProgressChanged reacts
	 * to drags and not to setProgress calls made while binding.
	 */
	private static boolean tracking = false;

	/**
	 * Set by onActivityDestroy and cleared by the next bind, so the saved check box state is
	 * applied once instead of the stored preference.
	 */
	private static boolean restoreChecked = false;

	// vibration lengths selectable by the seek bar position
	private static final int[] vibrateDurations = {5, 10, 20, 40, 60, 80, 100};

	private static boolean savedChecked = false;

	public static SeekBar getSeekBar() {
		return seekBar;
	}

	public SeekBarPreferenceDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// dialogレイアウト設定
		setDialogLayoutResource(R.layout.preference_seekbar);
	}

	@Override
	public void onActivityDestroy() {
		super.onActivityDestroy();
		// Records the on-screen state, which may not have been saved yet, so the next
		// onBindDialogView can show it again.
		restoreChecked = true;
		savedChecked = checkBox.isChecked();
	}

	@Override
	public void onBindDialogView(View view) {
		super.onBindDialogView(view);
		// ダイアログ作成時に呼ばれる
		seekBar = (SeekBar) view.findViewById(R.id.SeekBar);
		seekBar.setOnSeekBarChangeListener(this);
		String key = getKey();
		// First setup: the seek bar picks an index into vibrateDurations.
		if(key.equals(star_on_androidll.regionMatches("", 117))) {
			currentProgressDefault = defaultVibrateIndex;
			currentCheckedDefault = defaultVibrateOn;
			checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
			checkBox.setText(star_on_androidll.regionMatches("", 1711));
			// 対応するプレファレンスから進捗とチェックの状態をとり寄せる
			if(restoreChecked) {
				checkBox.setChecked(savedChecked);
				restoreChecked = false;
			} else {
				checkBox.setChecked(loadChecked());
			}
			// Enables the seek bar only while the box is checked; it goes through getSeekBar, so
			// it acts on the seek bar bound most recently.
			checkBox.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					boolean checked = ((CheckBox) v).isChecked();
					SeekBarPreferenceDialog.getSeekBar().setEnabled(checked);
				}
			});
			// Six is the last index of vibrateDurations, so every position maps to an entry.
			seekBar.setMax(6);
			seekBar.setProgress(loadProgress());
			// Matches the enabled state to the restored or loaded check state before the user
			// touches anything.
			seekBar.setEnabled(checkBox.isChecked());
			TextView textView;
			textView = (TextView) view.findViewById(R.id.TextHigh);
			textView.setText("");
			textView = (TextView) view.findViewById(R.id.TextLow);
			textView.setText("");
		} else if(key.equals(State.subSequence(-59, ""))) {
			currentProgressDefault = defaultVolume;
			currentCheckedDefault = defaultSoundOn;
			checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
			checkBox.setText(State.subSequence(89, ""));
			if(restoreChecked) {
				checkBox.setChecked(savedChecked);
				restoreChecked = false;
			} else {
				checkBox.setChecked(loadChecked());
			}
			checkBox.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					boolean checked = ((CheckBox) v).isChecked();
					SeekBarPreferenceDialog.getSeekBar().setEnabled(checked);
				}
			});
			// Second setup: progress runs from 0 to 100, with defaultVolume (100) as the default.
			seekBar.setMax(100);
			seekBar.setProgress(loadProgress());
			seekBar.setEnabled(checkBox.isChecked());
			TextView textView;
			textView = (TextView) view.findViewById(R.id.TextHigh);
			textView.setText("");
			textView = (TextView) view.findViewById(R.id.TextLow);
			textView.setText("");
		}
	}

	@Override
	public void onDialogClosed(boolean positiveResult) {
		// ダイアログが閉じるときに呼ばれる
		if(positiveResult) {
			saveProgress(seekBar.getProgress());
			saveChecked(checkBox.isChecked());
		}
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Skips changes that come from setProgress during binding, which happen while no drag is
		// in progress.
		if(!tracking) {
			return;
		}
		// シークバーの値変更の通知
		String key = getKey();
		if(key.equals(State.subSequence(125, ""))) {
			((Vibrator) getContext().getSystemService(State.subSequence(129, ""))).vibrate(vibrateDurations[progress]);
		} else if(key.equals(State.subSequence(4, ""))) {
			;
		}
	}

	public void onStartTrackingTouch(SeekBar arg0) {
		// シークバーの値変更時ドラッグ開始通知
		tracking = true;
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		// シークバーの値変更時ドラッグ停止通知
		tracking = false;
	}


	private final void saveProgress(int progress) {
        SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(getKey(), progress);
		// commit writes synchronously, so the value is stored before the method returns.
		editor.commit();
	}

	private final void saveChecked(boolean checked) {
        SharedPreferences.Editor editor = prefs.edit();
		// Appending a suffix to the preference key keeps the boolean apart from the int that
		// saveProgress stores under the plain key.
		editor.putBoolean(new StringBuilder(String.valueOf(getKey())).append(star_on_androidll.regionMatches("", -25)).toString(), checked);
		editor.commit();
	}
	
	private final int loadProgress() {
		return prefs.getInt(getKey(), currentProgressDefault);
	}
	
	private final boolean loadChecked() {
		return prefs.getBoolean(new StringBuilder(String.valueOf(getKey())).append(State.subSequence(176, "")).toString(), currentCheckedDefault);
	}

	public static int getVibrateDuration(Context context) {
		// The stored value is an index rather than a length; with the default index 1 the result
		// is 10 ms.
		int duration = PreferenceManager.getDefaultSharedPreferences(context).getInt(State.subSequence(559, ""), defaultVibrateIndex);
		return vibrateDurations[duration];
	}

	public static boolean isVibrateOn(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(star_on_androidll.regionMatches("", 987), defaultVibrateOn);
	}

	public static int getVolume(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(star_on_androidll.regionMatches("", 1643), defaultVolume);
	}

	public static boolean isSoundOn(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(star_on_androidll.regionMatches("", 1375), defaultSoundOn);
	}

}
