package com.ixrilia.zc;

import java.io.IOException;

/**
 * A connector whose device delivers events itself instead of ZCP packets.
 * It calls the controller's fire_* methods directly, including the connection
 * and disconnection events.
 */
public abstract class EventAdapter implements IStreamConnector {

    /**
     * This must be set before connect, because subclasses call the controller's fire_* methods
     * from it.
     */
    private Controller controller;

    public void setController(Controller controller) {
        this.controller = controller;
    }

    public Controller getController() {
        return controller;
    }

    /**
     * There is no packet stream, so read and write always throw IOException and the async listener
     * is ignored.
     */
    public boolean supportsAsyncReading() {
        return false;
    }

    public void setAsyncReadListener(IAsyncReadListener listener) {
    }

    public byte[] read(byte[] reuse) throws IOException {
        throw new IOException();
    }

    public void write(byte[] message) throws IOException {
        throw new IOException();
    }
}
