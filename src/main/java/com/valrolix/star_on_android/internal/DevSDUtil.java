/*
 * Serves native code's storage requests. One background thread each for writes and reads takes a
 * single pending request from shared static fields, runs it on a DevSDFile, and reports the
 * outcome through nativeNotifySDFileEvent. Other helpers create directories, list a directory with
 * one entry hidden and cached, report free space, and parse a certificate. Each thread starts on
 * the first write or read and then loops forever. A non-null buffer field marks a pending job and
 * the worker clears it when done, so a caller should wait for the native event before sending the
 * next request of that kind.
 */
package com.valrolix.star_on_android.internal;

import android.os.Environment;
import android.os.StatFs;
import android.util.Base64;

import com.valrolix.star_on_android.StarPlayer;
import com.valrolix.star_on_androidStrings;
import com.ixrilia.zc.ui.State;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

public class DevSDUtil {

	public static final String EMPTY_STRING = "";

	private static final boolean DEBUG_ENABLED = false;
	private static final int ERROR_NO_SPACE = -201;
    private static final int STATUS_READ = 1;
    private static final int STATUS_WRITE = 2;
    private static final String EMPTY_TEXT = "";

	/**
	 * Created together with the write thread on the first write; this one monitor guards the
	 * hand-off fields and wakes the thread.
	 */
	private static Object writeLock = null;

	public static Object getWriteLock() {
		return writeLock;
	}

	private static byte[] writeBuffer = null;

	public static byte[] getWriteBuffer() {
		return writeBuffer;
	}

	public static void setWriteBuffer(byte[] writeBuffer) {
		DevSDUtil.writeBuffer = writeBuffer;
	}

	private static int writeId = 0;

	public static int getWriteId() {
		return writeId;
	}

	private static int writeHandle = 0;

	public static int getWriteHandle() {
		return writeHandle;
	}

	private static DevSDFile writeFile = null;

	public static DevSDFile getWriteFile() {
		return writeFile;
	}

	private static WriteThread writeThread = null;

	private static Object readLock = null;

	public static Object getReadLock() {
		return readLock;
	}

	private static byte[] readBuffer = null;

	public static byte[] getReadBuffer() {
		return readBuffer;
	}

	public static void setReadBuffer(byte[] readBuffer) {
		DevSDUtil.readBuffer = readBuffer;
	}

	private static int readId = 0;

	public static int getReadId() {
		return readId;
	}

	private static int readHandle = 0;

	public static int getReadHandle() {
		return readHandle;
	}

	private static DevSDFile readFile = null;

	public static DevSDFile getReadFile() {
		return readFile;
	}

	private static ReadThread readThread = null;

	private static File listedDirectory = null;

	private static String[] listing = null;

	public DevSDUtil() {}

	public static String getEnvValue() {
		return System.getenv(State.subSequence(9, EMPTY_TEXT));
	}

	/**
	 * Returns true only if the directory exists or was made, and an entry under it named by a
	 * library string exists or was created by mkdirs; it returns false if either step fails.
	 */
	public static boolean mkdir(File curDir, String path) {
		File dir = new File(curDir, path);

		boolean result = false;

		if (!dir.exists() && !dir.mkdirs()) {
			return result;
		}

		File dummyFile = new File(dir, star_on_androidStrings.regionMatches(EMPTY_TEXT, 2537));
		if (dummyFile.exists() || dummyFile.mkdirs()) {
			result = true;
		}

		return result;
	}

	/**
	 * Publishes one job and wakes the write thread. The thread holds writeLock while it writes, so
	 * this call blocks until any write in progress finishes.
	 */
	public static void write(int _writeId, int _writeHandle, DevSDFile file, byte[] byteData) {
		if (writeLock == null) {
			writeLock = new Object();
			writeThread = new WriteThread();
			writeThread.start();
		}

		synchronized (writeLock) {
			writeId = _writeId;
			writeHandle = _writeHandle;
			writeFile = file;
			writeBuffer = byteData;

			writeLock.notify();
		}
	}
	
	public static void write(int _writeId, int _writeHandle, DevSDFile file, ByteBuffer buffer) {
		if (writeLock == null) {
			writeLock = new Object();
			writeThread = new WriteThread();
			writeThread.start();
		}

		synchronized (writeLock) {
			writeId = _writeId;
			writeHandle = _writeHandle;
			writeFile = file;
			// Convert ByteBuffer => byte[]
			int len = buffer.capacity();
			writeBuffer = new byte[len];
			buffer.get(writeBuffer);
			// Notify
			writeLock.notify();
		}
	}

	/**
	 * Writing Thread Class
	 */
	static class WriteThread extends Thread {
		public WriteThread() {
		}
		
