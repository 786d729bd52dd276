/*
 * Receives a JoystickEvent each time a controller's joystick moves.
 */
package com.ixrilia.zc.event;

public interface IJoystickListener {

    void joystickMoved(JoystickEvent event);
}
