package com.ixrilia.zc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;

/** The search for controllers, as the connection UI runs it. */
@RunWith(RobolectricTestRunner.class)
public class AndroidDeviceSearchTest {

    @Test
    public void aHandsetWithoutBluetoothEndsTheSearchWithNoDevice() throws Exception {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        // the adapter that the process keeps from a test before
        Field adapter = AndroidDeviceFactory.class.getDeclaredField("adapter_");
        adapter.setAccessible(true);
        // The factory keeps its adapter in a static field. Clearing it forces a new lookup under
        // the unsupported setting.
        adapter.set(null, null);

        IDeviceSearch search = new AndroidDeviceFactory().getDeviceSearch();
        // A null listener is accepted, and the search ends at once with no device.
        search.findDevices(null);
        assertTrue(search.getStreamConnectorList().isEmpty());
        assertFalse(search.isSearching());
    }
}
