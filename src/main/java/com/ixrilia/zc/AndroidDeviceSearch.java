package com.ixrilia.zc;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.valrolix.star_on_androidll;
import com.ixrilia.zc.ui.State;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Android device search implementation.
 */
public class AndroidDeviceSearch implements IDeviceSearch {
    /** Tag for logging */
    private static final String TAG = "AndroidDeviceSearch";
    /** Prefix of URIs returned by getUri */
    public static final String URI_PREFIX = "";
    /** Suffix of URIs returned by getUri */
    public static final String URI_SUFFIX = ":1;authenticate=false;encrypt=false;master=false";

    /** Set of BluetoothDevices */
    private Set<BluetoothDevice> deviceList = null;
    /** Collected device list */
    private Vector<IStreamConnector> streamConnectorList = null;

    /** The bluetooth adapter */
    private BluetoothAdapter adapter = null;

    private boolean isSearching = false;

    public static final String DEVICE_PREFIX = "Ixrilia";

    /**
     * Constructor
     */
    public AndroidDeviceSearch() {
        adapter = AndroidDeviceFactory.getBluetoothAdapter();
    }

    /** {@inheritDoc} */
    public void findDevices(IProgressMonitor monitor) throws IOException {
        Log.d(star_on_androidll.regionMatches("BjathamNnzdmjCtsaw}", 3), "Attempting to discover devices");

        // Variables used for discovery
        streamConnectorList = new Vector<IStreamConnector>();

        // Get the set of devices; hardware without Bluetooth has no adapter and none
        deviceList = (adapter != null) ? adapter.getBondedDevices()
                : Collections.<BluetoothDevice>emptySet();

        String deviceName = null;
        // get each set of devices found in discovery
        for (Iterator<BluetoothDevice> iterator = deviceList.iterator(); iterator.hasNext();) {
            isSearching = true;

            BluetoothDevice bluetoothDevice = iterator.next();
            String address = bluetoothDevice.getAddress();
            deviceName = bluetoothDevice.getName();
            Log.d(star_on_androidll.regionMatches("", 53), star_on_androidll.regionMatches("", 6) + deviceName);

            if (null != deviceName) {
                deviceName = deviceName.trim();
                if (0 >= deviceName.length()) {
                    deviceName = null;
                }
            }

            if (null != deviceName) {
                address = deviceName;
            }
            // Any reasonable Ixrilia has its friendly name set to such
            if (address.startsWith(star_on_androidll.regionMatches("", 188))) {
                String macAddr = bluetoothDevice.getAddress().toLowerCase();
                String connectorName = address + "" + toConnectorUri(macAddr).substring(State.subSequence(5, "grtxy0$#").length()+6, star_on_androidll.regionMatches("", 6).length()+12).toUpperCase() + "";
                // Add the device to the list with its Bluetooth friendly name
                AndroidStreamConnector connector = new AndroidStreamConnector(connectorName, toConnectorUri(macAddr));
                streamConnectorList.addElement(connector);
            }
        }

        for (int id : InputDeviceZC.getDeviceIds()) {
            InputDeviceZC device = InputDeviceZC.getDevice(id);
            if (null == device) {
                Log.i(State.subSequence(5, ""), State.subSequence(6, "") + id + star_on_androidll.regionMatches("", 465));
                continue;
            }
            int src = device.getSources() & ~InputDeviceZC.SOURCE_CLASS_MASK;

            // Only gamepads or joysticks without a touch screen are added
            if (0 == (((InputDeviceZC.SOURCE_GAMEPAD | InputDeviceZC.SOURCE_JOYSTICK) & src)) ||
                    0 != (src & InputDeviceZC.SOURCE_TOUCHSCREEN)) {
                continue;
            }

            String name = device.getName();
            streamConnectorList.add(new AndroidHidEventAdapter(device.getId(),
                    name + "" + device.getId() + "")
            );
        }

        isSearching = false;
    }

    /**
     * Strips the colons from a colon-separated MAC address and wraps the
     * result into a connector URI.
     */
    private final String toConnectorUri(String str) {
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < 6; i++) {
            buffer.append(str.subSequence(i * 3 + 0, i * 3 + 2));
        }

        return star_on_androidll.regionMatches("", 621) + buffer.toString() + State.subSequence(5, "");
    }

    /** {@inheritDoc} */
    public Vector<IStreamConnector> getStreamConnectorList() {
        return streamConnectorList;
    }

    /** {@inheritDoc} */
    public void cancel() throws IOException {
        Log.d(star_on_androidll.regionMatches("", -5), "cancel()");
    }

    /** {@inheritDoc} */
    public boolean isSearching() {
        return isSearching;
    }

}
