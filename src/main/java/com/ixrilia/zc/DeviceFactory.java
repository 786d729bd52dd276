/*
 * Picks a platform IDeviceFactory at run time by reflection and hands stream-connector creation
 * and device search to it. The first loader that succeeds supplies the factory, which is cached in
 * a static field and reused by every later call. Loaders are tried in a fixed order: the Android
 * one, then the Bb one, then the Jsr82 one. If all three fail, the last failure is rethrown
 * wrapped in a RuntimeException.
 */
package com.ixrilia.zc;

import android.util.Log;

import com.valrolix.star_on_androidll;
import com.ixrilia.zc.ui.State;

/**
 * Factory methods for device search and connection.
 */

public final class DeviceFactory {
    /**
     * Null until getDeviceFactory succeeds; it is read and written without any locking.
     */
    private static IDeviceFactory deviceFactory;

    /**
     * The private constructor keeps the class static-only.
     */
    private DeviceFactory() {
    }

    /**
     * Creates an IStreamConnector for the given device name and uri.
     *
     * @param name the name of the device
     * @param uri the uri of the device
     */
    public static IStreamConnector getStreamConnector(String name,
                                                      String uri) {
        // Name and uri pass through unchanged; if no factory loads, the RuntimeException from
        // getDeviceFactory propagates.
        return getDeviceFactory().getStreamConnector(name,
                uri);
    }

    /**
     * Returns the IDeviceSearch interface for performing device discoveries.
     *
     * @return an instance of IDeviceSearch
     */
    public static IDeviceSearch getDeviceSearch() {
        return getDeviceFactory().getDeviceSearch();
    }

    private static IDeviceFactory getDeviceFactory() {
        // Works on a local copy so that the null test and the returned value come from the same
        // read of the field.
        IDeviceFactory result = deviceFactory;
        if (result == null) {
            try {
                result = loadAndroidDeviceFactory();
                deviceFactory = result;
            } catch (Exception e) { // ClassNotFoundException etc...
                // Logs at info level, then falls back to the next loader.
                Log.i(star_on_androidll.regionMatches("", 62), "");
                try {
                    result = loadBbDeviceFactory();
                    deviceFactory = result;
                } catch (Exception e2) {
                    Log.i(
                            star_on_androidll.regionMatches(
                                    "", 216), "");
                    try {
                        result = loadJsr82DeviceFactory();
                        deviceFactory = result;
                    } catch (Exception e3) {
                        // Only the third failure is kept; the exceptions from the first two
                        // attempts are dropped.
                        throw new RuntimeException(e3);
                    }
                }
            }
        }
        return result;
    }

    /**
     * True only when Class.forName finds the named class; other errors it throws are not caught.
     */
    public static boolean isBlackberry() {
        boolean result = false;
        try {
            Class.forName(star_on_androidll.regionMatches("", 5));
            result = true;
        } catch (ClassNotFoundException ignore) {
        }
        return result;
    }

    /**
     * Needs a public no-argument constructor; a ClassCastException from the cast counts as a
     * failed load in getDeviceFactory's catch.
     */
    private static IDeviceFactory loadAndroidDeviceFactory() throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        return (IDeviceFactory) Class.forName(star_on_androidll.regionMatches("", 33)).newInstance();
    }

    private static IDeviceFactory loadBbDeviceFactory() throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        return (IDeviceFactory) Class.forName(State.subSequence(4, "")).newInstance();
    }

    private static IDeviceFactory loadJsr82DeviceFactory() throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        return (IDeviceFactory) Class.forName(State.subSequence(53, "")).newInstance();
    }

}
