package com.valrolix.star_on_android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixrilia.zc.Controller;
import com.ixrilia.zc.event.ButtonEvent;
import com.ixrilia.zc.event.IButtonListener;
import com.ixrilia.zc.ui.HiddenState;
import com.ixrilia.zc.ui.State;
import com.ixrilia.zc.util.JoystickToButtonAdapter;
import com.valrolix.star_on_androidPauseManager;
import com.valrolix.star_on_androidll;
import com.valrolix.star_on_android.internal.JkLocationManager;
import com.valrolix.star_on_android.internal.JkProperty;
import com.valrolix.star_on_android.internal.JkTouchDevice;
import com.valrolix.star_on_android.internal.NativeAppBluetoothActivity;
import com.valrolix.star_on_android.internal.NativeAppBrowser;
import com.valrolix.star_on_android.internal.NativeAppCamera;
import com.valrolix.star_on_android.internal.NativeAppMediaStore;

/**
 * The player screen: the app's screen (StarView) with the on-screen keypad that UIDelegate builds
 * around it. Started with the app's StarAppTag and StarAppLaunchOption; one player runs at a time. The
 * JS1 controller's buttons press the keys that the option assigns them, and the option goes back to
 * the launcher with the result.
 */
public class StarPlayer extends Activity {
	/** The extra that holds the app's StarAppTag: the key FileChooser.launchApplication puts it under. */
	public static final String EXTRA_APP_TAG = star_on_androidll.regionMatches("", 899);

	/**
	 * The most recently created player; onDestroy clears it only if it is still this one, so a
	 * newer player keeps its reference.
	 */
	private static StarPlayer starPlayer = null;

	private StarAppTag appTag;
	private StarAppLaunchOption launchOption;
	private UIDelegate ui;
	private StarView starView;
	private JkTouchDevice touchDevice = null;
	// the mode the keypad was last built for
	private int builtMode = -1;
	private boolean playerPaused = false;

	// the app's screen: its size on this display and its magnification
	private int screenWidth;
	private int screenHeight;
	private float magnification = 1f;

	// the controller of the settings screen, and its stick as direction buttons
	private final Controller controller = JS1ConfigActivity.getController();
	/**
	 * Turns stick movement into direction button events that carry game actions.
	 */
	private final JoystickToButtonAdapter stick = new JoystickToButtonAdapter();

	/**
	 * Each controller button presses the key that its js1ButtonAssign entry names: the stick's up,
	 * down, left and right (game actions 1-4, from the JoystickToButtonAdapter) the first four
	 * entries, buttons 0-3 (A-D) the last four.
	 */
	private final IButtonListener controllerKeys = new IButtonListener() {
		public void buttonPressed(ButtonEvent event) {
			int index = assignIndex(event);
			if (index < 8) {
				starView.onJbKeyPressed(launchOption.getJs1ButtonAssign()[index]);
			}
		}

		public void buttonReleased(ButtonEvent event) {
			int index = assignIndex(event);
			if (index < 8) {
				starView.onJbKeyReleased(launchOption.getJs1ButtonAssign()[index]);
			}
		}

		private int assignIndex(ButtonEvent event) {
			// Stick events have negative ids: right, game action 4, gives index 3. Button C, id 2,
			// gives 6. Ids of 4 and above give 8 or more and are ignored.
			return event.getButtonId() < 0 ? event.getButtonGameAction() - 1 : 4 + event.getButtonId();
		}
	};

