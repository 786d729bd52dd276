/*
 * Bridges Android location updates to native code. gpsStart stores the request parameters in
 * static fields, asks the LocationManager for updates on the main looper and arms a one-shot
 * GpsTimeoutTask. gpsStop removes the updates and cancels both timers. Fixes go from
 * onLocationChanged into updateLocation: mode 0 forwards each fix to nativeSetLocation, and mode 1
 * starts a PollingTask that reports once per interval. registerGpsListener must run before
 * gpsStart, or locationManager and instance stay null and gpsStart only marks the session started.
 */
package com.valrolix.star_on_android.internal;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.valrolix.star_on_android.StarPlayer;
import com.valrolix.star_on_androidll;
import com.ixrilia.zc.ui.State;

import java.util.Timer;
import java.util.TimerTask;

public class JkLocationManager implements LocationListener, GpsStatus.Listener {
    private static LocationManager locationManager = null;
    private static GpsStatus gpsStatus = null;
    private static final Object LOCK = new Object();
    private static final int DEFAULT_VALUE = 0;
    private static final String EMPTY_TEXT = "";
    private static final boolean FLAG_DISABLED = false;
    private static JkLocationManager instance = null;
    private static final int GPS_TIMEOUT_MS = 25000;
    /**
     * Compared against both priority and locationMode; a priority of 1 skips the airplane-mode and
     * mock-location checks.
     */
    private static final int MODE_SELF_ASSIST = 1;
    /**
     * Returned by gpsStart in mode 0 when priority is 0 and isMockLocationEnabled is true.
     */
    private static final int ERROR_SERVICE_DISABLED = -201;
    private static Timer timeoutTimer = null;
    private static Timer pollTimer = null;
    private static boolean started = FLAG_DISABLED;
    /**
     * Set by updateLocation on each fix while started and cleared by PollingTask after it reports,
     * so a tick reports a location only if a fix arrived since the previous tick.
     */
    private static boolean fixReceived = FLAG_DISABLED;
    /**
     * Set once PollingTask has reported a last-known location and cleared by gpsStart; while
     * false, the health checks end in an out-of-service report instead of reportInterval.
     */
    private static boolean lastKnownSent = FLAG_DISABLED;
    private static int priority = DEFAULT_VALUE;
    private static int accuracyLevel = DEFAULT_VALUE;
    private static int intervalMs = DEFAULT_VALUE;
    private static int timeoutMs = DEFAULT_VALUE;
    private static int locationMode = DEFAULT_VALUE;
    /**
     * Taken from Location.getTime, in milliseconds, so PollingTask can subtract it from
     * System.currentTimeMillis.
     */
    private static long lastFixTime = 0L;
    /**
     * -1 means nothing pending. gpsStop stores its argument here, and a PollingTask tick that runs
     * afterwards reports 0 as an interrupt and 1 as a user cancel in mode 1. Any other value is
     * cleared without a report.
     */
    private static int pendingNotification = -1;

    private static native void nativeSetLocation(double latitude, double longitude, double altitude, float horzAccuracy, long timestamp, int locMode);

    private static native void nativeLocationNotifyTimeout(int locMode);

    private static native void nativeLocationNotifyOutOfService(int locMode);

    private static native void nativeLocationNotifyUserCancel(int locMode);

    private static native void nativeLocationNotifyInterval();

    private static native void nativeLocationNotifySelfMode();

    private static native void nativeLocationNotifyInterrupt();

    public static Object getLock() {
        return LOCK;
    }

    public static LocationManager getLocationManager() {
        return locationManager;
    }

    public static JkLocationManager getInstance() {
        return instance;
    }

    public static Timer getTimeoutTimer() {
        return timeoutTimer;
    }

    public static void setTimeoutTimer(Timer inTimer) {
        timeoutTimer = inTimer;
    }

    public static Timer getPollTimer() {
        return pollTimer;
    }

    public static void setPollTimer(Timer inTimer) {
        pollTimer = inTimer;
    }

    public static boolean isFixReceived() {
        return fixReceived;
    }

