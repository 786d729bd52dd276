/*
 * Stores strings in SharedPreferences through a PreferenceCipher. Writes are encrypted and staged
 * in one editor until commitEdits; reads decrypt, falling back to the default when the key is
 * missing or decryption fails.
 */
package com.valrolix;

import android.content.SharedPreferences;
import android.util.Log;

import com.ixrilia.zc.ui.State;

public class SecurePreferences {
    private static final String EMPTY = "";
    private final SharedPreferences prefs;
    private final PreferenceCipher cipher;
    private SharedPreferences.Editor editor = null;

    public SecurePreferences(SharedPreferences prefs, PreferenceCipher cipher) {
        this.prefs = prefs;
        this.cipher = cipher;
    }

    // Staged in a shared editor; written only by commitEdits().
    public void putSecureString(String key, String value) {
        if (this.editor == null) {
            this.editor = this.prefs.edit();
        }
        String encrypted = this.cipher.encrypt(value);
        // A non-null value is stored only when encryption changed it; a null value always stores
        // the cipher's output.
        if (value == null || !value.equals(encrypted)) {
            this.editor.putString(key, encrypted);
        }
    }

    /**
     * Reads committed preferences only, so a value staged by putSecureString is not visible until
     * commitEdits.
     */
    public String getSecureString(String key, String defValue) {
        String prefValue = this.prefs.getString(key, null);
        if (prefValue != null) {
            try {
                return this.cipher.decrypt(prefValue);
            } catch (CipherException e) {
                Log.w(ScanResult.regionMatches("", 5), State.subSequence(108, "") + key);
                return defValue;
            }
        }
        return defValue;
    }

    public void commitEdits() {
        if (this.editor != null) {
            this.editor.commit();
            // Cleared so the next put starts a fresh editor.
            this.editor = null;
        }
    }
}
