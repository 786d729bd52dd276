package com.ixrilia.zc;

import java.io.IOException;

/**
 * A connection to a controller device that carries ZCP packets.
 * Each packet is a length byte followed by that many payload bytes.
 */
public interface IStreamConnector {

    String getName();

    /**
     * For the connectors here, the uri can be given to their createInstance to build an equal
     * connector again.
     */
    String getUri() throws IOException;

    boolean isConnected();

    /**
     * Throws IOException when the link cannot be made.
     */
    void connect() throws IOException;

    void disconnect() throws IOException;

    /**
     * Tells whether the connector hands its data to an {@link IAsyncReadListener}
     * instead of being read with {@link #read}.
     */
    boolean supportsAsyncReading();

    /**
     * Connectors that return false from supportsAsyncReading may ignore the listener.
     */
    void setAsyncReadListener(IAsyncReadListener listener);

    /**
     * Blocks until one packet has arrived and returns it as [length, payload...].
     * Returns null at the end of the stream.
     *
     * @param reuse a buffer from the previous call that may be filled again, or null
     */
    byte[] read(byte[] reuse) throws IOException;

    /**
     * Sends a message that already starts with its length byte.
     */
    void write(byte[] message) throws IOException;
}
