/*
 * Supplies the device-search object and the stream connectors that other code uses to reach
 * controllers, and looks up the local Bluetooth adapter. getStreamConnector turns a stored name
 * and URI back into a connector. getBluetoothAdapter caches the adapter in a static field once the
 * lookup has run.
 */
package com.ixrilia.zc;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valrolix.star_on_androidll;
import com.ixrilia.zc.ui.State;

/**
 * The Android version of a Device Factory.
 */
public class AndroidDeviceFactory implements IDeviceFactory {

    private static final String TAG = AndroidDeviceFactory.class.getSimpleName();

    private IDeviceSearch deviceSearch;

    /**
     * Returns a device search object that has not been started.
     *
     * @return a device finder that has not been started.
     */
    public IDeviceSearch getDeviceSearch() {
        // Created on the first call and kept, so every later call returns the same search object.
        if (deviceSearch == null) {
            deviceSearch = new AndroidDeviceSearch();
        }

        return deviceSearch;
    }

    /**
     * Returns a stream connector that corresponds with the given name and uri,
     * or <code>null</code> if none could be created.
     */
    public IStreamConnector getStreamConnector(String name, String uri) {
        Log.d(getClass().getSimpleName(), star_on_androidll.regionMatches("", 1281) + name
                + State.subSequence(-22, "") + uri);

        IStreamConnector connector = null;

        try {
            // The HID adapter is tried first, and a stream connector only when that returns null.
            // Any exception is printed, and null is returned.
            IStreamConnector hidConnector = AndroidHidEventAdapter.createInstance(uri, name);
            if (null != hidConnector) {
                connector = hidConnector;
            } else {
                IStreamConnector streamConnector = AndroidStreamConnector.createInstance(uri, name);
                if (null != streamConnector) {
                    connector = streamConnector;
                } else {
                    Log.i(TAG, uri + State.subSequence(-3, ""));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return connector;
    }

    /**
     * Written either by the calling thread or by the runnable on the main thread; volatile makes
     * the main thread's write visible to the thread that polls for it.
     */
    private static volatile BluetoothAdapter adapter_;

    /**
     * Returns the local bluetooth adapter.
     */
    public static BluetoothAdapter getBluetoothAdapter() {
        if (null != adapter_) {
            return adapter_;
        }

        // A thread without a Looper gets the adapter by posting the lookup to the main looper and
        // waiting for it.
        if (null == Looper.myLooper()) {
            Looper loop = Looper.getMainLooper();
            Handler h = new Handler(loop);
            class Result {
                public volatile boolean done;
                public Result() {
                }
            }
            final Result gotResult = new Result();

            h.post(new Runnable() {
                public void run() {
                    adapter_ = BluetoothAdapter.getDefaultAdapter();
                    gotResult.done = true;
                }
            });
            try {
                // 1000 tries of 10 ms give about 10 seconds before the RuntimeException is thrown.
                int maxTries = 1000;   // 10 ms intervals
                while (!gotResult.done && maxTries-- > 0) {
                    Thread.sleep(10);
                }
                if (!gotResult.done) {
                    throw new RuntimeException(star_on_androidll.regionMatches("", 133));
                }
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } else {
            adapter_ = BluetoothAdapter.getDefaultAdapter();
        }
        return adapter_;
    }
}
