/*
 * Wraps an input-device object that is reached only through reflection, so no direct reference to
 * its class is needed. The class is resolved once at class initialization. The static constants,
 * the id list and device lookup query it only when Build.VERSION.SDK_INT is at least 12; otherwise
 * they return 0, an empty array or null. The instance getters invoke methods by name on the
 * wrapped object and turn any failure into a printed stack trace plus a default value.
 * MotionRangeZC does the same for the elements that getMotionRanges returns.
 */
package com.ixrilia.zc;

import android.os.Build;

import com.valrolix.star_on_androidll;
import com.ixrilia.zc.ui.State;

import java.util.ArrayList;
import java.util.List;

public final class InputDeviceZC {

    private static final boolean DEBUG_REFLECTION = false;
    private static final String TAG_REFLECTION = "";
    /**
     * Must stay above the constants: static initializers run in textual order, so the constants
     * would otherwise see null. If the class is not found, this is null, each reflective call
     * below throws NullPointerException inside its try, and each call yields its default.
     */
    private static final Class<?> mInputDeviceClass = loadClass(star_on_androidll.regionMatches("",
            265));
    /**
     * Each constant is 0 when the SDK is below 12 or the lookup fails; then a test such as
     * (getSources() & SOURCE_GAMEPAD) != 0 is always false.
     */
    public static final int SOURCE_CLASS_MASK = getInputDeviceConstant(star_on_androidll
            .regionMatches("", 3477));
    public static final int SOURCE_GAMEPAD = getInputDeviceConstant(star_on_androidll
            .regionMatches("", 5));
    public static final int SOURCE_JOYSTICK = getInputDeviceConstant(State
            .subSequence(5, ""));
    public static final int SOURCE_TOUCHSCREEN = getInputDeviceConstant(State
            .subSequence(6, ""));

    /**
     * Never null for instances built by getDevice, because null lookups are not wrapped.
     */
    private Object mInputDevice = null;

    private InputDeviceZC(Object inputDevice) {
        mInputDevice = inputDevice;
    }

    private static int getInputDeviceConstant(final String name) {
        int var = 0;
        if (Build.VERSION.SDK_INT >= 12) {
            try {
                // A null receiver is used because the field is static.
                var = mInputDeviceClass.getField(name).getInt(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return var;
    }

    public static int[] getDeviceIds() {
        // The empty-array default lets callers loop without a null check.
        int[] var = new int[0];
        if (Build.VERSION.SDK_INT >= 12) {
            try {
                var = (int[]) mInputDeviceClass.getMethod(
                        star_on_androidll.regionMatches("", 405))
                        .invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return var;
    }

    public static InputDeviceZC getDevice(int id) {
        InputDeviceZC var = null;
        if (Build.VERSION.SDK_INT >= 12) {
            try {
                // Invokes a static one-int method with the id boxed; a null result means no device
                // and leads to a null return.
                Object obj = mInputDeviceClass.getMethod(
                        star_on_androidll.regionMatches("",
                                -3), new Class[] { int.class })
                        .invoke(null, new Object[] { new Integer(id) });

                if (obj != null) {
                    var = new InputDeviceZC(obj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return var;
    }

    public final int getSources() {
        int var = 0;
        try {
            // The Integer result is unboxed; the default 0 reads as no source bits set.
            var = ((Integer) mInputDeviceClass.getMethod(
                    State.subSequence(38, ""))
                    .invoke(mInputDevice)).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return var;

    }

    public final int getId() {
        int var = 0;
        try {
            // Returns 0 if the call fails.
            var = ((Integer) mInputDeviceClass.getMethod(
                    State.subSequence(-103, "")).invoke(
                    mInputDevice)).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return var;
    }

    public final String getName() {
        String var = null;
        try {
            // Returns null if the call fails.
            var = (String) mInputDeviceClass.getMethod(
                    star_on_androidll.regionMatches("", 3)).invoke(
                    mInputDevice);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return var;
    }

    public final List<MotionRangeZC> getMotionRanges() {
        List<MotionRangeZC> rangeList = new ArrayList<MotionRangeZC>();
        try {
            // If a failure happens partway through the loop, the elements already wrapped are
            // still returned.
            List<?> list = (List<?>) mInputDeviceClass.getMethod(
                    State.subSequence(157, ""))
                    .invoke(mInputDevice);
            for (Object obj : list) {
                rangeList.add(new MotionRangeZC(obj));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rangeList;
    }

    /**
     * Only ClassNotFoundException is caught, printed and turned into null; other errors from
     * Class.forName propagate to the static initializer that called this.
     */
    private static Class<?> loadClass(final String name) {

        Class<?> var = null;

        try {
            var = Class.forName(name);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return var;
    }

    /**
     * The private constructor is still reachable from the outer class, so only getMotionRanges
     * creates instances.
     */
    final static class MotionRangeZC {

        private static final Class<?> mMotionRangeClass;

        private Object mMotionRange = null;

        static {
            // Resolved once, on first use of MotionRangeZC; if this yields null, every getter
            // returns 0.
            mMotionRangeClass = loadClass(star_on_androidll
                    .regionMatches("", 2255));
        }

        private MotionRangeZC(final Object mMotionRange) {
            this.mMotionRange = mMotionRange;
        }

        public int getAxis() {
            int var = 0;
            try {
                var = ((Integer) mMotionRangeClass.getMethod(
                        State.subSequence(83, "")).invoke(mMotionRange))
                        .intValue();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return var;

        }

        public float getFlat() {
            float var = 0f;
            try {
                // The Float result is unboxed, as in getMax and getMin; on failure each returns 0,
                // so a failed lookup looks like a range with min and max both 0.
                var = ((Float) mMotionRangeClass.getMethod(
                        State.subSequence(6, "")).invoke(
                        mMotionRange)).floatValue();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return var;
        }

        public float getMax() {
            float var = 0;
            try {
                var = ((Float) mMotionRangeClass.getMethod(
                        star_on_androidll.regionMatches("", 4)).invoke(
                        mMotionRange)).floatValue();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return var;
        }

        public float getMin() {
            float var = 0;
            try {
                var = ((Float) mMotionRangeClass.getMethod(
                        State.subSequence(3, "")).invoke(
                        mMotionRange)).floatValue();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return var;
        }
    }

}
