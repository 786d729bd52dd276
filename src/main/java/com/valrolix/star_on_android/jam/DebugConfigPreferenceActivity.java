package com.valrolix.star_on_android.jam;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.valrolix.star_on_android.R;

/**
 * The launcher's debug settings (R.xml.debug_config), kept in the default preferences.
 */
public class DebugConfigPreferenceActivity extends PreferenceActivity {

    /** Key of "connect joystick 3 when the application starts". */
    public static final String KEY_JS3_AUTO_CONNECT = "debug_js3_autoconnect";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.debug_config);
    }

    /**
     * Off unless the user has turned it on. It reads the default SharedPreferences, the same store
     * this activity's preference screen writes.
     */
    public static boolean getJs3AutoConnect(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_JS3_AUTO_CONNECT, false);
    }
}
