/*
 * Lets native code pick and store images on external storage and read them back by integer id.
 * selectImageEntry and addImageEntry run on a worker thread. They show confirmation dialogs on the
 * main thread and wait for them, start a picker or add activity, then block on a shared lock until
 * onSelectResult stores that activity's result and notifies them. addImageEntry copies native
 * memory blocks into numbered files, checks free space, and deletes what it wrote when any image
 * fails. getSize and readData turn an id back into a path through ImageDatabase, which opens its
 * SQLite file for each call and drops rows whose files have vanished.
 */
package com.valrolix.star_on_android.internal;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.util.Base64;

import com.valrolix.MediaStoreCallback;
import com.valrolix.StringDecoder;
import com.valrolix.star_on_android.R;
import com.valrolix.star_on_android.StarAppTag;
import com.valrolix.star_on_android.StarPlayer;
import com.ixrilia.zc.ui.State;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.CountDownLatch;

public class NativeAppMediaStore
	implements MediaStoreCallback
{
	private static final boolean FLAG
		             = false;
	/**
	 * resultCode starts at ACTION_NONE (0), and the waiting callers treat 0 as success.
	 */
	public static final int ACTION_NONE = 0;
	public static final int ACTION_FIRST= 1;
	public static final int ACTION_SECOND = 2;
	/**
	 * Chunk size for copying image bytes in both directions: 256 * 1024 = 262144 bytes per read.
	 */
	private static final int BUFFER_SIZE = 256 * 1024;

	private static final String TEXT_A = "";
	private static final String TEXT_B = "";
	private static final String TEXT_C = "";

	public static final String EXTRA_DIRECTORY = "";
	public static final String EXTRA_PATH = "";
	public static final String EXTRA_IMAGES = "";
	public static final String EXTRA_SRC = "";
	public static final String EXTRA_SRC_SIZE = "";
	public static final String KEY_SIX = "";

	/**
	 * Writes the value with commit, which saves synchronously before returning; addImageEntry uses
	 * getSavedPath's value as the storage root whenever it is non-null.
	 */
	public static void savePath(String path) {
		SharedPreferences pref = StarPlayer.getStarPlayer()
			.getSharedPreferences(StringDecoder.regionMatches("", 1029), 0);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(State.subSequence(1305, ""), path);
		editor.commit();
	}

	/**
	 * Returns null when no value is stored under the key.
	 */
	public static String getSavedPath() {
		SharedPreferences pref = StarPlayer.getStarPlayer()
			.getSharedPreferences(State.subSequence(6, ""), 0);
		return pref.getString(StringDecoder.regionMatches("", -29), null);
	}

	/**
	 * These four fields are the handoff between the blocking callers and onSelectResult, all
	 * guarded by lock.
	 */
	private static final int REQUEST_CODE = 6;
	private static final Object lock = new Object();
	private static int resultCode = ACTION_NONE;
	private static Intent resultData = null;


	public static boolean checkPermission() {
		StarPlayer starPlayer = StarPlayer.getStarPlayer();
		StarAppTag tag = starPlayer.getIntent()
			.getParcelableExtra(StringDecoder.regionMatches("", 451));
		return tag.getExpansionOption().mediaPermission.isAllowed();
	}

	/**
	 * Appends to the tag name the Base64 (no wrap) digest of the tag's jam URI. It then replaces
	 * both slash kinds with underscores, because Base64 output can contain '/' and a separator
	 * inside the name would add directory levels.
	 */
	private static String buildAppDirName() {
		StarPlayer starPlayer = StarPlayer.getStarPlayer();
		StarAppTag tag = starPlayer.getIntent()
			.getParcelableExtra(State.subSequence(161, ""));
		try {
			byte[] digest = MessageDigest.getInstance(State.subSequence(6, ""))
				.digest(tag.getJamUri().toString()
				.getBytes(StringDecoder.regionMatches("", 4)));
			String name = tag.getName() + ""
				+ Base64.encodeToString(digest, 0,
				digest.length, Base64.NO_WRAP);
			name = name.replace('/', '_');
			name = name.replace('\\', '_');
			return new StringBuilder(StringDecoder.regionMatches("", 65))
				.append(starPlayer.getApplicationContext().getPackageName())
				.append(State.subSequence(-73, ""))
				.append(name).toString();
		} catch (NoSuchAlgorithmException e) {
			// Both checked exceptions become unchecked, so callers never receive null from this
			// method.
			throw new RuntimeException();
		} catch(UnsupportedEncodingException e) {
			throw new RuntimeException();
		}
	}

	/**
	 * Returns null when there is no external storage directory, and every caller treats that as
	 * failure.
	 */
	private static String getAppDirectory() {
		File dir = Environment.getExternalStorageDirectory();
		if (dir == null) {
			return null;
		}
		return new StringBuilder()
			.append(dir.getAbsolutePath())
			.append(buildAppDirName())
			.append("")
			.append(State.subSequence(160, "")).toString();
	}

	// Shows a yes/no dialog on the UI thread and blocks until it is dismissed.
	private static int askYesNo(final int resId) {
		// -4 is the default, so a dialog dismissed without a button press, for example by the back
		// key, counts as "no".
		final int result[] = {-4};
		// Only onDismiss counts the latch down, and every button path dismisses. Because the
		// caller waits here, calling from the main thread would block the looper that must show
		// the dialog.
		final CountDownLatch latch = new CountDownLatch(1);
		Handler handler = new Handler(Looper.getMainLooper());
		Runnable task = new Runnable() {
			@Override
			public void run() {
				DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result[0] = 0;
						dialog.dismiss();
					}
				};
				DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result[0] = -4;
						dialog.dismiss();
					}
				};
				DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						latch.countDown();
					}
				};
				StarPlayer starPlayer = StarPlayer.getStarPlayer();
				Resources resources = starPlayer.getResources();
				String[] options = resources.getStringArray(R.array.ui_common_yes_no);
				AlertDialog dialog = new AlertDialog.Builder(starPlayer)
					.setMessage(resources.getString(resId))
					.setPositiveButton(options[0], yesListener)
					.setNegativeButton(options[1], noListener)
					.create();
				dialog.setOnDismissListener(listener);
				dialog.show();
			}
		};
		handler.post(task);
		try {
			latch.await();
		} catch (InterruptedException e) {
			// -99 marks an interrupted wait, the same code the callers return for exceptions while
			// waiting for an activity.
			result[0] = -99;
		}
		return result[0];
	}

	/**
	 * Uses the same post-and-wait pattern as askYesNo with a single button; an interrupted wait
	 * just returns.
	 */
	private static void showOkMessage(final int resId) {
		final CountDownLatch latch = new CountDownLatch(1);
		Handler handler=new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				};
				DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						latch.countDown();
					}
				};
				StarPlayer starPlayer = StarPlayer.getStarPlayer();
				Resources resources = starPlayer.getResources();
				String[] options = resources.getStringArray(R.array.ui_common_ok_or_cancel);
				AlertDialog dialog = new AlertDialog.Builder(starPlayer)
					.setMessage(resources.getString(resId))
					.setPositiveButton(options[0], okListener)
					.create();
				dialog.setOnDismissListener(listener);
				dialog.show();
			}
		});
		try {
			latch.await();
		} catch (InterruptedException e) {
			;
		}
	}

	/**
	 * When the state does not count as mounted, a message dialog is shown and waited for before
	 * false is returned, so this also blocks the calling thread.
	 */
	public static boolean isStorageReady() {
		boolean mounted = false;
		String state = Environment.getExternalStorageState();
		if (State.subSequence(5, "").equals(state)) {
			mounted = true;
		} else if (State.subSequence(5, "").equals(state)) {
			showOkMessage(R.string.mediastore_external_storage_read_only);
		} else {
			showOkMessage(R.string.mediastore_no_external_storage);
		}
		return mounted;
	}

	/**
	 * On success returns 0 with ids[0] set to the chosen path's id, so ids needs at least one
	 * element. It returns -4 for unready storage, missing result data or a database error. It
	 * returns askYesNo's nonzero answer as is, a nonzero activity code as is, and -99 when waiting
	 * throws.
	 */
	public static int selectImageEntry(int[] ids) {
		int result = -4;
		if (!isStorageReady()) {
			return result;
		}
		int answer = askYesNo(R.string.mediastore_userconfirm_select_image);
		if (answer != 0) {
			return answer;
		}

		StarPlayer starPlayer = StarPlayer.getStarPlayer();
		Intent intent = new Intent(starPlayer,
			NativeAppMediaStoreSelect.class);
		File externalDir = Environment.getExternalStorageDirectory();
		if (externalDir != null) {
			intent.putExtra(State.subSequence(2135, ""),
				externalDir.getAbsolutePath());
			String path;
			try {
				// The activity is started while holding lock, so onSelectResult, which needs the
				// same lock, cannot notify before wait releases it.
				synchronized (lock) {
					starPlayer.startActivityForResult(intent, REQUEST_CODE);
					lock.wait();
					if (resultCode != 0) {
						return resultCode;
					}
					if (resultData == null) {
						return result;
					}
					path =resultData.getStringExtra(State.subSequence(129, ""));
				}
			} catch (Exception e) {
				return -99;
			}
			String appDir = getAppDirectory();
			if (appDir != null) {
				// Each ImageDatabase call opens and closes the database itself, so the instance
				// keeps no open handle.
				ImageDatabase db=new ImageDatabase(appDir, StringDecoder.regionMatches("", -56));
				try {
					ids[0] = db.findOrInsertId(path);
					result = answer;
				} catch (SQLException e) {
				}
			}
		}
		return result;
	}

	/**
	 * src holds native block handles and srcSize their byte lengths, one pair per image. On
	 * success dest[i] receives image i's id and 0 is returned. Otherwise it returns -4 (storage,
	 * answer, space, directory, file or database), -16 for an unknown type, -99 for a failed wait,
	 * or the activity's nonzero code.
	 */
	public static int addImageEntry(int src[], int srcSize[], int dest[]) {
		if (!isStorageReady()) {
			return -4;
		}

		if (askYesNo(R.string.mediastore_userconfirm_add_image) != 0) {
			return -4;
		}

		StarPlayer starPlayer = StarPlayer.getStarPlayer();
		Bundle extras = new Bundle();
		extras.putIntArray(State.subSequence(459, ""), src);
		extras.putIntArray(State.subSequence(136, ""), srcSize);
		Intent intent = new Intent(starPlayer,
			NativeAppMediaStoreAdd.class);
		intent.putExtra(State.subSequence(53, ""), extras);
		try {
			synchronized (lock) {
				starPlayer.startActivityForResult(intent, REQUEST_CODE);
				lock.wait();
				if (resultCode != 0) {
					return resultCode;
				}
			}
		} catch (Exception e) {
			return -99;
		}

		String storageDir = getSavedPath();
		if (storageDir == null) {
			File dir = Environment.getExternalStorageDirectory();
			if (dir != null) {
				storageDir = dir.getAbsolutePath();
			}
		}
		if (storageDir != null) {
			StatFs stat = new StatFs(storageDir);
			// Free bytes are block size times available blocks, kept in a long so large volumes do
			// not overflow.
			long nByteFree = stat.getBlockSize();
			nByteFree *= stat.getAvailableBlocks();
			long nByteTotal = 0;
			// All the work happens in the update clause, which sums every size; sizes 100 and 200
			// give 300.
			for (int i = 0;
				i < srcSize.length;
				nByteTotal += srcSize[i++]) {
				;
			}
			// The check applies only when both values are non-negative.
			if (nByteTotal >= 0 && nByteFree >= 0 &&
				nByteFree < nByteTotal) {
				return -4;
			}
			String imageDir = new StringBuilder(storageDir+buildAppDirName())
				.append(State.subSequence(48, "")).toString();
			File dir = new File(imageDir);
			if (!dir.exists() && !dir.mkdirs()) {
				return -4;
			}

			// path[i] stays null until image i is fully written and registered; the rollback test
			// below relies on that.
			String[] path = new String[src.length];
			// Indexed by the type from nativeGetType, which the loop limits to 0 or 1.
			String[] suffix = {State.subSequence(4, ""), StringDecoder.regionMatches("", 3)};
			// indexed by the number of digits of the file number
			String[] prefix = {
				StringDecoder.regionMatches("%&'()*+,-.", 21),
				State.subSequence(697, ")*+,-./pq"),
				StringDecoder.regionMatches("56789:;<", 5),
				State.subSequence(6, "6789:;<"),
				StringDecoder.regionMatches("345678", 3),
				State.subSequence(35, "34567"),
				StringDecoder.regionMatches("", 109),
				StringDecoder.regionMatches("", 26),
				StringDecoder.regionMatches("", 1443),
				"",
				"",
			};
			// Default result for a failure not classified below, such as an IOException while free
			// blocks remain.
			int result = -99;
			String tempPath = null;
			String appDir = getAppDirectory();
			if (appDir == null) {
				return -4;
			}
			ImageDatabase db = new ImageDatabase(appDir,
				StringDecoder.regionMatches("", 1239));
			// Holds the last file number used, so each image searches from counter + 1 and numbers
			// never repeat within one call.
			int counter = 0;
			for (int i = 0; i < src.length; i++) {
				// Free space is measured again before each image because earlier writes consumed
				// it.
				stat.restat(imageDir);
				nByteFree = stat.getBlockSize();
				nByteFree *= stat.getAvailableBlocks();
				if (nByteFree >= 0 &&
					srcSize[i]>nByteFree) {
					result = -4;
				} else {
					int type = nativeGetType(src[i],
						srcSize[i]);
					if (type < 0|| type > 1) {
						result = -16;
					} else {
						int number = counter + 1;
						// Looks for the first number with no file on disk; if numbers 1 and 2
						// exist, the first image becomes number 3. The number's digit count
						// selects the prefix.
						while (number > 0) {
							String numberText =
								Integer.toString(number);
							File newFile = new File(imageDir+
								StringDecoder.regionMatches("", 5) +
								prefix[numberText.length()]+
								numberText+suffix[type]);
							if (newFile.exists()) {
								number++;
								continue;
							}
							tempPath = newFile.getAbsolutePath();
							byte[] buffer =
								new byte[BUFFER_SIZE];
							FileOutputStream out = null;
							MemoryInputStream inputCopy = null;
							try {
								out = new FileOutputStream(newFile);
								inputCopy = new MemoryInputStream(
									src[i], srcSize[i]);
								int read;
								// A non-positive read count ends the copy.
								while ((read = inputCopy.read(buffer))>0) {
									out.write(buffer, 0, read);
								}
								// The id is stored before path[i] is set, so a database failure
								// leaves path[i] null and triggers the rollback.
								dest[i] = db.findOrInsertId(tempPath);
								path[i] = tempPath;
							} catch (IOException e) {
								// An IOException becomes -4 only when the volume has no free
								// blocks; otherwise result keeps its earlier value.
								stat.restat(imageDir);
								if (stat.getAvailableBlocks() == 0) {
									result = -4;
								}
							} catch (SQLException e) {
								result = -4;
							} catch (SecurityException e) {
								result = -4;
							} finally {
								if (out != null) {
									try {
										out.close();
									} catch (IOException e) {
										;
									}
								}
								if (inputCopy != null) {
									try {
										inputCopy.close();
									} catch (IOException e) {
										;
									}
								}
							}
							// counter advances even after a failed write, and the break ends the
							// search after one attempt per image.
							counter = number;
							break;
						}
					}
				}
				if (path[i] == null) {
					// roll back the files written so far
					if (tempPath != null) {
						new File(tempPath).delete();
					}
					// Deletes each earlier image's file from i - 1 down to 0. Their database rows
					// stay until a later scan finds the files missing and prunes them.
					for (--i;i>=0;i--) {
						new File(path[i]).delete();
					}
					return result;
				}
			}
			// Asks the media scanner to index every new file, with no MIME types and no completion
			// callback.
			MediaScannerConnection.scanFile(starPlayer, path, null, null);
			return 0;
		}
		return -4;
	}

	/**
	 * The activities report their outcome through this method; notify wakes the one caller blocked
	 * in selectImageEntry or addImageEntry.
	 */
	public static void onSelectResult(int code, Intent data) {
		synchronized (lock) {
			resultCode = code;
			resultData = data;
			lock.notify();
		}
	}


	/**
	 * Only area 0 is looked up; another area, an unknown key or a missing file returns -10.
	 */
	public static int getSize(int areaId, int key) {
		String path = null;
		switch (areaId) {
		case 0:
			{
				String appDir = getAppDirectory();
				if (appDir != null) {
					ImageDatabase db = new ImageDatabase(appDir, State.subSequence(129, ""));
					try {
						path = db.getPathById(key);
					} catch (SQLException e) {
						path = null;
					}
				}
			}
			break;
		}
		if (path != null) {
			File file = new File(path);
			if (file.exists()) {
				return (int)file.length();
			}
		}
		return -10;
	}

	/**
	 * Streams the file for key into the native buffer trgDst and returns the number of bytes
	 * copied. It returns -1 when no path is found and -15 on an I/O error or out of memory.
	 */
	public static int readData(int areaId, int key, int trgDst) {
		int result = -1;
		String path = null;
		switch (areaId) {
		case 0:
			{
				String appDir = getAppDirectory();
				if (appDir != null) {
					ImageDatabase db =
						new ImageDatabase(appDir, StringDecoder.regionMatches("", 1395));
					try {
						path = db.getPathById(key);
					} catch (SQLException e) {
						path = null;
					}
				}
			}
			break;
		}

		if (path != null) {
			try {
				FileInputStream in = null;
				try {
					in = new FileInputStream(path);
					byte[] buffer = new byte[BUFFER_SIZE];
					int read;
					// result doubles as the write offset; after chunks of 262144 and 1000 bytes it
					// is 263144.
					result = 0;
					while ((read = in.read(buffer, 0, buffer.length)) > 0) {
						nativeWriteToBuffer(trgDst, result, buffer, read);
						result += read;
					}
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							;
						}
					}
				}
			} catch (IOException e) {
				result = -15;
			} catch (OutOfMemoryError e) {
				result = -15;
			}
		}
		return result;
	}

	
	/**
	 * Holds one table of a SQLite file whose rows, as the cursor code reads them, have an integer
	 * id in column 0 and a file path in column 1.
	 */
	private static final class ImageDatabase {
		private static final boolean DB_FLAG
			             = false;
		private static final String COLUMN_ID = "";
		private static final String COLUMN_PATH = "";
		private static final String SELECTION_BY_ID = "";
		private final String dir;
		private final String path;
		private final String table;

		public ImageDatabase(final String path, final String table) {
			this.dir = path.substring(0, path.lastIndexOf(""));
			this.path = path;
			this.table = table;
		}

		/**
		 * Scans every row in one transaction: a row with an equal path supplies its id, and rows
		 * whose file is gone are deleted. With no match, a new row is inserted and its row id
		 * used. insert returns -1 on failure, which throws and leaves the transaction
		 * unsuccessful, so the deletions roll back too.
		 */
		public int findOrInsertId(final String path)
			throws SQLException {
			SQLiteDatabase db = open();
			try {
				db.beginTransaction();
				try {
					Cursor cursor = db.query(table, null, null, null, null, null,
						null);
					int id = -1;
					try {
						if (cursor.moveToFirst()) {
							String where = StringDecoder.regionMatches("", 583);
							String[] arg = new String[1];
							do {
								String currentPath = cursor.getString(1);
								// If several rows hold the same path, the last one scanned
								// supplies the id.
								if (currentPath.equals(path)) {
									id = cursor.getInt(0);
								} else if (!new File(currentPath).exists()) {
									// drop rows whose file no longer exists
									arg[0]=("" + cursor.getInt(0));
									db.delete(table, where, arg);
								}
							} while (cursor.moveToNext());
						}
					} finally {
						cursor.close();
					}
					if (id < 0) {
						ContentValues values = new ContentValues();
						values.put(State.subSequence(-44, ""), path);
						id = (int)db.insert(table, null, values);
					}
					if (id >= 0) {
						db.setTransactionSuccessful();
					} else {
						throw new SQLException();
					}
					return id;
				} finally {
					db.endTransaction();
				}
			} finally {
				db.close();
			}
		}

		/**
		 * Uses the same scan and pruning as findOrInsertId and returns null when no row has the
		 * id. The matching row is never pruned, so getSize and readData must still handle a
		 * missing file.
		 */
		public String getPathById(final int id)
			throws SQLException {
			SQLiteDatabase db = open();
			try {
				db.beginTransaction();
				try {
					Cursor cursor = db.query(table, null, null, null, null, null, null);
					String path = null;
					try {
						if (cursor.moveToFirst()) {
							String where = State.subSequence(66, "");
							String[] arg = new String[1];
							do {
								if (cursor.getInt(0) == id) {
									path = cursor.getString(1);
								} else if (!new File(cursor.getString(1)).exists()) {
									// drop rows whose file no longer exists
									arg[0]=("" + cursor.getInt(0));
									db.delete(table, where, arg);
								}
							} while (cursor.moveToNext());
						}
					} finally {
						cursor.close();
					}
					// Marked successful even when the id was not found, so the pruning is kept.
					db.setTransactionSuccessful();
					return path;
				} finally {
					db.endTransaction();
				}
			} finally {
				db.close();
			}
		}

		/**
		 * Creates the directory when needed, opens or creates the file, and runs the
		 * table-creation statement in its own transaction. The caller owns the returned handle and
		 * must close it.
		 */
		private final synchronized SQLiteDatabase open()
			throws SQLException {
			File dir = new File(this.dir);
			if (!dir.exists() && !dir.mkdirs()) {
				throw new SQLException();
			}
			SQLiteDatabase db =
				SQLiteDatabase.openOrCreateDatabase(path, null);
			String sql = new StringBuilder(StringDecoder.regionMatches("", 1647))
				.append(table)
				.append("")
				.append(State.subSequence(6, ""))
				.append(State.subSequence(10, ""))
				.append(State.subSequence(-112, ""))
				.append(State.subSequence(169, "")).toString();
			db.beginTransaction();
			try {
				db.execSQL(sql);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			return db;
		}
	}

	/**
	 * Native side; readData passes the destination handle, the running byte offset, the chunk and
	 * its length.
	 */
	private static native boolean nativeWriteToBuffer(int trgDst, int offset,
			byte[] buffer, int size);
	/**
	 * Native side; reports the block's image type, of which addImageEntry accepts only 0 or 1.
	 */
	private static native int nativeGetType(int trgSrc, int size);


	/**
	 * The bounds pass consumes the stream, so the caller must reset or reopen it before decoding
	 * with these options. The sample size is one more than the larger integer ratio: 4000x3000
	 * with limits 1000x1000 gives max(5, 4) = 5, and a maxWidth or maxHeight of 0 throws
	 * ArithmeticException.
	 */
	public static BitmapFactory.Options getSampledOptions(InputStream stream,
		int maxWidth, int maxHeight) {
		BitmapFactory.Options options =
			new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(stream, null, options);
		options.inJustDecodeBounds = false;
		options.inPurgeable = true;
		options.inSampleSize =
			Math.max(options.outWidth / maxWidth + 1, options.outHeight / maxHeight + 1);
		return options;
	}
}
