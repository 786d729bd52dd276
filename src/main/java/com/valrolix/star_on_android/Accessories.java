/*
 * Exposes five native checks through public static wrappers that share no Java state. Two
 * wrappers, checkClearStep and verifyKeys, turn a false native result into a thrown Error, while
 * the other three hand back the native value unchanged.
 */
package com.valrolix.star_on_android;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;

public class Accessories {
    private native static int    nativeCheckType();

    private native static boolean nativeEK(TelephonyManager arg1, String arg2, String arg3, String arg4, String arg5)
    throws UnsupportedEncodingException;

    private static native boolean nativeEnsureStepb(int arg1);

    private native static boolean nativeEnsureStepe(int arg1);

    private native static boolean nativeClearStep(Context arg1);
    
    /**
     * A false result raises java.lang.Error, which is not an Exception, so catch blocks written
     * for Exception will not stop it.
     */
    public static void checkClearStep(Context context) {
        if (!nativeClearStep(context)) {
            throw new Error();
        }
    }

    public static boolean checkStepB(int value) {
        return nativeEnsureStepb(value);
    }

    public static boolean checkStepE(int value) {
        return nativeEnsureStepe(value);
    }

    public static void verifyKeys(TelephonyManager manager, String p1, String p2, String p3, String p4)
        throws UnsupportedEncodingException {
        if (!nativeEK(manager, p1, p2, p3, p4)) {
            throw new Error();
        }
    }

    public static int getCheckType() {
        return nativeCheckType();
    }
}
