/*
 * Runs the Bluetooth device picker under Robolectric with one bonded device set on the shadow
 * adapter. It waits for discovery to start, then picks the first list row. It checks that the
 * activity finishes with result code 0 and that its discovery is no longer alive. Discovery state
 * is polled through waitUntil rather than read once.
 */
package com.valrolix.star_on_android.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/**
 * The device picker as nativeApp starts it (the mode is the intent's extra under a hidden key).
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAppBluetoothActivityTest {
    @Test
    public void searchEndsWhenABondedDeviceIsPicked() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        // The device is marked bonded and made the adapter's only bonded device, so the list holds
        // one known device for the click on position 0.
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        // not made visible: the list row's inflater is under a hidden service name
        ActivityController<NativeAppBluetoothActivity> controller = Robolectric
                .buildActivity(NativeAppBluetoothActivity.class, new Intent().putExtra("", 1)).create().start().resume();
        NativeAppBluetoothActivity activity = controller.get();
        waitUntil(adapter::isDiscovering);

        // A null view and id 0 at position 0 pick the first row; the checks after it expect that
        // pick to finish the activity with result 0.
        activity.getListView().performItemClick(null, 0, 0);
        assertTrue(activity.isFinishing());
        assertEquals(0, shadowOf(activity).getResultCode());
        // Discovery must stop after the pick; only then is the controller taken through pause,
        // stop and destroy.
        waitUntil(() -> !NativeAppBluetoothActivity.isDiscoveryAlive(activity));
        controller.pause().stop().destroy();
    }

    /**
     * Polls done every 20 ms and fails with "timed out" once 5000 ms have passed since the call.
     * The deadline is checked before each sleep, so a condition that is already true returns at
     * once.
     */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }
}