	public static StarPlayer getStarPlayer() {
		return starPlayer;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// first: other classes' static initializers read the player
		starPlayer = this;
		super.onCreate(savedInstanceState);
		// Required: without the tag, appTag.getId() below throws.
		appTag = getIntent().getParcelableExtra(EXTRA_APP_TAG);
		// started with the tag alone, the app has no controller settings
		Parcelable option = getIntent().getParcelableExtra(State.subSequence(5, ""));
		// Missing or of another type, the option falls back to a default one.
		launchOption = option instanceof StarAppLaunchOption ? (StarAppLaunchOption) option : new StarAppLaunchOption();

		ui = new UIDelegate(this, appTag.getId());
		// Must come before applyConfiguration, which reads the key index.
		ui.loadKeyIndex(this);
		starView = new StarView(this);
		// Needs the StarView, so it follows its creation.
		star_on_androidPauseManager.init(starView);
		applyConfiguration(getResources().getConfiguration());

		JkProperty.initDeviceModel(this);
		try {
			JkLocationManager.registerGpsListener(this);
		} catch (NullPointerException hiddenServiceName) {
			// the location service's name is hidden (JkLocationManager:160): the app gets no location
			hiddenServiceName.printStackTrace();
		}
		// Stick and buttons end in the same listener, which maps both onto assigned keys.
		stick.addButtonListener(controllerKeys);
		controller.addJoystickListener(stick);
		controller.addButtonListener(controllerKeys);
		// Starts connecting from the controller's hidden state without showing the settings
		// screen.
		if (launchOption.getJs1AutoConnect()) {
			((HiddenState) JS1ConfigActivity.getStateManager(this).getHiddenState()).startConnectionProcess();
		}
	}

