/*
 * Launches the camera activity with two integer extras and blocks the caller until onCameraResult
 * stores the activity's result in a field guarded by resultLock and wakes it. Data accessors are
 * supplied by native code, keyed by id.
 */
package com.valrolix.star_on_android.internal;

import android.content.Intent;

import com.valrolix.star_on_android.StarPlayer;
import com.valrolix.star_on_androidDataAccessor;
import com.valrolix.star_on_androidStrings;
import com.ixrilia.zc.ui.State;

public class NativeAppCamera
{
    private static int cameraResult;
    private static final String TAG;
    private static final boolean debug = false;
    private static final Object resultLock;

    public static int launch(final int firstExtra, final int secondExtra) {
        int result;
        try {
            // The lock is taken before startActivityForResult, so onCameraResult cannot notify
            // until wait() has released the lock, and the result is not missed.
            synchronized (NativeAppCamera.resultLock) {
                final StarPlayer starPlayer = StarPlayer.getStarPlayer();
                final Intent intent = new Intent(starPlayer, CameraActivity.class);
                intent.putExtra(State.subSequence(-23, ""), firstExtra);
                intent.putExtra(star_on_androidStrings.regionMatches("", 3), secondExtra);
                starPlayer.startActivityForResult(intent, 5);
                NativeAppCamera.resultLock.wait();
                result = NativeAppCamera.cameraResult;
            }
        }
        catch (Throwable t) {
            // Any failure, including a missing player or an interrupted wait, yields -99.
            result = -99;
        }
        return result;
    }

    public static void onCameraResult(final int cameraResult, final Intent intent) {
        synchronized (NativeAppCamera.resultLock) {
            NativeAppCamera.cameraResult = cameraResult;
            NativeAppCamera.resultLock.notifyAll();
        }
    }

    /**
     * Forwards to native code; the DevCamera it returns serves as the accessor.
     */
    public static star_on_androidDataAccessor getDataAccessor(final int id) {
        return nativeGetDataAccessor(id);
    }

    private static native DevCamera nativeGetDataAccessor(final int id);

    static {
        TAG = NativeAppCamera.class.getSimpleName();
        resultLock = new Object();
    }
}
