/*
 * Connects to a controller over a Bluetooth RFCOMM socket and moves ZCP packets over it
 * synchronously. createInstance accepts a uri only if a MAC address can be parsed from it. connect
 * resolves that address, opens the socket and keeps its streams; after that, read returns one
 * length-prefixed packet per call and write sends one message and flushes. disconnect closes the
 * socket.
 */
package com.ixrilia.zc;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * A Bluetooth RFCOMM (serial port) connection to a controller.
 * Its uri is {@link AndroidDeviceSearch#URI_PREFIX} followed by the 12 hex digits of the
 * device's MAC address.
 */
public final class AndroidStreamConnector implements IStreamConnector {

    /**
     * The standard Serial Port Profile service UUID, used to find the RFCOMM channel on the remote
     * device.
     */
    private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static final int MAC_DIGITS = 12;

    private final String name;
    private final String uri;
    private final BluetoothAdapter adapter;

    /**
     * Set last in connect and cleared first in disconnect; read and write check it, and volatile
     * lets other threads see the change.
     */
    private volatile BluetoothSocket socket;
    private InputStream in;
    private OutputStream out;

    public AndroidStreamConnector(String name, String uri) {
        this.name = name;
        this.uri = uri;
        this.adapter = AndroidDeviceFactory.getBluetoothAdapter();
    }

    /**
     * Returns a connector for a Bluetooth uri, or null if the uri is not one.
     */
    static IStreamConnector createInstance(String uri, String name) {
        return getMacAddress(uri) == null ? null : new AndroidStreamConnector(name, uri);
    }

    /**
     * Returns the MAC address in the uri as "00:11:22:AA:BB:CC", or null.
     */
    private static String getMacAddress(String uri) {
        if (uri == null || !uri.startsWith(AndroidDeviceSearch.URI_PREFIX)) {
            return null;
        }
        String digits = uri.substring(AndroidDeviceSearch.URI_PREFIX.length());
        // Needs at least 12 hex digits after the prefix, and any further characters are ignored;
        // for example, "0011a2bbccdd" becomes "00:11:A2:BB:CC:DD".
        if (digits.length() < MAC_DIGITS) {
            return null;
        }
        StringBuffer mac = new StringBuffer();
        for (int i = 0; i < MAC_DIGITS; i++) {
            char ch = digits.charAt(i);
            if (Character.digit(ch, 16) < 0) {
                return null;
            }
            if (i > 0 && i % 2 == 0) {
                mac.append(':');
            }
            // Upper-cased because Android's getRemoteDevice rejects addresses with lower-case hex
            // digits.
            mac.append(Character.toUpperCase(ch));
        }
        return mac.toString();
    }

    public String getName() {
        return name;
    }

    public String getUri() throws IOException {
        return uri;
    }

    public boolean isConnected() {
        BluetoothSocket s = socket;
        return s != null && s.isConnected();
    }

    public void connect() throws IOException {
        if (adapter == null) {
            throw new IOException();
        }
        BluetoothDevice device = adapter.getRemoteDevice(getMacAddress(uri));
        BluetoothSocket s = device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
        // Blocks until the link is up or throws an IOException. On failure, socket stays null, so
        // the connector still reports that it is not connected.
        s.connect();
        in = new BufferedInputStream(s.getInputStream());
        out = s.getOutputStream();
        socket = s;
    }

    public void disconnect() throws IOException {
        BluetoothSocket s = socket;
        // Cleared before closing so that read and write fail at once and isConnected turns false
        // even if close throws.
        socket = null;
        if (s != null) {
            s.close();
        }
    }

    public boolean supportsAsyncReading() {
        return false;
    }

    public void setAsyncReadListener(IAsyncReadListener listener) {
    }

    /**
     * Reads one packet: a length byte, then that many bytes.
     */
    public byte[] read(byte[] reuse) throws IOException {
        if (socket == null) {
            throw new IOException();
        }
        int length = in.read();
        if (length < 0) {
            return null;
        }
        // length is 0-255, and a buffer is reused only if it holds at least length+1 bytes; for
        // example, length 3 needs reuse.length of 4 or more. A reused buffer may be longer, so
        // callers take the size from packet[0], masked with 0xff when it is over 127.
        byte[] packet = (reuse != null && reuse.length > length) ? reuse : new byte[length + 1];
        packet[0] = (byte) length;
        for (int i = 1; i <= length; i++) {
            int b = in.read();
            // The stream ended inside a packet, so the partial bytes are dropped and null is
            // returned, the same as at end of stream.
            if (b < 0) {
                return null;
            }
            packet[i] = (byte) b;
        }
        return packet;
    }

    public void write(byte[] message) throws IOException {
        if (socket == null) {
            throw new IOException();
        }
        out.write(message);
        out.flush();
    }
}
