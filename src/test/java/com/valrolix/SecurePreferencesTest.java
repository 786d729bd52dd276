/*
 * Checks SecurePreferences over plain SharedPreferences with a PreferenceCipher. putSecureString
 * only buffers a value until commitEdits writes it, encrypted, under the same key. getSecureString
 * decrypts with its own cipher and gives the default when that fails.
 */
package com.valrolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecurePreferencesTest {
    private static final byte[] KEY = "0123456789abcdef".getBytes();

    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("secure", Context.MODE_PRIVATE);

    @Test
    public void valuesAreStoredEncryptedOnlyOnCommitAndReadBack() {
        SecurePreferences secure = new SecurePreferences(prefs, new PreferenceCipher(KEY));
        secure.putSecureString("user", "alice");
        // Before commitEdits nothing has reached the underlying preferences.
        assertNull(prefs.getString("user", null));
        secure.commitEdits();

        String stored = prefs.getString("user", null);
        // What is stored is not the plain text, though the same wrapper reads it back unchanged.
        assertFalse("alice".equals(stored));
        assertEquals("alice", secure.getSecureString("user", "none"));
    }

    @Test
    public void aValueThatDoesNotDecryptGivesTheDefault() {
        SecurePreferences secure = new SecurePreferences(prefs, new PreferenceCipher(KEY));
        secure.putSecureString("user", "alice");
        secure.commitEdits();

        // Same preferences file with a different 16-byte key: the stored value does not decrypt,
        // so the default "none" comes back instead of an exception.
        SecurePreferences otherKey = new SecurePreferences(prefs,
                new PreferenceCipher("fedcba9876543210".getBytes()));
        assertEquals("none", otherKey.getSecureString("user", "none"));
    }
}
