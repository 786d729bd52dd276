package com.ixrilia.zc.hid.android;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Turns the key and motion events of one input device into controller events.
 */
public interface IHidEventAdapter {

    /**
     * @return true if the event came from this adapter's device and was used
     */
    boolean dispatchKeyEvent(KeyEvent event);

    /**
     * @return true if the event came from this adapter's device and was used
     */
    boolean dispatchGenericMotionEvent(MotionEvent event);
}
