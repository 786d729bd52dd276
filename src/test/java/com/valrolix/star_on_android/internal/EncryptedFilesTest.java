/*
 * Writes and reads files through JkFile and CipherFileInputStream in a temporary folder that JUnit
 * deletes after each test. The plaintext comes from bytes, so any misplaced or lost byte shows up
 * in the array comparison. The first test also reads the raw file to see that it differs from what
 * was written.
 */
package com.valrolix.star_on_android.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.valrolix.star_on_androidCipher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import javax.crypto.Cipher;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The engine's encrypted files: JkFile (16-byte blocks, random access) and CipherFileInputStream. */
public class EncryptedFilesTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Fills n bytes counting up from start, e.g. bytes(3, 30) gives 30, 31, 32; values past 127
     * wrap, as the cast to byte allows.
     */
    private static byte[] bytes(int n, int start) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) b[i] = (byte) (start + i);
        return b;
    }

    @Test
    public void jkFileWritesEncryptedAndReadsBack() throws Exception {
        String path = new File(tmp.getRoot(), "scratch").getPath();
        JkFile out = new JkFile(path, "rw");
        out.write(bytes(64, 0), 0, 64);
        out.close();
        byte[] raw = new byte[64];
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) { f.readFully(raw); }
        assertFalse(Arrays.equals(bytes(64, 0), raw));

        JkFile in = new JkFile(path, "r");
        byte[] got = new byte[20];
        // Offsets 30 through 49 cross the block boundaries at 32 and 48, so the read has to
        // decrypt three blocks and keep only the part asked for.
        in.seek(30);
        assertEquals(20, in.read(got, 0, 20));
        assertArrayEquals(bytes(20, 30), got);
        in.close();
    }

    @Test
    public void unalignedWritesKeepTheRestOfTheirBlocks() throws Exception {
        String path = new File(tmp.getRoot(), "blocks").getPath();
        JkFile file = new JkFile(path, "rw");
        // 64 zeros give four whole 16-byte blocks that the later writes overwrite in part.
        file.write(new byte[64], 0, 64);
        file.seek(20);
        file.write(bytes(5, 1), 0, 5);        // inside one block
        file.seek(10);
        file.write(bytes(40, 100), 0, 40);    // head, a whole block, tail
        byte[] all = new byte[64];
        file.seek(0);
        assertEquals(64, file.read(all, 0, 64));
        file.close();
        // The write at 10 covers offsets 10 to 49 and so hides the earlier one at 20 to 24. Bytes
        // 0 to 9 and 50 to 63 must stay zero, which shows that the untouched parts of blocks 0 and
        // 3 survive.
        byte[] expected = new byte[64];
        System.arraycopy(bytes(40, 100), 0, expected, 10, 40);
        assertArrayEquals(expected, all);
    }

    @Test
    public void cipherFileInputStreamDecryptsWithTheFilesTime() throws Exception {
        long time = 1700000000000L;
        File f = tmp.newFile("stream");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(star_on_androidCipher.createCipher(Cipher.ENCRYPT_MODE, time).doFinal(bytes(50, 7)));
        }
        // The stream takes its key from the file's last-modified time, so that time has to match
        // the one the data was encrypted with.
        f.setLastModified(time);
        byte[] got = new byte[50];
        try (InputStream in = new CipherFileInputStream(f)) {
            int n = 0;
            // read may return fewer bytes than asked for, so the loop goes on until 50 are in or
            // the stream ends.
            for (int r; n < 50 && (r = in.read(got, n, 50 - n)) > 0; n += r) { }
            assertEquals(50, n);
            // 50 is not a multiple of 16, yet the stream ends right after the data, with no extra
            // bytes.
            assertEquals(-1, in.read());
        }
        assertArrayEquals(bytes(50, 7), got);
    }
}
