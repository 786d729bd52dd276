package com.valrolix;

import android.app.Activity;

/**
 * Hook that the launcher calls just before it starts the player. Nothing in this build needs
 * preparing, so it does nothing.
 */
public class LaunchPreparer {

    /**
     * Takes the launching activity and does no work.
     */
    public static void prepare(Activity activity) {
    }
}
