/*
 * Keeps one process-wide registry of HID adapters, shared by the adapters and the activity.
 * Adapters add themselves on connect and remove themselves on disconnect. The activity forwards
 * each key or generic motion event to the matching dispatch method, which offers it to the
 * adapters in list order and stops at the first one that consumes it.
 */
package com.ixrilia.zc.hid.android;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ixrilia.zc.AndroidHidEventAdapterManagerImpl;

import java.util.List;

/**
 * Holds the connected HID adapters and hands them the activity's input events.
 */
public abstract class HidEventAdapterManager {

    private static HidEventAdapterManager instance;

    /**
     * Synchronized so that concurrent first calls create only one
     * AndroidHidEventAdapterManagerImpl.
     */
    public static synchronized HidEventAdapterManager getInstance() {
        if (instance == null) {
            instance = new AndroidHidEventAdapterManagerImpl();
        }
        return instance;
    }

    /**
     * Returns a read-only view of the adapters; lock on it while iterating.
     */
    public abstract List<IHidEventAdapter> getAdapters();

    public abstract void addHidEventAdapter(IHidEventAdapter adapter);

    public abstract void removeHidEventAdapter(IHidEventAdapter adapter);

    public boolean dispatchKeyEvent(KeyEvent event) {
        List<IHidEventAdapter> adapters = getAdapters();
        // Holds the list's lock for the whole loop, so an adapter added or removed on another
        // thread cannot disturb the iteration.
        synchronized (adapters) {
            for (IHidEventAdapter adapter : adapters) {
                if (adapter.dispatchKeyEvent(event)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        List<IHidEventAdapter> adapters = getAdapters();
        synchronized (adapters) {
            for (IHidEventAdapter adapter : adapters) {
                if (adapter.dispatchGenericMotionEvent(event)) {
                    return true;
                }
            }
        }
        return false;
    }
}
