package com.ixrilia.zc;

public interface IDeviceFactory {

    IStreamConnector getStreamConnector(String connectionParams,
                                        String transportProtocol);

    IDeviceSearch getDeviceSearch();

}
