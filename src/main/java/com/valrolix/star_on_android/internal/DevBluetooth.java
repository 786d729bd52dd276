package com.valrolix.star_on_android.internal;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import com.valrolix.star_on_android.StarPlayer;

import java.io.IOException;

/**
 * The Bluetooth adapter as the engine's SPP ports and the device picker see it.
 */
public final class DevBluetooth
{
    public static final String ACTION_PAIRING_REQUEST = BluetoothDevice.ACTION_PAIRING_REQUEST;

    /** Seconds the device stays discoverable; the discoverable request answers with this value. */
    private static final int DISCOVERABLE_DURATION = 300;

    /**
     * Null on a handset without Bluetooth, as isAvailable reports.
     */
    public static BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    /** When set, a failed accept or connect closes the ports that are not in use. */
    public static boolean cleanupOnFailure = false;

    static {
        // A lost link or the adapter turning off ends the SPP sessions on it.
        StarPlayer player = StarPlayer.getStarPlayer();
        // Runs once, when the class is first loaded. If there is no player then, the receiver is
        // never registered. It is registered on the application context, so it outlives any
        // activity.
        if (player != null && adapter != null) {
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            player.getApplicationContext().registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())) {
                        // A dropped link ends that device's open sessions and cancels the connects
                        // still pending to it.
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        DevBluetoothSpp.onDeviceDisconnected(device);
                        DevBluetoothSpp.cancelPendingForDevice(device);
                    } else if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_TURNING_OFF) {
                        DevBluetoothSpp.cancelAllIdle();
                    }
                }
            }, filter);
        }
    }

    private DevBluetooth() {
    }

    /** Bluetooth may not be used while the handset is in airplane mode. */
    public static boolean isRestricted() {
        StarPlayer player = StarPlayer.getStarPlayer();
        // A missing setting reads as 0, not airplane mode. Without a player this is always false.
        return player != null && Settings.Global.getInt(player.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /** The handset has Bluetooth (the picker can ask to turn it on). */
    public static boolean isAvailable() {
        return adapter != null;
    }

    /** Bluetooth is on. */
    public static boolean isReady() {
        return adapter != null && adapter.isEnabled();
    }

    /** A port is connected or connecting. */
    public static boolean isBusy() {
        return !DevBluetoothSpp.isIdle();
    }

    public static void cleanup() {
        DevBluetoothSpp.cancelAllIdle();
    }

    public static int getDiscoverableDuration() {
        return DISCOVERABLE_DURATION;
    }

    /**
     * @param addr where the engine holds the device's 6 address bytes
     */
    public static BluetoothDevice findDevice(int addr) {
        byte[] address = new byte[6];
        MemoryInputStream in = new MemoryInputStream(addr, address.length);
        try {
            // A short read of the engine's memory gives null rather than a partial address.
            if (in.read(address, 0, address.length) != address.length) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return adapter.getRemoteDevice(address);
    }

    public static String addressToString(byte[] address) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < address.length; i++) {
            if (i > 0) {
                sb.append(':');
            }
            // The & 0xff keeps negative bytes from sign-extending: (byte) 0xDA prints "DA". {0x00,
            // 0x1A, 0x7D} gives "00:1A:7D".
            sb.append(String.format("%02X", address[i] & 0xff));
        }
        return sb.toString();
    }

    public static byte[] addressToBytes(String address) {
        // The inverse of addressToString: "00:1A:7D" gives {0x00, 0x1A, 0x7D}. A part that is not
        // hex throws NumberFormatException. A value over FF keeps only its low byte ("1FF" gives
        // 0xFF).
        String[] parts = address.split(":");
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return bytes;
    }
}
