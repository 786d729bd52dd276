/*
 * Holds the registered HID event adapters in a list. getAdapters hands out one unmodifiable view
 * of that list, which shows later adds and removes, and both of those changes lock on that view.
 */
package com.ixrilia.zc;

import com.ixrilia.zc.hid.android.HidEventAdapterManager;
import com.ixrilia.zc.hid.android.IHidEventAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AndroidHidEventAdapterManagerImpl extends HidEventAdapterManager {
    private final ArrayList<IHidEventAdapter> adapters_;
    private final List<IHidEventAdapter> proxy_;

    public AndroidHidEventAdapterManagerImpl() {
        adapters_ = new ArrayList<IHidEventAdapter>(1);
        proxy_ = Collections.unmodifiableList(adapters_);
    }

    @Override
    public List<IHidEventAdapter> getAdapters() {
        return proxy_;
    }

    public final void addHidEventAdapter(IHidEventAdapter adapter) {
        // Callers that iterate the view can lock on the same object to keep changes out while they
        // iterate.
        synchronized (proxy_) {
            adapters_.add(adapter);
        }
    }

    public final void removeHidEventAdapter(IHidEventAdapter adapter) {
        synchronized (proxy_) {
            adapters_.remove(adapter);
        }
    }
}
