/*
 * Persists connection settings: the last connector used for each ixriliaIndex, a quick connector
 * list, and one auto-connect flag.
 */
package com.ixrilia.zc;

import java.util.Vector;

/**
 * Keeps the connection settings of an application.
 */
public interface IStorage {

    IStreamConnector getLastStreamConnector(int ixriliaIndex);

    void setLastStreamConnector(int ixriliaIndex, IStreamConnector connector);

    Vector<IStreamConnector> getQuickStreamConnectorList();

    boolean isAutoConnectEnabled();

    void setAutoConnectEnabled(boolean autoConnect);
}
