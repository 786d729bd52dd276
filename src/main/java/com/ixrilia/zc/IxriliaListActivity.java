/*
 * Gives the HID adapter manager first refusal on every key event and generic motion event that
 * reaches this list screen. Each dispatch override asks the manager first and returns true when
 * the manager consumes the event. Otherwise it falls back to normal ListActivity dispatch.
 */
package com.ixrilia.zc;

import android.app.ListActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ixrilia.zc.hid.android.HidEventAdapterManager;

/**
 * {@link ListActivity} that hands key and motion events to the HID adapters first.
 */
public class IxriliaListActivity extends ListActivity {
    @SuppressWarnings("unused")
    private static final String TAG = IxriliaListActivity.class.getSimpleName();

    /**
     * Held in a static field, so every instance of this activity dispatches through the same
     * reference.
     */
    private static final HidEventAdapterManager manager_ = HidEventAdapterManager.getInstance();

    public boolean dispatchKeyEventToAdapter(KeyEvent event) {
        return manager_.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A true result means an adapter consumed the key, so the list view never receives it.
        if (dispatchKeyEventToAdapter(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public boolean dispatchGenericMotionEventToAdapter(MotionEvent event) {
        return manager_.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        if (dispatchGenericMotionEventToAdapter(event)) {
            return true;
        }
        return super.dispatchGenericMotionEvent(event);
    }
}
