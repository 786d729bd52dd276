package com.ixrilia.zc.event;

import com.ixrilia.zc.Controller;

/**
 * A joystick of a controller moved.
 */
public class JoystickEvent extends ControllerEvent {

    private static final long serialVersionUID = 1L;

    private final int joystickIndex;
    private final int x;
    private final int y;
    /**
     * The device's range for each axis, carried along so that receivers can rescale.
     */
    private final int minX;
    private final int maxX;
    private final int minY;
    private final int maxY;

    public JoystickEvent(Controller controller, int joystickIndex, int x, int y,
                         int minX, int maxX, int minY, int maxY) {
        super(controller);
        this.joystickIndex = joystickIndex;
        this.x = x;
        this.y = y;
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
    }

    public int getJoystickIndex() {
        return joystickIndex;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * Returns the x position mapped linearly from the device's range onto [low, high].
     */
    public int getScaledX(int low, int high) {
        return scale(x, minX, maxX, low, high);
    }

    /**
     * Returns the y position mapped linearly from the device's range onto [low, high].
     */
    public int getScaledY(int low, int high) {
        return scale(y, minY, maxY, low, high);
    }

    private static int scale(int value, int min, int max, int low, int high) {
        // The long arithmetic keeps the product from overflowing int. For example, value 0 in
        // -128..127 mapped onto 0..1000 gives 0 + 128*1000/255 = 501. If min equals max, the
        // division by zero throws ArithmeticException.
        return (int) (low + ((long) value - min) * (high - low) / ((long) max - min));
    }
}
