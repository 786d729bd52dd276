/*
 * Receives a ButtonEvent for each press and each release of a controller button.
 */
package com.ixrilia.zc.event;

public interface IButtonListener {

    void buttonPressed(ButtonEvent event);

    void buttonReleased(ButtonEvent event);
}
