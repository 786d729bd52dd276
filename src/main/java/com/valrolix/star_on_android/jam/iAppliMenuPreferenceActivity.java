package com.valrolix.star_on_android.jam;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.valrolix.star_on_android.R;

/**
 * The launcher's option menu (R.xml.i_appli_menu): vibration and sound, each a
 * SeekBarPreferenceDialog.
 */
public class iAppliMenuPreferenceActivity extends PreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values are kept in the default SharedPreferences, as for any PreferenceActivity screen.
        addPreferencesFromResource(R.xml.i_appli_menu);
    }
}
