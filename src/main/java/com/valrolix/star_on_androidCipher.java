/*
 * Builds an AES cipher keyed by a file's modification time, so decrypting needs the same
 * lastModified that encrypting used.
 */
package com.valrolix;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher of a stream-encrypted file (internal.CipherFileInputStream), keyed by the file's
 * modification time.
 */
public final class star_on_androidCipher {
    private star_on_androidCipher() {
    }

    public static Cipher createCipher(int mode, long lastModified) {
        try {
            // The time is written as 8 big-endian bytes, and MD5's 16-byte digest serves as an
            // AES-128 key.
            byte[] key = MessageDigest.getInstance("MD5")
                    .digest(ByteBuffer.allocate(8).putLong(lastModified).array());
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher;
        } catch (GeneralSecurityException e) {
            // Algorithm or key failures surface unchecked, so callers declare nothing.
            throw new IllegalStateException(e);
        }
    }
}