    public static void setFixReceived(boolean inFlag) {
        fixReceived = inFlag;
    }

    public static boolean isLastKnownSent() {
        return lastKnownSent;
    }

    public static void setLastKnownSent(boolean inFlag) {
        lastKnownSent = inFlag;
    }

    public static int getPriority() {
        return priority;
    }

    public static int getInterval() {
        return intervalMs;
    }

    public static int getTimeout() {
        return timeoutMs;
    }

    public static int getLocationMode() {
        return locationMode;
    }

    public static long getLastFixTime() {
        return lastFixTime;
    }

    public static void setPendingNotification(int flag) {
        pendingNotification = flag;
    }

    public static int getPendingNotification() {
        return pendingNotification;
    }

    /**
     * These public wrappers give the inner timer tasks access to the private natives.
     */
    public static void reportLocation(double latitude, double longitude, double altitude, float horzAccuracy, long timestamp, int locMode) {
        nativeSetLocation(latitude, longitude, altitude, horzAccuracy, timestamp, locMode);
    }

    public static void reportTimeout(int locMode) {
        nativeLocationNotifyTimeout(locMode);
    }

    public static void reportOutOfService(int locMode) {
        nativeLocationNotifyOutOfService(locMode);
    }

    public static void reportUserCancel(int locMode) {
        nativeLocationNotifyUserCancel(locMode);
    }

    public static void reportInterval() {
        nativeLocationNotifyInterval();
    }

    public static void reportSelfMode() {
        nativeLocationNotifySelfMode();
    }

    public static void reportInterrupt() {
        nativeLocationNotifyInterrupt();
    }

    /**
     * Looks up the location service by a name from star_on_androidll.regionMatches. It creates the
     * single listener instance on the first call and adds it as a GPS status listener on every
     * call.
     */
    public synchronized static void registerGpsListener(Context context) {
        locationManager = (LocationManager) context.getSystemService(star_on_androidll.regionMatches(EMPTY_TEXT, 30));
        if (instance == null) {
            instance = new JkLocationManager();
        }
        locationManager.addGpsStatusListener(instance);
    }

    public synchronized static void unregisterGpsListener(Context context) {
        if ((locationManager != null) && (instance != null))
            locationManager.removeGpsStatusListener(instance);
    }

    /**
     * Holds both the class monitor and LOCK, so it waits for gpsStart, gpsStop and the timer
     * tasks. The fix time is recorded even when not started. While started, the first fix cancels
     * the timeout timer. Mode 0 sends each fix straight to native code. Mode 1 only raises
     * fixReceived and starts PollingTask once, with delay 0 and period intervalMs.
     */
    private synchronized static void updateLocation(double latitude, double longitude, double altitude, float horzAccuracy, long timestamp) {
        lastFixTime = timestamp;
        synchronized (LOCK) {
            if (started) {
                fixReceived = true;
                if (timeoutTimer != null) {
                    timeoutTimer.cancel();
                    timeoutTimer = null;
                }
                if (locationMode == 0)
                    nativeSetLocation(latitude, longitude, altitude, horzAccuracy, timestamp, locationMode);
                if ((locationMode == 1) && (pollTimer == null)) {
                    pollTimer = new Timer();
                    // Timer.schedule throws IllegalArgumentException for a period of 0 or less, so
                    // mode 1 needs a positive intervalMs.
                    pollTimer.schedule(instance.new PollingTask(), DEFAULT_VALUE, intervalMs);
                }
            }
        }
    }

