package com.valrolix;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher of the engine's block-encrypted files (internal.JkFile): AES in ECB mode, so that
 * each 16-byte block is encrypted on its own and any block can be read or rewritten alone.
 */
public final class star_on_androidFileCipher {
    private static final int BLOCK_SIZE = 16;

    private static final byte[] KEY = {
        0x37, 0x04, 0x2E, 0x38, 0x13, 0x08, 0x15, 0x70, 0x34, 0x59, 0x35, 0x1E, 0x3C, 0x3c, 0x60, 0x67
    };

    private star_on_androidFileCipher() {
    }

    /**
     * @param mode Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE
     * @param blocks true for whole blocks without padding, as JkFile always asks
     */
    public static Cipher getCipher(int mode, boolean blocks) {
        try {
            // NoPadding takes whole 16-byte blocks only, so a shorter final block makes doFinal
            // throw.
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(KEY, "AES"));
            return cipher;
        } catch (GeneralSecurityException e) {
            // A missing AES cipher is treated as unrecoverable, so callers get no checked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * An encrypted file holds whole blocks only; anything else is damaged.
     */
    public static void checkFile(String path) throws IOException {
        if (!finishFile(path)) {
            throw new IOException(path);
        }
    }

    public static boolean finishFile(String path) {
        File file = new File(path);
        // A missing path or a directory fails, and so does a size that is not a multiple of 16,
        // such as 33 bytes.
        return file.isFile() && file.length() % BLOCK_SIZE == 0;
    }
}
