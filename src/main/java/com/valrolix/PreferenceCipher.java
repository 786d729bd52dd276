package com.valrolix;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts preference values with AES-GCM, so a value changed or stored under another key does
 * not decrypt; a value is stored as Base64 of IV and cipher text.
 */
public class PreferenceCipher {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * A 12-byte (96-bit) IV, the size GCM is built around.
     */
    private static final int IV_LENGTH = 12;
    /**
     * doFinal appends the 128-bit tag, so the body is 16 bytes longer than the plain text.
     */
    private static final int TAG_BITS = 128;

    private final SecretKeySpec key;

    /** @param key 16, 24 or 32 bytes */
    public PreferenceCipher(byte[] key) {
        this.key = new SecretKeySpec(key, "AES");
    }

    /** @return the encrypted value, or the value itself if it cannot be encrypted */
    public String encrypt(String value) {
        if (value == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh random IV for each value; GCM must never reuse an IV under the same key.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
            byte[] body = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[IV_LENGTH + body.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(body, 0, out, IV_LENGTH, body.length);
            // Layout: 12 bytes of IV, then the cipher text and tag.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            return value;
        }
    }

    public String decrypt(String value) throws CipherException {
        try {
            byte[] in = Base64.decode(value, Base64.NO_WRAP);
            // Input with nothing after the IV is rejected before the cipher is set up.
            if (in.length <= IV_LENGTH) {
                throw new GeneralSecurityException("too short");
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The IV is read back from the first 12 decoded bytes.
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new CipherException(e);
        }
    }
}
