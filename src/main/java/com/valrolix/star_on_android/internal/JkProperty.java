/*
 * Answers property lookups by key. initDeviceModel caches Build.MODEL once, with matches of a
 * State-derived pattern removed. getStringEx maps known keys to the cached model, a formatted GMT
 * offset or fixed strings, and returns the caller's default for any other key. initDeviceModel
 * must run first, or the model key returns null.
 */
package com.valrolix.star_on_android.internal;

import android.content.Context;
import android.os.Build;

import com.valrolix.star_on_androidll;
import com.ixrilia.zc.ui.State;

import java.util.Calendar;
import java.util.TimeZone;

public class JkProperty {
    private static boolean bDeviceModelFetched = false;
    private static String gMODEL = null;
    private static final String EMPTY_TEXT_A = "";
    private static final String EMPTY_TEXT_B = "";
    private static final String EMPTY_TEXT_C = "";
    private static final String EMPTY_TEXT_D = "";
    private static final boolean FLAG_UNUSED = false;

    public static void initDeviceModel(Context context) {
        if (context == null)
            return;
        // The model is fetched once per process; later contexts do not refresh it.
        if (bDeviceModelFetched == true)
            return;
        gMODEL = Build.MODEL;
        // replaceAll treats its first argument as a regular expression.
        gMODEL = gMODEL.replaceAll(State.subSequence(-39, ""), "");
        bDeviceModelFetched = true;
    }

    public static String getStringEx(String key, String defaultVal) {
        String ret = defaultVal;
        // A null key returns null, not defaultVal.
        if (key == null)
            return null;
        if (key.equals(star_on_androidll.regionMatches("", 2205))) {
            int gmtOffsetMin = 0;
            int diffGMT = 0;
            int minute = 0;
            TimeZone tz = TimeZone.getDefault();
            Calendar calendar = Calendar.getInstance();
            long time = calendar.getTime().getTime();

            // getOffset includes daylight saving at the current instant and is converted from
            // milliseconds to minutes; for example, UTC+5:30 gives 330.
            gmtOffsetMin = (tz.getOffset(time) / 1000 / 60);

            // An offset of exactly +540 minutes returns null instead of a formatted string.
            if (gmtOffsetMin == 540) {
                ret = null;
            } else {
                // Java's % and / truncate toward zero. Example: -210 gives minute 30 and hour -3,
                // and 330 gives minute 30 and hour 5.
                minute = Math.abs(gmtOffsetMin % 60);
                String minStr = String.format(State.subSequence(333, ""), minute);
                diffGMT = gmtOffsetMin / 60;
                String hourStr = String.format(star_on_androidll.regionMatches("", 164), diffGMT);

                ret = star_on_androidll.regionMatches("", 3) + hourStr + EMPTY_TEXT_B + minStr;
            }
        } else if (key.equals(star_on_androidll.regionMatches("", 162)))
            ret = gMODEL;
        else if (key.equals(State.subSequence(23, "")))
            ret = EMPTY_TEXT_C;
        else if(key.equals(star_on_androidll.regionMatches("", 67)))
            ret = State.subSequence(931, "");
        return ret;
    }
}
