package com.valrolix.star_on_android.internal;

import com.valrolix.star_on_androidFileCipher;
import com.ixrilia.zc.ui.State;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

/*
 * JkFile
 *
 * <p>Random access file whose contents are stored encrypted in blocks of
 * BLOCK_SIZE bytes.
 */
public class JkFile {
    // == Debugging parameters ================================================

    private static final String LOG_TAG = JkFile.class.getSimpleName();

    private static final boolean DEBUG = false;

    // == Constants ===========================================================

    private static final int BLOCK_SIZE = 16;

    // == Context variables ===================================================

    private final String path;

    private final String mode;

    private final RandomAccessFile file;

    // == Constructor =========================================================

    /**
     * Open the specified file.
     * A file opened in "r" mode is checked before use.
     *
     * @param path file name
     * @param mode access mode as for RandomAccessFile
     */
    public JkFile(String path, String mode) throws FileNotFoundException {
        // The file is opened before the check, so a missing file still surfaces as the
        // FileNotFoundException from RandomAccessFile.
        file = new RandomAccessFile(path, mode);
        this.path = path;
        this.mode = mode;
        try {
            // Only the read-only mode is checked on open. The IOException from the check is turned
            // into FileNotFoundException, so callers see only the constructor's declared
            // exception.
            if (mode.equalsIgnoreCase("r")) {
                star_on_androidFileCipher.checkFile(path);
            }
        } catch (IOException e) {
            try {
                file.close();
            } catch (IOException ignored) {
            }
            throw new FileNotFoundException(path + State.subSequence(4, "$kis(lrb\u007fy}!"));
        }
    }

    // == Reading and writing file contents by blocks =========================

    /**
     * Sets the file-pointer offset, measured from the beginning of this
     * file, at which the next read or write occurs.  The offset
     * may be set beyond the end of the file. Setting the offset beyond the
     * end of the file does not change the file length.  The file length
     * will change only by writing after the offset has been set beyond the
     * end of the file.
     *
     * @param pos the offset position, measured in bytes from the
     *            beginning of the file, at which to set the file
     *            pointer.
     * @exception IOException  if <code>pos</code> is less than
     *                         <code>0</code> or if an I/O error occurs.
     */
    public void seek(long pos) throws IOException {
        file.seek(pos);
    }

    /**
     * Read specified length bytes.
     *
     * @param b   buffer to be read (destination buffer)
     * @param off offset to buffer to read the data (destination offset)
     * @param len length of read-data
     * @return size of read or -1 if failed
     */
    public synchronized int read(byte[] b, int off, int len) throws IOException {
        // Reads widen to whole cipher blocks. For example, fp=20 and len=10 give fp0=16 and
        // fp1=32, so one 16-byte block is read and decrypted, and bytes 4..13 of it are copied
        // out.
        int fp = (int) file.getFilePointer();
        int fp0 = (fp / BLOCK_SIZE) * BLOCK_SIZE;
        // fp1 rounds the last byte read (fp+len-1) up to the next block boundary. It is always
        // greater than fp0 when len is at least 1.
        int fp1 = (fp + len - 1) / BLOCK_SIZE + 1;
        fp1 *= BLOCK_SIZE;
        try {
            byte[] encrypted = new byte[fp1 - fp0];
            byte[] decrypted = new byte[fp1 - fp0];

            file.seek(fp0);
            int tmp1 = file.read(encrypted, 0, fp1 - fp0);
            // A short read, for instance near the end of the file, skips decryption and falls
            // through to -1.
            if (tmp1 == fp1 - fp0) {
                Cipher cipher = star_on_androidFileCipher.getCipher(Cipher.DECRYPT_MODE, true);
                int tmp2 = cipher.doFinal(encrypted, 0, encrypted.length, decrypted);
                if (tmp2 == fp1 - fp0) {
                    System.arraycopy(decrypted, fp - fp0, b, off, len);
                    // After a successful read the pointer ends just past the requested bytes, not
                    // at the block boundary that was actually read.
                    file.seek(fp + len);
                    return len;
                }
            }
        } catch (IllegalBlockSizeException e) {
        } catch (BadPaddingException e) {
        } catch (ShortBufferException e) {
        }
        return -1;
    }

