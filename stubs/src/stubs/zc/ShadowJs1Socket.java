package stubs.zc;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * STAND-IN for the JS1 game controller, a Bluetooth device (not rebuilt). It shadows
 * android.bluetooth.BluetoothSocket, so the RFCOMM socket that com.ixrilia.zc.AndroidStreamConnector
 * opens reaches this device. Its stream speaks the controller protocol (ZCP): on connect it reports
 * its configuration (buttons, joysticks, bits per sample, battery levels, protocol version) and
 * "configuration complete"; it takes what the host writes without an answer; everything else it
 * sends is the input a test or a run gives it through the static methods
 * (buttons held, stick moved, battery level, hang up).
 * Register it with {@code @Config(shadows = ShadowJs1Socket.class)}.
 */
@Implements(BluetoothSocket.class)
public class ShadowJs1Socket {

    private static final int DATA_INPUT = 0xA1;
    private static final int END = -1;

    private static ShadowJs1Socket device;
    private static int buttonCount = 8;
    private static int joystickCount = 1;
    private static int bitsPerSample = 8;
    private static int protocolMajor = 1;
    private static int protocolMinor = 1;

    private final LinkedBlockingQueue<Integer> toHost = new LinkedBlockingQueue<Integer>();
    private volatile boolean connected;

    @Resetter
    public static void reset() {
        device = null;
        buttonCount = 8;
        joystickCount = 1;
        bitsPerSample = 8;
        protocolMajor = 1;
        protocolMinor = 1;
    }

    /** Sets what the next device to connect reports about itself; later ones report the defaults. */
    public static void setConfiguration(int buttons, int joysticks, int bits, int versionMajor, int versionMinor) {
        buttonCount = buttons;
        joystickCount = joysticks;
        bitsPerSample = bits;
        protocolMajor = versionMajor;
        protocolMinor = versionMinor;
    }

    /** The keys (HID key codes) held down now; the device reports them in ascending order. */
    public static void holdButtons(int... keyCodes) {
        int[] keys = new int[6];
        Arrays.fill(keys, 0xFE);
        int[] sorted = keyCodes.clone();
        Arrays.sort(sorted);
        System.arraycopy(sorted, 0, keys, 0, Math.min(sorted.length, keys.length));
        device.send(DATA_INPUT, 7, keys[0], keys[1], keys[2], keys[3], keys[4], keys[5]);
    }

    /** Moves a stick; x and y are 8-bit signed samples. */
    public static void moveStick(int index, int x, int y) {
        device.send(DATA_INPUT, 8, index, x & 0xFF, y & 0xFF);
    }

    public static void reportBattery(int level) {
        device.send(DATA_INPUT, 17, level >> 8, level & 0xFF);
    }

    /** The device goes away: its stream ends. */
    public static void hangUp() {
        device.end();
    }

    /**
     * No radio or remote device is involved, unlike BluetoothSocket.connect. The device's opening
     * packets are queued instead.
     */
    @Implementation
    protected void connect() throws IOException {
        toHost.clear();
        connected = true;
        config(1, buttonCount);
        config(2, joystickCount);
        config(3, bitsPerSample);
        config(14, 100);
        config(15, 0);
        config(16, 20);
        send(DATA_INPUT, 27, 0, protocolMajor, 0, protocolMinor, 0, 0);
        config(0xFF, 0);
        reset();
        device = this;
    }

    @Implementation
    protected boolean isConnected() {
        return connected;
    }

    @Implementation
    protected void close() throws IOException {
        end();
    }

    @Implementation
    protected InputStream getInputStream() throws IOException {
        return new InputStream() {
            public int read() throws IOException {
                try {
                    int b = toHost.take();
                    if (b == END) {
                        toHost.put(END);
                    }
                    return b;
                } catch (InterruptedException e) {
                    throw new InterruptedIOException();
                }
            }

            public int read(byte[] buffer, int offset, int length) throws IOException {
                if (length == 0) {
                    return 0;
                }
                int b = read();
                if (b == END) {
                    return END;
                }
                buffer[offset] = (byte) b;
                int count = 1;
                while (count < length && toHost.peek() != null && toHost.peek() != END) {
                    buffer[offset + count++] = toHost.poll().byteValue();
                }
                return count;
            }
        };
    }

    @Implementation
    protected OutputStream getOutputStream() throws IOException {
        return new OutputStream() {
            public void write(int b) throws IOException {
                write(new byte[] { (byte) b }, 0, 1);
            }

            // Bytes on an open socket are dropped, unlike BluetoothSocket, whose stream sends them
            // to the remote device.
            public void write(byte[] buffer, int offset, int length) throws IOException {
                if (!connected) {
                    throw new IOException("closed");
                }
            }
        };
    }

    private void config(int item, int value) {
        send(DATA_INPUT, 5, item, value >>> 24, (value >> 16) & 0xFF, (value >> 8) & 0xFF, value & 0xFF);
    }

    /** Queues one packet: its length, then its bytes. */
    private void send(int... payload) {
        toHost.add(payload.length);
        for (int b : payload) {
            toHost.add(b & 0xFF);
        }
    }

    private void end() {
        connected = false;
        toHost.add(END);
    }
}
