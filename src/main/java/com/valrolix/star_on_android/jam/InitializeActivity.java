package com.valrolix.star_on_android.jam;

import android.app.Activity;
import android.os.Bundle;

/**
 * First screen of the launcher, started by {@link FileChooser} for a result: it finishes at
 * once with result code 0, which FileChooser takes as "initialized" and then shows its list.
 */
public class InitializeActivity extends Activity {

    /** FileChooser's own RESULT_OK. */
    public static final int RESULT_INITIALIZED = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is set before finish, so it reaches the caller. The value equals
        // Activity.RESULT_CANCELED, the same code a caller gets when the activity is left with
        // Back.
        setResult(RESULT_INITIALIZED);
        finish();
    }
}
