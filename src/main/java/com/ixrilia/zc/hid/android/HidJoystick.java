package com.ixrilia.zc.hid.android;

/**
 * Names the pair of HID axes (MotionEvent.AXIS_*) that drive one joystick.
 */
public final class HidJoystick {

    /**
     * Both are MotionEvent axis constants, read with getAxisValue as values from -1.0 to 1.0.
     */
    private final int xAxis;
    private final int yAxis;

    public HidJoystick(int xAxis, int yAxis) {
        this.xAxis = xAxis;
        this.yAxis = yAxis;
    }

    public int getXAxis() {
        return xAxis;
    }

    public int getYAxis() {
        return yAxis;
    }
}