		@Override
		public void run() {
			while (true) {
				synchronized (DevSDUtil.getWriteLock()) {
				// The loop guards against spurious wake-ups, since a non-null buffer is the only
				// sign of a pending job; interrupts are ignored.
				while (DevSDUtil.getWriteBuffer() == null) {
					try {
						DevSDUtil.getWriteLock().wait();
					} catch (InterruptedException e) {
					}
				}

				try {
					DevSDUtil.getWriteFile().write(DevSDUtil.getWriteBuffer());
					DevSDUtil.notifySDFileEvent(DevSDUtil.getWriteId(), DevSDUtil.getWriteHandle(),
						DevSDUtil.STATUS_WRITE, 0, DevSDUtil.getWriteBuffer().length);
				} catch (Exception e) {
					// Check for Out of space or error
					long freeSize = DevSDUtil.getFreeSize(Environment.getExternalStorageDirectory());
					// A failure is classed by free space. With a 4096-byte buffer and 1000 bytes
					// free, ERROR_NO_SPACE (-201) is reported; with 1 MB free, the generic -1 is
					// reported. Zero free space also counts as no space.
					if (freeSize != 0 && freeSize > DevSDUtil.getWriteBuffer().length) {
						DevSDUtil.notifySDFileEvent(DevSDUtil.getWriteId(), DevSDUtil.getWriteHandle(),
							DevSDUtil.STATUS_WRITE, -1, 0);
					} else {
						DevSDUtil.notifySDFileEvent(DevSDUtil.getWriteId(), DevSDUtil.getWriteHandle(),
							DevSDUtil.STATUS_WRITE, DevSDUtil.ERROR_NO_SPACE, 0);
					}
				} finally {
					// Clearing the buffer marks the slot free and makes the thread wait again,
					// even after a failure.
					DevSDUtil.setWriteBuffer(null);
				}

				}
			}
		}
	}

	public static void notifySDFileEvent(int datfileid, int curFile, int status, int errorCode, int length) {
		nativeNotifySDFileEvent(datfileid, curFile, status, errorCode, length);
	}

	private static native void nativeNotifySDFileEvent(int datfileid, int curfile, int status, int resultcode,
		int reslength);

	public static void read(int _readId, int _readHandle, DevSDFile file, byte[] byteData) {
		if (readLock == null) {
			readLock = new Object();
			readThread = new ReadThread();
			readThread.start();
		}

		synchronized (readLock) {
			readId = _readId;
			readHandle = _readHandle;
			readFile = file;
			readBuffer = byteData;

			readLock.notify();
		}
	}

	/**
	 * Reading Thread Class
	 */
	static class ReadThread extends Thread {
		public ReadThread() {
		}
		
        @Override
        public void run() {
            while (true) {
                synchronized (DevSDUtil.getReadLock()) {
                    while (DevSDUtil.getReadBuffer() == null) {
                        try {
                            DevSDUtil.getReadLock().wait();
                        } catch (InterruptedException e) {
                        }
                    }

                    try {
                        // A read succeeds only when it fills the whole buffer; a short read, such
                        // as 100 of 512 bytes, reports -1 with length 0.
                        if (DevSDUtil.getReadFile().read(DevSDUtil.getReadBuffer()) == DevSDUtil.getReadBuffer().length) {
                            DevSDUtil.notifySDFileEvent(DevSDUtil.getReadId(), DevSDUtil.getReadHandle(),
                                DevSDUtil.STATUS_READ, 0, DevSDUtil.getReadBuffer().length);
                        } else {
                            DevSDUtil.notifySDFileEvent(DevSDUtil.getReadId(), DevSDUtil.getReadHandle(),
                                DevSDUtil.STATUS_READ, -1, 0);
                        }
                    } catch (Exception e) {
                        DevSDUtil.notifySDFileEvent(DevSDUtil.getReadId(), DevSDUtil.getReadHandle(),
                            DevSDUtil.STATUS_READ, -1, 0);
                    } finally {
                        DevSDUtil.setReadBuffer(null);
                    }
                }
            }
        }
	}

	/**
	 * Returns the names in directory, leaving out the first one that starts with a library string
	 * prefix; only that one is removed, even if several match. The result is cached against the
	 * File object by identity, so repeated calls with the same instance return the same array,
	 * while a new File for the same path is listed again.
	 */
	public static String[] list(File directory) {
		if (directory != listedDirectory) {
			String[] _listing = directory.list();
			if (_listing == null) {
				return null; // not a readable directory, as File.list tells
			}
			int index;
			for (index = 0; index < _listing.length; ++index) {
				if (_listing[index].startsWith(star_on_androidStrings.regionMatches(EMPTY_TEXT, 74))) {
					break;
				}
			}
			if (index != _listing.length) {
				String[] temp = new String[_listing.length - 1];
				for (int i = 0, j = 0; i < _listing.length; ++i) {
					if (i != index) {
						temp[j++] = _listing[i];
					}
				}
				listing = temp;
			} else {
				listing = _listing;
			}

			listedDirectory = directory;
		}
		return listing;
	}

	public static String getPackageName() {
		return StarPlayer.getStarPlayer().getPackageName();
	}

	public static long getFreeSize(File targetPath) {
		StatFs statfs = new StatFs(targetPath.getAbsolutePath());

		// The cast to long comes before the multiply, so 4096-byte blocks times 1,000,000
		// available blocks gives 4,096,000,000 instead of overflowing int.
		return ((long) statfs.getBlockSize() * statfs.getAvailableBlocks());
	}

    public static long getFreeSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }
    
    /**
     * Returns true when the decoded bytes parse as a certificate of the factory type named by a
     * library string, and false on CertificateException; the parsed certificate is only printed.
     */
    public static boolean setCPBindingAuth(String certStr) {
		byte[] certData = Base64.decode(certStr, Base64.DEFAULT);
		InputStream is = new ByteArrayInputStream(certData);
		try {
			CertificateFactory certFactory = CertificateFactory.getInstance(star_on_androidStrings.regionMatches(EMPTY_TEXT, 146));
			Certificate cert = certFactory.generateCertificate(is);
			System.out.println(cert.toString());
		} catch (CertificateException e) {
			return false;
		}
		return true;
	}

	public static void notifyChangeState() {
		nativeNotifyChangeState();
	}
	private static native void nativeNotifyChangeState();
}
