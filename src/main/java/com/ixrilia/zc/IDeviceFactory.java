/*
 * Platform backend that DeviceFactory instantiates by reflection.
 */
package com.ixrilia.zc;

public interface IDeviceFactory {

    IStreamConnector getStreamConnector(String name,
                                        String uri);

    IDeviceSearch getDeviceSearch();

}
