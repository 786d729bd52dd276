/*
 * Shows the app's settings menu from a preference XML resource and turns clicks on two of its
 * screens into actions: opening the JS1 configuration activity, or switching UIDelegate into
 * key-select mode. Either action closes the menu. A shared flag records whether the menu is being
 * left by a user action, and onPause uses it to decide whether to pause the StarPlayer.
 */
package com.valrolix.star_on_android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;

public class MenuList extends PreferenceActivity implements
		android.preference.Preference.OnPreferenceClickListener {
	private static final String logTag = MenuList.class.getSimpleName();
	private static final boolean verboseLogging = false;
	private PreferenceScreen vkeyScreen;
	private PreferenceScreen js1Screen;
	/**
	 * Set to true just before a user-driven exit (a handled screen click or a Back key release),
	 * and read and then cleared by onPause.
	 */
	private boolean leavingByUser;
	private static final int REQUEST_CODE_JS1_CONFIG = 50000;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference);
		vkeyScreen = (PreferenceScreen) findPreference(getText(
				R.string.prefScreen_intentVKEY));
		vkeyScreen.setOnPreferenceClickListener(this);
		js1Screen = (PreferenceScreen) findPreference(getText(
				R.string.prefScreen_intentJS1));
		js1Screen.setOnPreferenceClickListener(this);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Only the two known screens count as handled; any other preference returns false, so the
		// click is not consumed here.
		boolean ret = true;
		if (preference == js1Screen) {
			startActivityForResult(new Intent(this, JS1ConfigActivity.class),
					REQUEST_CODE_JS1_CONFIG);
			// Set before finish() so the pause that follows does not stop the player.
			leavingByUser = true;
			finish();
		}
		else if(preference==vkeyScreen) {
			UIDelegate.setMode(getApplicationContext(), UIDelegate.MODE_KEY_SELECT);
			leavingByUser = true;
			finish();
		}
		else {
			ret=false;
		}
		return ret;
	}

	public static boolean isVibrateEnabled(Context context) {
		String key = context.getResources().getString(R.string.check_vibrate);
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// With no stored value under the key, vibration counts as enabled.
		return preferences.getBoolean(key, true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the menu without a user action pauses the player
		if (leavingByUser == false) {
			StarPlayer.getStarPlayer().pausePlayer();
		}
		// Cleared so that each flag covers only the next pause.
		leavingByUser = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Only the Back key's release marks the exit as user-driven; other keys leave the flag
			// unchanged.
			leavingByUser = true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
