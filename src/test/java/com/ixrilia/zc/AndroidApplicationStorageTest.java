package com.ixrilia.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The application storage remembers the last device as "name|uri" with both parts escaped.
 * Its file and key names are hidden strings (empty), used here as the code uses them.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidApplicationStorageTest {

    @Test
    public void lastDeviceAndAutoConnectAreStored() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        IStorage storage = AndroidApplicationStorage.getStorage(context);
        SharedPreferences preferences = context.getSharedPreferences("", 0);

        storage.setLastStreamConnector(Controller.CONTROLLER_1,
                new AndroidStreamConnector("JS1|a\\b", "0011223344aa"));
        // '|' and '\' in the name get a backslash before them, and the separator stays bare.
        // JS1|a\b becomes JS1\|a\\b|0011223344aa.
        assertEquals("JS1\\|a\\\\b|0011223344aa", preferences.getString("1", null));

        storage.setLastStreamConnector(Controller.CONTROLLER_1, null);
        // null removes the stored device, and reading it back gives null.
        assertNull(storage.getLastStreamConnector(Controller.CONTROLLER_1));

        storage.setAutoConnectEnabled(false);
        // Read through a second getStorage call, so the value outlives the instance that wrote it.
        assertFalse(AndroidApplicationStorage.getStorage(context).isAutoConnectEnabled());
    }
}
