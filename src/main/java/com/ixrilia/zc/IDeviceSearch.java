package com.ixrilia.zc;

import java.io.IOException;
import java.util.Vector;

/**
 * Finds the devices a controller can connect to.
 */
public interface IDeviceSearch {

    /**
     * Runs a search and reports its progress to monitor as it goes.
     */
    void findDevices(IProgressMonitor monitor) throws IOException;

    Vector<IStreamConnector> getStreamConnectorList();

    void cancel() throws IOException;

    boolean isSearching();
}
