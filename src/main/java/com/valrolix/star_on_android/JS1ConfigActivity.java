package com.valrolix.star_on_android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ixrilia.zc.AndroidApplicationStorage;
import com.ixrilia.zc.Controller;
import com.ixrilia.zc.hid.android.HidEventAdapterManager;
import com.ixrilia.zc.ui.HiddenState;
import com.ixrilia.zc.ui.MessageDialogState;
import com.ixrilia.zc.ui.ProcessingDialogState;
import com.ixrilia.zc.ui.State;
import com.ixrilia.zc.ui.StateManager;
import com.ixrilia.zc.ui.UserChoiceState;
import com.ixrilia.zc.ui.android.MessageDialog;
import com.ixrilia.zc.ui.android.ProcessingDialog;
import com.ixrilia.zc.ui.android.UserChoice;
import com.valrolix.RecordDatabaseHelper;

/**
 * Settings of the JS1 game controller: connect and disconnect through the controller's
 * dialogs, auto-connect, the handset key each stick direction and button presses, reset and about.
 * Auto-connect and the assignments are those of the running player's StarAppLaunchOption, which goes
 * back to the launcher with the player's result.
 */
public class JS1ConfigActivity extends PreferenceActivity implements
		Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

	/** Keys of the assignments, in the order of StarAppLaunchOption's js1ButtonAssign. */
	private static final int[] ASSIGN_KEYS = { R.string.prefkey_js1_joystick_up,
			R.string.prefkey_js1_joystick_down, R.string.prefkey_js1_joystick_left,
			R.string.prefkey_js1_joystick_right, R.string.prefkey_js1_button_a,
			R.string.prefkey_js1_button_b, R.string.prefkey_js1_button_c,
			R.string.prefkey_js1_button_d };

	/**
	 * One controller per process, so its connection survives this screen being closed.
	 */
	private static Controller controller;

	private StateManager stateManager;
	private StarAppLaunchOption option;
	private CheckBoxPreference autoConnect;

	/**
	 * The controller of the process; its connection outlives this screen.
	 */
	public static synchronized Controller getController() {
		// Created on first use; synchronized so callers on other threads get the same one.
		if (controller == null) {
			controller = new Controller(Controller.CONTROLLER_1);
		}
		return controller;
	}

	/**
	 * The connection UI of the controller, which remembers the last device in the application's
	 * storage.
	 */
	public static StateManager getStateManager(Context context) {
		return StateManager.getStateManager(getController(),
				AndroidApplicationStorage.getStorage(context.getApplicationContext()));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.config_js1);
		stateManager = getStateManager(this);
		// Needs a running player: without one getStarPlayer() returns null and later calls on
		// option throw.
		option = StarPlayer.getStarPlayer().getLaunchOption();
		findPreference(getText(R.string.prefkey_js1_connection)).setOnPreferenceClickListener(this);
		findPreference(getText(R.string.prefkey_js1_initialize)).setOnPreferenceClickListener(this);
		findPreference(getText(R.string.prefkey_js1_about)).setOnPreferenceClickListener(this);
		autoConnect = (CheckBoxPreference) findPreference(getText(R.string.prefkey_js1_autoconnect));
		// The checkbox shows the running app's option, not the stored preference value.
		autoConnect.setChecked(option.getJs1AutoConnect());
		autoConnect.setOnPreferenceChangeListener(this);
		for (int key : ASSIGN_KEYS) {
			findPreference(getText(key)).setOnPreferenceChangeListener(this);
		}
		showAssignments();
		showCurrentState();
	}

	public boolean onPreferenceClick(Preference preference) {
		String key = preference.getKey();
		if (key.equals(getString(R.string.prefkey_js1_connection))) {
			// Only from the hidden state does a click open the controller's menu; otherwise the
			// current state's dialog is shown again.
			if (stateManager.getCurrentState() == stateManager.getHiddenState()) {
				((HiddenState) stateManager.getHiddenState()).showMenu();
			}
			showCurrentState();
		} else if (key.equals(getString(R.string.prefkey_js1_initialize))) {
			resetAssignments();
		} else {
			new AlertDialog.Builder(this).setTitle(R.string.title_about_js1)
					.setMessage(getString(R.string.msg_about_js1, Controller.getLibraryVersion()))
					.setPositiveButton(android.R.string.ok, null).show();
		}
		return true;
	}

	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference == autoConnect) {
			// Returning true lets the checkbox keep the new value as well.
			option.setJs1AutoConnect(((Boolean) newValue).booleanValue());
			return true;
		}
		// The array is changed at the index of the matching key and then set back on the option.
		int[] assign = option.getJs1ButtonAssign();
		for (int i = 0; i < ASSIGN_KEYS.length; i++) {
			if (preference.getKey().equals(getString(ASSIGN_KEYS[i]))) {
				// List values are strings; a value that is not a whole number throws here.
				assign[i] = Integer.parseInt((String) newValue);
			}
		}
		option.setJs1ButtonAssign(assign);
		return true;
	}

	/**
	 * Puts the eight assignments back to the launcher's defaults for an app.
	 */
	private void resetAssignments() {
		option.setJs1ButtonAssign(RecordDatabaseHelper.columnDefaults);
		showAssignments();
	}

	private void showAssignments() {
		int[] assign = option.getJs1ButtonAssign();
		// setValue also writes the preference, so the stored values follow the option.
		for (int i = 0; i < ASSIGN_KEYS.length; i++) {
			((ListPreference) findPreference(getText(ASSIGN_KEYS[i]))).setValue(Integer.toString(assign[i]));
		}
	}

	/**
	 * Shows the dialog of the controller UI's current state; when it closes, the state it led to
	 * is shown in turn, until the UI is hidden again.
	 */
	private void showCurrentState() {
		State state = stateManager.getCurrentState();
		Dialog dialog;
		// Each state type has its own dialog class; the cast matches the type it reports.
		switch (state.getType()) {
		case State.USER_CHOICE:
			dialog = new UserChoice(this, (UserChoiceState) state).create();
			break;
		case State.PROCESSING_DIALOG:
			dialog = new ProcessingDialog(this, (ProcessingDialogState) state);
			break;
		case State.MESSAGE_DIALOG:
			dialog = new MessageDialog(this, (MessageDialogState) state);
			break;
		default:
			// The hidden state or any other type shows nothing, which ends the dismiss chain.
			return;
		}
		// Dismissal leads to the next state's dialog, so one click can walk through several
		// dialogs.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				showCurrentState();
			}
		});
		dialog.show();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Controller input is offered to the controller first; only events it does not take reach
		// the screen.
		if (HidEventAdapterManager.getInstance().dispatchKeyEvent(event)) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent event) {
		if (HidEventAdapterManager.getInstance().dispatchGenericMotionEvent(event)) {
			return true;
		}
		return super.dispatchGenericMotionEvent(event);
	}
}