	/** The launcher keeps the app's controller settings from the result (FileChooser.saveLaunchSettings). */
	@Override
	public void finish() {
		// JS2 auto-connect goes back as it came, since this screen does not edit it.
		Intent data = new Intent();
		data.putExtra(State.subSequence(143, ""), appTag.getId());
		data.putExtra(star_on_androidll.regionMatches("", 44), launchOption.getJs1ButtonAssign());
		data.putExtra(State.subSequence(3591, ""), launchOption.getJs1AutoConnect());
		data.putExtra(star_on_androidll.regionMatches("", 5), launchOption.getJs2AutoConnect());
		setResult(RESULT_OK, data);
		super.finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The controller outlives the player; left registered, these listeners would keep this
		// player and its view in use.
		controller.removeButtonListener(controllerKeys);
		controller.removeJoystickListener(stick);
		JkLocationManager.unregisterGpsListener(this);
		if (starPlayer == this) {
			starPlayer = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resumes only what pausePlayer paused.
		if (playerPaused) {
			playerPaused = false;
			starView.resumeApp();
		}
		// MenuList may have changed the mode
		if (builtMode != UIDelegate.getMode()) {
			applyConfiguration(getResources().getConfiguration());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The touch device stops taking input while the player is not in front.
		if (touchDevice != null) {
			touchDevice.setActive(false);
		}
	}

	/**
	 * Pauses the app's screen while the player is left; onResume resumes it.
	 */
	public void pausePlayer() {
		if (!playerPaused) {
			// The guard makes pauseApp run once per pause.
			playerPaused = true;
			starView.pauseApp(0);
		}
	}

	/**
	 * Hands the result of an activity that the device layer started from the player back to it, by
	 * request code: the engine thread that started it waits for it.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each code must be the one used when the device layer started that activity.
		switch (requestCode) {
		case 1:
			NativeAppBluetoothActivity.onNativeResult(requestCode, resultCode, data);
			break;
		case 3:
			NativeAppBrowser.onBrowserResult(resultCode, data);
			break;
		case 5:
			NativeAppCamera.onCameraResult(resultCode, data);
			break;
		case 6:
			NativeAppMediaStore.onSelectResult(resultCode, data);
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		applyConfiguration(newConfig);
	}

	/**
	 * Builds the whole screen again for the current mode and keypad: the keypad's layout, the app's
	 * screen in it, the background and the keys.
	 */
	public void applyConfiguration(Configuration config) {
		int variant = UIDelegate.getKeyIndex(ui);
		// A new layout each time; the same StarView is moved into it.
		RelativeLayout root = (RelativeLayout) getLayoutInflater().inflate(ui.getLayoutRes(variant), null);

		measureScreen();
		ViewGroup parent = (ViewGroup) starView.getParent();
		// A view can have only one parent, so addView would throw without this removal.
		if (parent != null) {
			parent.removeView(starView);
		}
		// Index 0 puts the app's screen beneath the keys.
		root.addView(starView, 0, ui.createLayoutParams(this, screenWidth, screenHeight, getContentTop()));
		ui.setBackgroundImage(this, root, variant);
		ui.buildKeys(this, root, variant, starView);
		ui.setVibrationState(MenuList.isVibrateEnabled(this) ? 2 : 0);
		setContentView(root);
		// Recorded so onResume rebuilds only when the mode changed.
		builtMode = UIDelegate.getMode();

		if (touchDevice != null) {
			// attach reads the view's size, so once it is laid out
			starView.post(new Runnable() {
				public void run() {
					if (touchDevice != null) {
						touchDevice.attach(StarPlayer.this, starView, magnification);
					}
				}
			});
		}
	}

	/**
	 * The app's screen as large as the display holds it. An app without a drawing area gets a square
	 * of the display's short side.
	 */
	private final void measureScreen() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int drawWidth = appTag.getDrawWidth();
		int drawHeight = appTag.getDrawHeight();
		// The fallback uses the display's short side, so the square fits either orientation.
		if (drawWidth <= 0 || drawHeight <= 0) {
			drawWidth = getDisplayWidth();
			drawHeight = drawWidth;
		}
		// The smaller ratio keeps the aspect: 240x320 on 1080x1920 gives min(4.5, 6.0) = 4.5, so
		// 1080x1440.
		magnification = Math.min((float) dm.widthPixels / drawWidth, (float) dm.heightPixels / drawHeight);
		// Casting to int rounds down, so the screen never exceeds the display.
		screenWidth = (int) (drawWidth * magnification);
		screenHeight = (int) (drawHeight * magnification);
	}

	@Override
	public void onBackPressed() {
		// Back leaves key select or position change for play, keeping what was chosen.
		switch (UIDelegate.getMode()) {
		case UIDelegate.MODE_KEY_SELECT:
			// Key select keeps the chosen keypad; position change keeps the moved keys.
			ui.persistKeyIndex();
			break;
		case UIDelegate.MODE_POSITION_CHANGE:
			ui.updatePositionChangeViews();
			break;
		default:
			super.onBackPressed();
			return;
		}
		// Both modes then rebuild the screen in play mode.
		UIDelegate.setMode(this, UIDelegate.MODE_PLAY);
		applyConfiguration(getResources().getConfiguration());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// MenuList may change the mode; onResume rebuilds if it did.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			startActivity(new Intent(this, MenuList.class));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The keypad's touch layer covers the whole screen, so an attached touch device gets each touch
	 * first, in window coordinates, which its hit test compares with the view's place in the window.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The app's view sees a touch first only while a touch device is attached; touches it
		// leaves go to the keypad.
		if (touchDevice != null && starView.dispatchTouchEvent(event)) {
			return true;
		}
		return super.dispatchTouchEvent(event);
	}

	public void addTouchDevice(JkTouchDevice device) {
		touchDevice = device;
		// Attached with the current magnification; applyConfiguration attaches it again after each
		// rebuild.
		device.attach(this, starView, magnification);
	}

	public void removeTouchDevice(JkTouchDevice device) {
		// Always detached from the view; the field is cleared only for the current device.
		device.detach(starView);
		if (touchDevice == device) {
			touchDevice = null;
		}
	}

	public UIDelegate getUiDelegate() {
		return ui;
	}

	/** The app's controller settings, which JS1ConfigActivity edits. */
	public StarAppLaunchOption getLaunchOption() {
		return launchOption;
	}

	/** The same UIDelegate: it also edits the keypad (key select, key positions). */
	public UIDelegate getKeyEditor() {
		return ui;
	}

	/** The display's short side, whatever the orientation. */
	public int getDisplayWidth() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return Math.min(dm.widthPixels, dm.heightPixels);
	}

	/** The display's long side, whatever the orientation. */
	public int getDisplayHeight() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return Math.max(dm.widthPixels, dm.heightPixels);
	}

	/** The width of the app's screen. */
	public int getAppScreenWidth() {
		return screenWidth;
	}

	/** The height of the app's screen. */
	public int getAppScreenHeight() {
		return screenHeight;
	}

	/** Where the app's screen starts: the top of the content, as the player is full screen. */
	public int getContentTop() {
		// The player is full screen, so the app's screen starts at 0.
		return 0;
	}

	/** The scale the engine renders the app's screen at. */
	public float getScale() {
		return magnification;
	}

	/** The scale of the app's screen on the display. */
	public float getScreenScale() {
		// Same value as getScale: the engine renders at display scale.
		return magnification;
	}

	/** The engine's base scale, by which it divides getScale(). */
	public int getBaseScale() {
		// With 1 the engine's division leaves getScale() unchanged.
		return 1;
	}
}
