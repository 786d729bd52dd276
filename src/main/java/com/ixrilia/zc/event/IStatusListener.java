/*
 * Receives a controller's battery reports, connection events and disconnection events.
 */
package com.ixrilia.zc.event;

public interface IStatusListener {

    void batteryUpdate(BatteryEvent event);

    void connected(ControllerEvent event);

    void disconnected(DisconnectEvent event);
}