    /**
     * Write specified length bytes.
     *
     * @param b   buffer to be written (source buffer)
     * @param off offset to buffer to read the data (source offset)
     * @param len length of write-data
     */
    public synchronized void write(byte[] b, int off, int len) throws IOException {
        // pos1 is the block holding pos, and pos2 is pos rounded up to a block boundary (equal to
        // pos when aligned). pos3 is the end of the write rounded down. For example, pos=20 and
        // len=40 give 16, 32 and 48.
        int pos = (int) file.getFilePointer();
        int pos1 = (pos / BLOCK_SIZE) * BLOCK_SIZE;
        int pos2 = (pos + BLOCK_SIZE - 1) / BLOCK_SIZE * BLOCK_SIZE;
        int pos3 = (pos + len) / BLOCK_SIZE * BLOCK_SIZE;
        Cipher encryption = star_on_androidFileCipher.getCipher(Cipher.ENCRYPT_MODE, true);
        Cipher decryption = star_on_androidFileCipher.getCipher(Cipher.DECRYPT_MODE, true);
        try {
            // pos3 < pos2 means the whole write lies inside one block. For example, pos=20 and
            // len=10 give pos1=pos3=16 and pos2=32. That block is decrypted, patched at offset
            // pos-pos3 and re-encrypted.
            if (pos3 < pos2) {
                byte[] encrypted = new byte[BLOCK_SIZE]; // 暗号文
                byte[] decrypted = new byte[BLOCK_SIZE]; // 平文
                file.seek(pos1);
                if (file.read(encrypted, 0, BLOCK_SIZE) != BLOCK_SIZE) {
                    throw new IOException();
                }
                if (decryption.doFinal(encrypted, 0, BLOCK_SIZE, decrypted) != BLOCK_SIZE) {
                    throw new IOException();
                }
                System.arraycopy(b, off, decrypted, pos - pos3, len);
                if (encryption.doFinal(decrypted, 0, BLOCK_SIZE, encrypted) != BLOCK_SIZE) {
                    throw new IOException();
                }
                file.seek(pos1);
                file.write(encrypted, 0, BLOCK_SIZE);
            } else {
                // Head: bytes from pos up to the next boundary are merged into the existing block,
                // so its other plaintext bytes are preserved. This is skipped when pos is aligned.
                if (pos < pos2) {
                    byte[] encrypted = new byte[BLOCK_SIZE];
                    byte[] decrypted = new byte[BLOCK_SIZE];
                    file.seek(pos1);
                    if (file.read(encrypted, 0, BLOCK_SIZE) != BLOCK_SIZE) {
                        throw new IOException();
                    }
                    if (decryption.doFinal(encrypted, 0, BLOCK_SIZE, decrypted) != BLOCK_SIZE) {
                        throw new IOException();
                    }
                    System.arraycopy(b, off, decrypted, pos - pos1, pos2 - pos);
                    if (encryption.doFinal(decrypted, 0, BLOCK_SIZE, encrypted) != BLOCK_SIZE) {
                        throw new IOException();
                    }
                    file.seek(pos1);
                    file.write(encrypted, 0, BLOCK_SIZE);
                }
                // Middle: whole blocks are encrypted straight from the caller's buffer, starting
                // pos2-pos bytes into it. No read is needed because every byte is replaced.
                if (pos2 < pos3) {
                    byte[] encrypted = new byte[pos3 - pos2];
                    if (encryption.doFinal(b, off + (pos2 - pos), pos3 - pos2, encrypted) != pos3 - pos2) {
                        throw new IOException();
                    }
                    file.seek(pos2);
                    file.write(encrypted, 0, pos3 - pos2);
                }
                // Tail: the last partial block must already exist in the file. Otherwise the read
                // comes up short and an IOException is thrown.
                if (pos3 < pos + len) {
                    byte[] encrypted = new byte[BLOCK_SIZE];
                    byte[] decrypted = new byte[BLOCK_SIZE];
                    file.seek(pos3);
                    if (file.read(encrypted, 0, BLOCK_SIZE) != BLOCK_SIZE) {
                        throw new IOException();
                    }
                    if (decryption.doFinal(encrypted, 0, BLOCK_SIZE, decrypted) != BLOCK_SIZE) {
                        throw new IOException();
                    }
                    System.arraycopy(b, off + (pos3 - pos), decrypted, 0, (pos + len) - pos3);
                    if (encryption.doFinal(decrypted, 0, BLOCK_SIZE, encrypted) != BLOCK_SIZE) {
                        throw new IOException();
                    }
                    file.seek(pos3);
                    file.write(encrypted, 0, BLOCK_SIZE);
                }
            }
        } catch (IllegalBlockSizeException e) {
            file.seek(pos);
            throw new IOException();
        } catch (BadPaddingException e) {
            file.seek(pos);
            throw new IOException();
        } catch (ShortBufferException e) {
            file.seek(pos);
            throw new IOException();
        } catch (Throwable e) {
            file.seek(pos);
            throw e;
        }
        // On success the pointer advances by exactly len, whatever blocks were rewritten.
        file.seek(pos + len);
    }

    /**
     * This method does a single read-modify-write over every block touched by the range. All of
     * those blocks must already exist in full, or it throws.
     */
    public synchronized void _write(byte[] b, int off, int len) throws IOException {
        int pos = (int) file.getFilePointer();
        int pos1 = (pos / BLOCK_SIZE) * BLOCK_SIZE;
        int pos2 = (pos + len - 1) / BLOCK_SIZE + 1;
        pos2 *= BLOCK_SIZE;
        try {
            byte[] encrypted = new byte[pos2 - pos1];
            byte[] decrypted = new byte[pos2 - pos1];
            file.seek(pos1);
            int tmp1 = file.read(encrypted, 0, pos2 - pos1);
            if (tmp1 == pos2 - pos1) {
                Cipher cipher = star_on_androidFileCipher.getCipher(Cipher.DECRYPT_MODE, true);
                int tmp2 = cipher.doFinal(encrypted, 0, encrypted.length, decrypted);
                if (tmp2 == pos2 - pos1) {
                    System.arraycopy(b, off, decrypted, pos - pos1, len);
                    cipher = star_on_androidFileCipher.getCipher(Cipher.ENCRYPT_MODE, true);
                    tmp2 = cipher.doFinal(decrypted, 0, decrypted.length, encrypted);
                    if (tmp2 == pos2 - pos1) {
                        file.seek(pos1);
                        file.write(encrypted, 0, pos2 - pos1);
                        file.seek(pos + len);
                        return;
                    }
                }
            }
        } catch (IllegalBlockSizeException e) {
        } catch (BadPaddingException e) {
        } catch (ShortBufferException e) {
        }
        throw new IOException();
    }

    /**
     * Close the file connection.
     * For the mode tested below, the file is checked once more after closing.
     *
     * @exception IOException if some I/O error occurred or the final check of
     * the file failed
     */
    public void close() throws IOException {
        file.close();
        // After the file is closed, finishFile runs only for the mode matched here. A false result
        // is reported as an IOException.
        if (mode.equalsIgnoreCase(State.subSequence(2499, "13"))) {
            if (!star_on_androidFileCipher.finishFile(path)) {
                throw new IOException();
            }
        }
    }
}