    /**
     * Only mode 0 can fail. It returns -47 in airplane mode unless priority is 1, or
     * ERROR_SERVICE_DISABLED for priority 0 with mock location. These checks come before the
     * started test. Any other call returns 0, and a call while already started changes nothing.
     */
    private synchronized static long gpsStart(int priority, int accuracyLevel, int intervalMs, int timeoutMs, int locationMode) {
        if (locationMode == 0) {
            if ((priority != MODE_SELF_ASSIST) && (isAirplaneMode()))
                return -47L;
            if ((priority == 0) && (isMockLocationEnabled()))
                return ERROR_SERVICE_DISABLED;
        }
        if (started)
            return 0L;
        // Reset for each session, so an earlier session's fix or last-known report does not carry
        // over into PollingTask.
        fixReceived = FLAG_DISABLED;
        lastKnownSent = FLAG_DISABLED;
        // The parameters shadow the static fields, so the qualified names are needed to store
        // them.
        JkLocationManager.priority = priority;
        JkLocationManager.accuracyLevel = accuracyLevel;
        JkLocationManager.intervalMs = intervalMs;
        JkLocationManager.timeoutMs = timeoutMs;
        JkLocationManager.locationMode = locationMode;
        if (locationManager != null) {
            // These checks only notify native code; updates are still requested and the timeout is
            // still armed whatever they find.
            if (!isLocationSettingEnabled())
                nativeLocationNotifyOutOfService(JkLocationManager.locationMode);
            else if ((JkLocationManager.locationMode == MODE_SELF_ASSIST) && (isAirplaneMode()) && (JkLocationManager.priority != MODE_SELF_ASSIST))
                nativeLocationNotifySelfMode();
            else if ((JkLocationManager.priority != MODE_SELF_ASSIST) && (isMockLocationEnabled()))
                nativeLocationNotifyOutOfService(JkLocationManager.locationMode);
            // requestLocationUpdates without a Looper argument needs one on the calling thread.
            // Posting to the main looper lets gpsStart run on any thread, and the callbacks then
            // arrive on the main thread after gpsStart has returned.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    JkLocationManager.getLocationManager().requestLocationUpdates(star_on_androidll.regionMatches("", 123), JkLocationManager.getInterval(), 0.0F, JkLocationManager.getInstance());
                }
            });

            // Mode 0 waits the caller's timeoutMs. Other modes wait the fixed 25000 ms of
            // GPS_TIMEOUT_MS, after which GpsTimeoutTask starts polling if no fix has done so.
            timeoutTimer = new Timer();
            if (locationMode == 0)
                timeoutTimer.schedule(instance.new GpsTimeoutTask(), JkLocationManager.timeoutMs);
            else
                timeoutTimer.schedule(instance.new GpsTimeoutTask(), GPS_TIMEOUT_MS);
        }
        // Set even when locationManager is null, so later gpsStart calls return 0 early until
        // gpsStop runs.
        started = true;
        return 0L;
    }

    /**
     * The notification code is stored before the started check, so it is recorded even with no
     * running session. A failure in removeUpdates is printed and ignored, so the timers are still
     * cancelled under LOCK.
     */
    private synchronized static int gpsStop(int notification) {
        pendingNotification = notification;
        if (started) {
            started = FLAG_DISABLED;
            try {
                if (locationManager != null)
                    locationManager.removeUpdates(instance);
            } catch (Exception e) {
                e.printStackTrace();
            }
            synchronized (LOCK) {
                if (timeoutTimer != null) {
                    timeoutTimer.cancel();
                    timeoutTimer = null;
                }
                // pollTimer is only ever created in mode 1, by updateLocation or GpsTimeoutTask.
                if ((locationMode == 1) && (pollTimer != null)) {
                    pollTimer.cancel();
                    pollTimer = null;
                }
            }
        }
        return 0;
    }

    /**
     * Synchronized with gpsStart and gpsStop, so the report uses the locationMode of a completed
     * start.
     */
    private synchronized static void reportOutOfServiceNow() {
        nativeLocationNotifyOutOfService(locationMode);
    }

    private synchronized static void reportUserCancelNow() {
        nativeLocationNotifyUserCancel(locationMode);
    }

    public static boolean isLocationEnabled() {
        return isLocationSettingEnabled();
    }

    /**
     * Reads a secure setting named by State.subSequence and returns true when it contains a second
     * State-derived string. Any Throwable, such as a null setting or a null StarPlayer, yields
     * false.
     */
    private static boolean isLocationSettingEnabled() {
        boolean result = FLAG_DISABLED;
        try {
            String allowedProviders = Settings.Secure.getString(StarPlayer.getStarPlayer().getContentResolver(), State.subSequence(5, ""));
            if (allowedProviders.indexOf(State.subSequence(165, ""), 0) >= 0)
                result = true;
        } catch (Throwable err) {
        }
        return result;
    }

    public static boolean isAirplaneModeOn() {
        return isAirplaneMode();
    }

    /**
     * True only when the setting reads exactly 1. A missing setting defaults to 0, and errors
     * yield false.
     */
    private static boolean isAirplaneMode() {
        boolean result = FLAG_DISABLED;
        try {
            int mode = Settings.System.getInt(StarPlayer.getStarPlayer().getContentResolver(), State.subSequence(70, ""), 0);
            if (mode == 1)
                result = true;
        } catch (Throwable err) {
        }
        return result;
    }

    public static boolean isMockLocationActive() {
        return isMockLocationEnabled();
    }

    /**
     * Always returns false, so every mock-location check in gpsStart and PollingTask falls through
     * to its next condition.
     */
    private static boolean isMockLocationEnabled() {
        return FLAG_DISABLED;
    }

    public static int getSatelliteCount() {
        return countSatellites();
    }

    /**
     * Counts entries in the last snapshot stored by onGpsStatusChanged. The result is 0 before any
     * snapshot arrives, and both timer tasks report that as out of service.
     */
    private static int countSatellites() {
        int count = 0;
        synchronized (LOCK) {
            if (gpsStatus != null) {
                Iterable<GpsSatellite> satellites = gpsStatus.getSatellites();
                for (GpsSatellite satellite : satellites)
                    count++;
            }
        }
        return count;
    }

    private static void setGpsStatus(GpsStatus inStatus) {
        synchronized (LOCK) {
            gpsStatus = inStatus;
        }
    }

    public void onLocationChanged(Location location) {
        updateLocation(location.getLatitude(), location.getLongitude(), location.getAltitude(), location.getAccuracy(), location.getTime());
    }

    /**
     * A disabled provider is reported to native code as a user cancel with the current
     * locationMode.
     */
    public void onProviderDisabled(String provider) {
        reportUserCancelNow();
    }

    public void onProviderEnabled(String provider) {
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Status 0 is LocationProvider.OUT_OF_SERVICE; other statuses are ignored.
        if (status == 0)
            reportOutOfServiceNow();
    }

    public void onGpsStatusChanged(int event) {
        // Event 4 is GpsStatus.GPS_EVENT_SATELLITE_STATUS. Passing the previous snapshot lets
        // getGpsStatus refill that object rather than allocate a new one.
        if (event == 4)
            setGpsStatus(locationManager.getGpsStatus(gpsStatus));
    }

    class PollingTask extends TimerTask {
        public PollingTask() {
        }

        /**
         * Runs every intervalMs under LOCK and sends at most one report per tick, chosen by the
         * first branch that matches: a pending stop notification, a fresh fix, then the timeout
         * test or the health checks.
         */
        public void run() {
            synchronized (JkLocationManager.getLock()) {
                if (JkLocationManager.getPendingNotification() != -1) {
                    if (JkLocationManager.getPendingNotification() == 0)
                        JkLocationManager.reportInterrupt();
                    else if (JkLocationManager.getPendingNotification() == 1)
                        JkLocationManager.reportUserCancel(1);
                    JkLocationManager.setPendingNotification(-1);
                } else if (JkLocationManager.isFixReceived()) {
                    // Reports the provider's cached last-known location, not the fix given to
                    // updateLocation. A null result reports nothing but still clears fixReceived.
                    Location lastKnownLocation = JkLocationManager.getLocationManager().getLastKnownLocation(star_on_androidll.regionMatches("", -60));
                    if (lastKnownLocation != null) {
                        JkLocationManager.reportLocation(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(), lastKnownLocation.getAltitude(), lastKnownLocation.getAccuracy(), lastKnownLocation.getTime(), JkLocationManager.getLocationMode());
                        JkLocationManager.setLastKnownSent(true);
                    }
                    JkLocationManager.setFixReceived(JkLocationManager.FLAG_DISABLED);
                } else if (JkLocationManager.getTimeout() == -1) {
                    // Checks run in order: location setting off, airplane mode unless priority is
                    // 1, mock location, no satellites in the last status, no last-known location
                    // sent yet. The first one that matches sends its report, and reportInterval
                    // goes out only when none match. A timeout of -1 skips the staleness test and
                    // goes straight here.
                    if (!JkLocationManager.isLocationEnabled())
                        JkLocationManager.reportOutOfService(JkLocationManager.getLocationMode());
                    else if ((JkLocationManager.isAirplaneModeOn()) && (JkLocationManager.getPriority() != 1))
                        JkLocationManager.reportSelfMode();
                    else if ((JkLocationManager.getPriority() != 1) && (JkLocationManager.isMockLocationActive()))
                        JkLocationManager.reportOutOfService(JkLocationManager.getLocationMode());
                    else if (JkLocationManager.getSatelliteCount() == 0)
                        JkLocationManager.reportOutOfService(JkLocationManager.getLocationMode());
                    else if (!JkLocationManager.isLastKnownSent())
                        JkLocationManager.reportOutOfService(JkLocationManager.getLocationMode());
                    else
                        JkLocationManager.reportInterval();
                } else if (System.currentTimeMillis() - JkLocationManager.getLastFixTime() >= JkLocationManager.getTimeout() + JkLocationManager.getInterval()) {
                    // Example: with timeout 10000 and interval 1000, a timeout is reported once
                    // 11000 ms have passed since lastFixTime. It repeats on each tick until a new
                    // fix moves lastFixTime forward.
                    JkLocationManager.reportTimeout(JkLocationManager.getLocationMode());
                } else if (!JkLocationManager.isLocationEnabled())
                    JkLocationManager.reportOutOfService(JkLocationManager.getLocationMode());
                else if ((JkLocationManager.isAirplaneModeOn()) && (JkLocationManager.getPriority() != 1))
                    JkLocationManager.reportSelfMode();
                else if ((JkLocationManager.getPriority() != 1) && (JkLocationManager.isMockLocationActive()))
                    JkLocationManager.reportOutOfService(JkLocationManager.getLocationMode());
                else if (JkLocationManager.getSatelliteCount() == 0)
                    JkLocationManager.reportOutOfService(JkLocationManager.getLocationMode());
                else if (!JkLocationManager.isLastKnownSent())
                    JkLocationManager.reportOutOfService(JkLocationManager.getLocationMode());
                else
                    JkLocationManager.reportInterval();
            }
        }
    }

    class GpsTimeoutTask extends TimerTask {
        public GpsTimeoutTask() {
        }

        /**
         * Fires once after the delay set in gpsStart. In mode 0 it reports out of service when the
         * last status had no satellites, and a timeout otherwise. In mode 1 it starts polling only
         * if no fix has started it yet and timeoutTimer is still set. gpsStop and updateLocation
         * both clear timeoutTimer, so a stopped or already fixed session does not start polling.
         */
        public void run() {
            synchronized (JkLocationManager.getLock()) {
                if (JkLocationManager.getLocationMode() == 0) {
                    if (JkLocationManager.getSatelliteCount() == 0)
                        JkLocationManager.reportOutOfService(JkLocationManager.getLocationMode());
                    else
                        JkLocationManager.reportTimeout(JkLocationManager.getLocationMode());
                }
                if ((JkLocationManager.getLocationMode() == 1) && (JkLocationManager.getPollTimer() == null) && (JkLocationManager.getTimeoutTimer() != null)) {
                    // Cancelling a Timer from its own task lets the running task finish and stops
                    // any further runs.
                    JkLocationManager.getTimeoutTimer().cancel();
                    JkLocationManager.setTimeoutTimer(null);
                    JkLocationManager.setPollTimer(new Timer());
                    JkLocationManager.getPollTimer().schedule(JkLocationManager.getInstance().new PollingTask(), 0L, JkLocationManager.getInterval());
                }
            }
        }
    }
}
