/*
 * Imports an XML file into one SQLite table and offers statements to insert, update, select and
 * delete that table's rows. importXml opens a writable database and a transaction, creates the
 * table from the text built by appendCreateSql, and passes a pull parser to parseNodes. parseNodes
 * walks the elements recursively, copies their attributes into locals and into the shared public
 * counters, and writes one row per accepted start tag through insertNode. Media files named by
 * attributes are read from the XML file's directory and cached in blobCache. The transaction is
 * committed only when parseNodes returns something other than its initial result.
 */
package com.valrolix;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Xml;

import com.ixrilia.zc.ui.State;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Uses SQLiteOpenHelper only to open the database file: onCreate and onUpgrade do nothing, and the
 * table is created by importXml or insertRecord instead. Parse progress is kept in public instance
 * fields that parseNodes reads and writes during recursion. These fields have no synchronization
 * and are not reset between imports. One instance should therefore run one import at a time, and a
 * second import on the same instance continues from the counts left by the first.
 */
public class star_on_androidDatabase extends SQLiteOpenHelper {

	public static final String reservedText1 = "";
	public static final String reservedText2 = "";
	public static final String reservedText3 = "";

	private static final boolean unusedFlag = false;

	public static final String reservedText4 = "";
	public static final String reservedText5 = "";
	public static final String reservedText6 = "";
	public static final String reservedText7 = "";
	public static final String reservedText8 = "";

	public static final String reservedText9 = "";
	public static final String reservedText10 = "";
	public static final String reservedText11 = "";
	public static final String reservedText12 = "";
	public static final String reservedText13 = "";

	public static final String reservedText14 = "";
	public static final String reservedText15 = "";
	public static final String reservedText16 = "";
	public static final String reservedText17 = "";
	public static final String reservedText18 = "";

	public static final String reservedText19 = "";
	public static final String reservedText20 = "";

	public static final String reservedText21 = "";

	private static final String unusedPrivateText = "";

	public static final String reservedText22 = "";

	public static final String reservedText23 = "";
	public static final String reservedText24 = "";
	public static final String reservedText25 = "";
	public static final String reservedText26 = "";

	public static final String reservedText27 = "";
	public static final String reservedText28 = "";
	public static final String reservedText29 = "";
	public static final String reservedText30 = "";

	public static final String reservedText31 = "";
	public static final String reservedText32 = "";
	public static final String reservedText33 = "";
	public static final String reservedText34 = "";

	public static final String reservedText35 = "";
	public static final String reservedText36 = "";
	public static final String reservedText37 = "";
	public static final String reservedText38 = "";

	public static final String reservedText39 = "";
	public static final String reservedText40 = "";
	public static final String reservedText41 = "";
	public static final String reservedText42 = "";

	public static final String reservedText43 = "";
	public static final String reservedText44 = "";
	public static final String reservedText45 = "";
	public static final String reservedText46 = "";

	public static final String reservedText47 = "";
	public static final String reservedText48 = "";
	public static final String reservedText49 = "";
	public static final String reservedText50 = "";

	private static final String LOG_TAG = star_on_androidDatabase.class
			.getSimpleName();


	/**
	 * Computed once when the class loads. compileInsertStatement compares the start of tableName
	 * against this value and typePrefixTwo to choose which column list the INSERT gets.
	 */
	public static String typePrefixOne = State.subSequence(90, "");
	public static String typePrefixTwo = State.subSequence(49, "");

	/**
	 * Set once in the constructor to the caller's suffix followed by the version number. Every
	 * statement builder except compileDeleteStatement inserts this name into its SQL, and
	 * parameters that happen to be named tableName do not change it.
	 */
	private String tableName = "";
	/**
	 * The directory part of the last XML path given to importXml. parseNodes joins it with media
	 * names to read blobs, so it is only meaningful after importXml has set it.
	 */
	private String basePath = "";

	/**
	 * Counts keyed elements that were accepted during parsing, that is, those with a non-empty key
	 * attribute. insertNode receives entryCount - 1 as the row's entry index. Nothing in this
	 * class resets it, so it keeps growing across every group and across repeated imports on the
	 * same instance.
	 */
	public int entryCount = 0;
	/**
	 * Counts keyed elements in the current group. It is reset to 0 by the group-opening element in
	 * parseNodes. Once it exceeds 10, later keyed, kind, node and leaf elements in that group are
	 * skipped. When the group closes, the count is capped at 10 and written through updateTotal.
	 */
	public int itemsInGroup = 0;

	/**
	 * Key and value of the most recent accepted keyed element. They are copied into every row
	 * inserted after it until the group-closing end tag clears both.
	 */
	public String currentKey = "";
	public String currentValue = "";

	/**
	 * Receives countA or countB, depending on the last kind element's classification. It is stored
	 * with each later row.
	 */
	public int sequenceNumber = 0;
	/**
	 * Running counters for the two recognised kinds. An unrecognised kind is counted in countA.
	 * Both counters are zeroed by the same end tag that clears currentKey.
	 */
	public int countA = 0;
	public int countB = 0;
	public String currentKind = "";

	/**
	 * Maps a media name to the bytes read for it, so repeated references to one file read the disk
	 * once per instance. Failed reads are not stored, so a name whose file could not be read is
	 * tried again the next time it appears. The map is never cleared, so entries stay for the
	 * lifetime of the helper.
	 */
	private Hashtable<String, byte[]> blobCache = new Hashtable<String, byte[]>();

	/**
	 * The database file name is fixed and the helper version passed to super is always 1, so the
	 * version argument never triggers onUpgrade. Instead the version only changes the table name.
	 * For example, suffix "t" with version 3 targets table "t3".
	 */
	public star_on_androidDatabase(Context context, String tableSuffix, int version) {
		// A null cursor factory makes SQLiteOpenHelper use the default cursor for queries.
		super(context, star_on_androidText.regionMatches("", -5), null,
				1);
		String suffix = Integer.toString(version);
		this.tableName = tableSuffix + suffix;
	}

	/**
	 * Creates nothing. Opening the database alone does not create the table; importXml runs the
	 * CREATE text inside its own transaction.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * Does nothing. Because the constructor always passes version 1 to super, this method is not
	 * reached by changing the constructor's version argument.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Builds a fresh INSERT statement for tableName on every call. The text is the head fragment,
	 * the table name and a joining fragment, followed by one of two column and placeholder lists
	 * chosen by the table name's prefix. If neither prefix matches, only the head is compiled. Any
	 * failure returns null, and callers then fail on their first bind and return -1L. The
	 * statement belongs to the caller, who must close it.
	 */
	public SQLiteStatement compileInsertStatement(SQLiteDatabase database) {
		SQLiteStatement statement = null;
		try {
			StringBuffer sql = new StringBuffer();
			sql.append((new StringBuilder(star_on_androidText.regionMatches("",
					1025))).append(tableName).append(State.subSequence(
					1007, "")).toString());
			// The placeholder count of whichever list is compiled must match its caller's binds.
			// insertNode binds positions 1 to 50 and insertRecord binds 1 to 15, so adding or
			// removing a fragment here shifts every later bind index.
			if (tableName.startsWith(typePrefixOne)) {
				sql.append(State.subSequence(76, ""));
				sql.append(State.subSequence(76, ""));
				sql.append(State.subSequence(5, ""));
				sql.append(State.subSequence(4, ""));
				sql.append(State.subSequence(72, ""));
				sql.append(State.subSequence(265, ""));
				sql.append(star_on_androidText.regionMatches("", 4));
				sql.append(star_on_androidText.regionMatches("", 7));
				sql.append(State.subSequence(-58, ""));
				sql.append(State.subSequence(4, ""));
				sql.append(star_on_androidText.regionMatches("", 363));
				sql.append(star_on_androidText.regionMatches("", 79));
				sql.append(star_on_androidText.regionMatches("", 185));
				sql.append(star_on_androidText.regionMatches("", 47));
				sql.append(State.subSequence(6, ""));
				sql.append(State.subSequence(-35, ""));
				sql.append(star_on_androidText.regionMatches("", 38));
				sql.append(star_on_androidText.regionMatches("", 3));
				sql.append(State.subSequence(-1, ""));
				sql.append(State.subSequence(-65, ""));
				sql.append(State.subSequence(119, ""));
				sql.append(State.subSequence(4, ""));
				sql.append(State.subSequence(42, ""));
				sql.append(star_on_androidText.regionMatches("", 473));
				sql.append(State.subSequence(4, ""));
				sql.append(star_on_androidText.regionMatches("", 5));
				sql.append(State.subSequence(75, ""));
				sql.append(star_on_androidText.regionMatches("", 1443));
				sql.append(star_on_androidText.regionMatches("", -22));
				sql.append(State.subSequence(265, ""));
				sql.append(State.subSequence(119, ""));
				sql.append(star_on_androidText.regionMatches("", 34));
				sql.append(State.subSequence(1763, ""));
				sql.append(star_on_androidText.regionMatches("", 1161));
				sql.append(State.subSequence(-55, ""));
				sql.append(State.subSequence(451, ""));
				sql.append(State.subSequence(115, ""));
				sql.append(star_on_androidText.regionMatches("", 161));
				sql.append(State.subSequence(115, ""));
				sql.append(State.subSequence(81, ""));
				sql.append(State.subSequence(146, ""));
				sql.append(State.subSequence(171, ""));
				sql.append(State.subSequence(4, ""));
				sql.append(star_on_androidText.regionMatches("", 3));
				sql.append(State.subSequence(5, ""));
				sql.append(State.subSequence(7, ""));
				sql.append(star_on_androidText.regionMatches("", -104));
				sql.append(State.subSequence(4, ""));
				sql.append(State.subSequence(5, ""));
				sql.append(star_on_androidText.regionMatches("", -2));
				sql.append(State.subSequence(75, ""));
			} else if (tableName.startsWith(typePrefixTwo)) {
				sql.append(State.subSequence(99, ""));
				sql.append(star_on_androidText.regionMatches("", 6));
				sql.append(State.subSequence(5, ""));
				sql.append(star_on_androidText.regionMatches("", 45));
				sql.append(star_on_androidText.regionMatches("", 35));
				sql.append(star_on_androidText.regionMatches("", 118));
				sql.append(star_on_androidText.regionMatches("", -3));
				sql.append(star_on_androidText.regionMatches("", 36));
				sql.append(State.subSequence(-69, ""));
				sql.append(State.subSequence(1681, ""));
				sql.append(State.subSequence(-36, ""));
				sql.append(star_on_androidText.regionMatches("", 130));
				sql.append(State.subSequence(3, ""));
				sql.append(State.subSequence(77, ""));
				sql.append(State.subSequence(2379, ""));
				sql.append(State.subSequence(3, ""));
			}
			statement = database.compileStatement(sql
					.toString());
		} catch (Exception ex) {
			// Reached when building or compiling the SQL throws. It returns the null the variable
			// still holds, because compileStatement never assigned it.
			return statement;
		}
		return statement;
	}

	/**
	 * Returns a compiled statement made of a head fragment, tableName, a joining fragment and the
	 * caller's suffix. updateRecord, updateTotal, updateSize and updateDetail all use it. Unlike
	 * compileInsertStatement, it catches nothing, so an SQL error reaches the caller as an
	 * exception.
	 */
	public SQLiteStatement compileTableStatement(SQLiteDatabase database,
			String sqlSuffix) {
		return database.compileStatement((new StringBuffer()).append((new StringBuilder(star_on_androidText.regionMatches(
				"", 11))).append(tableName).append(star_on_androidText.regionMatches("",
				-40)).toString()).append(sqlSuffix).toString());
	}

	/**
	 * Compiles a fragment, then tableName, then the caller's clause appended verbatim.
	 * String.valueOf turns a null clause into the text "null" rather than throwing. insertLink is
	 * the caller in this class.
	 */
	public SQLiteStatement compileSelectStatement(SQLiteDatabase db,
			String whereClause) {
		String sql = (new StringBuffer()).append(
				(new StringBuilder(star_on_androidText.regionMatches("", 4)))
						.append(tableName).toString()).append(
				(new StringBuilder(String.valueOf(whereClause))).append("")
						.toString()).toString();
		return db.compileStatement(sql);
	}

	/**
	 * Targets the table passed in, not the tableName field. executeDrop passes the field, so
	 * clearTable affects this helper's own table.
	 */
	public SQLiteStatement compileDeleteStatement(SQLiteDatabase db,
			String table) {
		String sql = (new StringBuffer()).append(
				(new StringBuilder(star_on_androidText.regionMatches("",
						1911))).append(table).append("").toString()).toString();
		return db.compileStatement(sql);
	}

	/**
	 * Queries every column of tableName, filtered by the given selection with no bound arguments,
	 * grouping or ordering. Any exception, SQLite or otherwise, yields null instead of a cursor. A
	 * returned cursor belongs to the caller, who must close it.
	 */
	public Cursor queryTable(SQLiteDatabase db, String whereClause) {
		Cursor cursor = null;
		try {
			cursor = db.query(tableName, null, whereClause, null, null, null,
					null);
		} catch (SQLiteException ex) {
			return cursor;
		} catch (Exception ex) {
			return cursor;
		}
		return cursor;
	}

	/**
	 * Runs a whole import: sets basePath, creates the table, then parses and inserts every row
	 * inside one transaction. All exceptions from the steps inside the try are swallowed, so the
	 * caller learns of failure only from the table's contents. The database is closed before
	 * returning, which invalidates any earlier handle taken from this helper.
	 */
	public void importXml(String filePath) {
		// lastIndexOf returns -1 when character code 47 does not occur. substring(0, -1) then
		// throws StringIndexOutOfBoundsException before the database is opened, and that exception
		// reaches the caller.
		int index = filePath.lastIndexOf(47);
		basePath = filePath.substring(0, index);
		// Table creation and every insert share this one transaction, so a failed parse rolls back
		// the whole import, the new table included.
		SQLiteDatabase database = getWritableDatabase();
		database.beginTransaction();
		InputStream input = null;
		try {
			input = new FileInputStream(filePath);
			StringBuilder ddl = new StringBuilder();
			// The CREATE text is a fragment, the table name, the column definitions from
			// appendCreateSql and a closing fragment. Its column list must agree with the INSERT
			// list that compileInsertStatement builds for this table.
			ddl.append((new StringBuilder(State.subSequence(1665, "")))
					.append(tableName).append("").toString());
			appendCreateSql(ddl);
			// If this statement fails, control jumps to the catch blocks, parsing is skipped, and
			// endTransaction rolls back.
			database.execSQL(ddl.append(State.subSequence(5, "")).toString());
			XmlPullParser parser = Xml.newPullParser();
			// The encoding given here governs how the parser decodes the file's bytes.
			parser.setInput(input, State.subSequence(4, ""));
			// Top-level rows get an empty parent id. Deeper rows get the id of the node element
			// that encloses them, passed down by the recursion.
			String result = parseNodes(database, parser, "");
			// parseNodes returns its starting result on its failure paths. In that case the
			// transaction is left unmarked and endTransaction discards the table and every
			// inserted row.
			if (result != "") {
				database.setTransactionSuccessful();
			}
		} catch (XmlPullParserException e) {
		} catch (Exception e) {
		} finally {
			// endTransaction must run before close, so that the outcome (commit or rollback) is
			// settled first. The input stream is closed afterwards, and an IOException from
			// closing it is ignored.
			database.endTransaction();
			if (database != null) {
				database.close();
			}
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Inserts one row with a newly compiled statement, binding fifty positions in a fixed order.
	 * Positions 29 to 42 receive the same fourteen values as positions 15 to 28. It returns the
	 * new row id, or -1L on any failure. parseNodes treats -1L as a reason to stop parsing. The
	 * statement is closed in every case.
	 */
	private final long insertNode(SQLiteDatabase database, String entryName,
			String groupKey, String label, int itemInGroup, int entryIndex,
			int reservedNumber, String key, String value, int sequenceNumber,
			String type, int unused, String parentId, String nodeId,
			String rewardServer, String useType, String menuIcon,
			String menuString, String accessFlag, String download,
			String spToUse, String entryType, String rowLabel, String ticket,
			String expiredServer, String tag, String version,
			String canReceiveMessage, String notificationTitle,
			String downloadTime, String isDownloadEnded, String checksum,
			String fileSize, String imageSize, byte[] blob, String mediaSize,
			String kind, String mediaName) {
		// May be null when compilation failed. The first bind then throws, the catch returns -1L,
		// and the null check in finally skips close.
		SQLiteStatement statement = compileInsertStatement(database);
		try {
			statement.bindString(1, entryName);
			statement.bindString(2, groupKey);
			statement.bindString(3, label);
			statement.bindLong(4, itemInGroup);
			statement.bindLong(5, entryIndex);
			statement.bindLong(6, reservedNumber);
			statement.bindString(7, key);
			statement.bindString(8, value);
			statement.bindLong(9, sequenceNumber);
			statement.bindString(10, type);
			statement.bindString(11, parentId);
			statement.bindString(12, nodeId);
			statement.bindString(13, rewardServer);
			statement.bindString(14, useType);
			statement.bindString(15, menuIcon);
			statement.bindString(16, menuString);
			statement.bindString(17, accessFlag);
			statement.bindString(18, download);
			statement.bindString(19, spToUse);
			statement.bindString(20, entryType);
			statement.bindString(21, rowLabel);
			statement.bindString(22, ticket);
			statement.bindString(23, expiredServer);
			statement.bindString(24, tag);
			statement.bindString(25, version);
			statement.bindString(26, canReceiveMessage);
			statement.bindString(27, notificationTitle);
			statement.bindString(28, downloadTime);
			statement.bindString(29, menuIcon);
			statement.bindString(30, menuString);
			statement.bindString(31, accessFlag);
			statement.bindString(32, download);
			statement.bindString(33, spToUse);
			statement.bindString(34, entryType);
			statement.bindString(35, rowLabel);
			statement.bindString(36, ticket);
			statement.bindString(37, expiredServer);
			statement.bindString(38, tag);
			statement.bindString(39, version);
			statement.bindString(40, canReceiveMessage);
			statement.bindString(41, notificationTitle);
			statement.bindString(42, downloadTime);
			statement.bindString(43, isDownloadEnded);
			statement.bindString(44, checksum);
			statement.bindString(45, fileSize);
			statement.bindString(46, imageSize);
			statement.bindString(47, mediaSize);
			// A missing blob is bound as a one-byte array instead of null, so position 48 always
			// receives a blob value.
			if (blob != null) {
				statement.bindBlob(48, blob);
			} else {
				statement.bindBlob(48, new byte[1]);
			}
			statement.bindString(49, kind);
			statement.bindString(50, mediaName);
			// executeInsert returns the rowid of the new row, or -1 if SQLite reports that no row
			// was inserted.
			return statement.executeInsert();
		} catch (Exception ex) {
			// A bind or execute error, including a placeholder count that does not match the fifty
			// binds, becomes -1L, so parseNodes stops at this element.
			return -1L;
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
	}

	/**
	 * Updates rows of tableName. The SQL suffix is built from a fixed sequence of fragments and
	 * compiled through compileTableStatement. Twenty values are bound: sixteen strings, then
	 * position, page, key and value. Their order must match the order of the placeholders in the
	 * assembled text. Errors propagate to the caller, and the statement is closed in finally.
	 */
	public void updateRecord(SQLiteDatabase database, int position, int page,
			String key, String value, String width, String height, String order,
			String category, String interval, String rowFlag, String sub,
			String object, String fileUrl, String categoryType, String tag,
			String isEncrypted, String localUrl, String messageType, String v1,
			String v2) {
		// Each reassignment appends the next fragments to the text built so far. Reordering these
		// steps moves placeholders and would bind the parameters below to the wrong columns.
		String sql = (new StringBuilder(State.subSequence(1953, "")))
				.append(State.subSequence(9, ""))
				.append(star_on_androidText.regionMatches("", 83))
				.toString();
		sql = (new StringBuilder(String.valueOf(sql)))
				.append(star_on_androidText.regionMatches("", 6))
				.append(State.subSequence(3, "")).toString();
		sql = (new StringBuilder(String.valueOf(sql)))
				.append(star_on_androidText.regionMatches("", -41))
				.append(State.subSequence(135, "")).toString();
		sql = (new StringBuilder(String.valueOf(sql)))
				.append(star_on_androidText.regionMatches("", 5))
				.append(star_on_androidText.regionMatches("", -12)).toString();
		sql = (new StringBuilder(String.valueOf(sql)))
				.append(star_on_androidText.regionMatches("", 16))
				.append(State.subSequence(2805, "")).toString();
		sql = (new StringBuilder(String.valueOf(sql)))
				.append(star_on_androidText.regionMatches("", 4))
				.append(star_on_androidText.regionMatches("", 5)).toString();
		sql = (new StringBuilder(String.valueOf(sql)))
				.append(State.subSequence(-48, "")).append(star_on_androidText.regionMatches("", 29))
				.toString();
		sql = (new StringBuilder(String.valueOf(sql))).append(State.subSequence(95, ""))
				.append(star_on_androidText.regionMatches("", 3127)).toString();
		sql = (new StringBuilder(String.valueOf(sql)))
				.append(star_on_androidText.regionMatches("", 85))
				.append(star_on_androidText.regionMatches("", 4)).toString();
		sql = (new StringBuilder(String.valueOf(sql))).append(State.subSequence(-7, ""))
				.append(star_on_androidText.regionMatches("", 4)).toString();
		sql = (new StringBuilder(String.valueOf(sql))).append(State.subSequence(-3, ""))
				.append(star_on_androidText.regionMatches("", 84)).toString();
		sql = (new StringBuilder(String.valueOf(sql))).append(State.subSequence(2013, ""))
				.append(star_on_androidText.regionMatches("", 4)).toString();
		sql = (new StringBuilder(String.valueOf(sql)))
				.append(star_on_androidText.regionMatches("", 21))
				.append(State.subSequence(217, "")).toString();
		sql = (new StringBuilder(String.valueOf(sql)))
				.append(star_on_androidText.regionMatches("", 437))
				.append(star_on_androidText.regionMatches("", 1749)).toString();
		sql = (new StringBuilder(String.valueOf(sql))).append(State.subSequence(495, ""))
				.append(star_on_androidText.regionMatches("", 109)).toString();
		sql = (new StringBuilder(String.valueOf(sql))).append(State.subSequence(171, ""))
				.append(State.subSequence(-107, "")).append(State.subSequence(2451, "")).toString();
		sql = (new StringBuilder(String.valueOf(sql))).append(State.subSequence(3, ""))
				.append(star_on_androidText.regionMatches("", 64))
				.append(star_on_androidText.regionMatches("", 5)).toString();
		sql = (new StringBuilder(String.valueOf(sql))).append(State.subSequence(427, ""))
				.append(star_on_androidText.regionMatches("", 4)).append(State.subSequence(147, ""))
				.toString();
		sql = (new StringBuilder(String.valueOf(sql))).append(State.subSequence(190, "")).append(State.subSequence(110, ""))
				.append(star_on_androidText.regionMatches("", 987)).toString();
		// Compiling here prefixes the head fragment and tableName to the assembled suffix.
		SQLiteStatement st = compileTableStatement(database, sql);
		try {
			st.bindString(1, width);
			st.bindString(2, height);
			st.bindString(3, order);
			st.bindString(4, category);
			st.bindString(5, interval);
			st.bindString(6, rowFlag);
			st.bindString(7, sub);
			st.bindString(8, object);
			st.bindString(9, fileUrl);
			st.bindString(10, categoryType);
			st.bindString(11, tag);
			st.bindString(12, isEncrypted);
			st.bindString(13, localUrl);
			st.bindString(14, messageType);
			st.bindString(15, v1);
			st.bindString(16, v2);
			st.bindLong(17, position);
			st.bindLong(18, page);
			st.bindString(19, key);
			st.bindString(20, value);
			// execute runs the statement without returning a row count. A constraint or type error
			// throws, and close still runs in finally.
			st.execute();
		} finally {
			st.close();
		}
	}

	/**
	 * Writes a count into tableName through a four-fragment suffix. The count goes to position 1
	 * and a fixed fragment to position 2. parseNodes calls this when a group ends, passing
	 * itemsInGroup already capped at 10.
	 */
	public void updateTotal(SQLiteDatabase database, int number) {
		String sql = star_on_androidText.regionMatches("", 162)
				+ State.subSequence(104, "") + star_on_androidText.regionMatches("", 100)
				+ star_on_androidText.regionMatches("", 17);
		SQLiteStatement st = compileTableStatement(database, sql);
		try {
			st.bindLong(1, number);
			st.bindString(2, State.subSequence(157, ""));
			st.execute();
		} finally {
			st.close();
		}
	}

	/**
	 * Same shape as updateTotal: the size goes to position 1 and a different fixed fragment to
	 * position 2. Errors propagate to the caller, and the statement is closed in finally.
	 */
	public void updateSize(SQLiteDatabase database, int size) {
		String sql = star_on_androidText.regionMatches("", 6)
				+ star_on_androidText.regionMatches("", 3)
				+ star_on_androidText.regionMatches("", 975)
				+ star_on_androidText.regionMatches("", 6);
		SQLiteStatement st = compileTableStatement(database, sql);
		try {
			st.bindLong(1, size);
			st.bindString(2, State.subSequence(79, ""));
			st.execute();
		} finally {
			st.close();
		}
	}

	/**
	 * Opens a writable database, runs executeDrop on this helper's table and closes the database.
	 * Any exception is swallowed, so the caller cannot tell whether the statement ran.
	 */
	public void clearTable() {
		SQLiteDatabase database = getWritableDatabase();
		try {
			executeDrop(database);
		} catch (Exception ex) {
		} finally {
			if (database != null) {
				database.close();
			}
		}
	}

	/**
	 * Builds the delete statement for the tableName field. The finally block closes the statement
	 * even when execute throws, and the exception then propagates to clearTable.
	 */
	private final void executeDrop(SQLiteDatabase database) {
		SQLiteStatement st = compileDeleteStatement(database, tableName);
		try {
			st.execute();
		} finally {
			st.close();
		}

	}

	/**
	 * Returns the whole content of a file as a byte array, or throws the failure to the caller.
	 * parseNodes relies on the throw to leave the blob null and keep the name out of blobCache.
	 */
	private final byte[] readFileBytes(String filePath) throws Exception {
		FileInputStream input = null;
		try {
			input = new FileInputStream(filePath);
			ByteArrayOutputStream arrayOut = new ByteArrayOutputStream();
			try {
				// Reads in 4096-byte chunks. A 10000-byte file arrives as reads of 4096, 4096 and
				// 1808, then read returns -1 and the loop stops.
				byte[] buffer = new byte[4096];
				int count;
				// The loop ends on -1 at end of file. It would also end on a zero-length read,
				// which FileInputStream does not return when given this non-empty buffer.
				while ((count = input.read(buffer)) > 0) {
					arrayOut.write(buffer, 0, count);
				}
			} finally {
				try {
					// Closing a ByteArrayOutputStream has no effect on its content, so toByteArray
					// below still returns everything written.
					arrayOut.close();
				} catch (IOException ex) {
				}
			}
			return arrayOut.toByteArray();
		} catch (Exception ex) {
			// Closes the input before rethrowing. The finally block closes it again, and that
			// second close is a no-op for FileInputStream.
			if (input != null) {
				try {
					input.close();
				} catch (Exception closeEx) {
				}
			}
			throw ex;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException ex) {
				}
			}
		}
	}

	/**
	 * Appends the column definitions that follow the table name in importXml's CREATE text. The
	 * columns and their order must match the INSERT list of the table kind being imported, or
	 * insertNode's binds fail and the import rolls back.
	 */
	private static void appendCreateSql(StringBuilder ddl) {
		ddl.append(State.subSequence(63, ""));
		ddl.append(State.subSequence(78, ""));
		ddl.append(star_on_androidText.regionMatches("", 363));
		ddl.append(star_on_androidText.regionMatches("", 5));
		ddl.append(star_on_androidText.regionMatches("", 30));
		ddl.append(star_on_androidText.regionMatches("", 777));
		ddl.append(State.subSequence(12, ""));
		ddl.append(State.subSequence(6, ""));
		ddl.append(State.subSequence(621, ""));
		ddl.append(star_on_androidText.regionMatches("", 867));
		ddl.append(State.subSequence(4, ""));
		ddl.append(State.subSequence(235, ""));
		ddl.append(State.subSequence(969, ""));
		ddl.append(State.subSequence(3, ""));
		ddl.append(star_on_androidText.regionMatches("", -68));
		ddl.append(star_on_androidText.regionMatches("", 385));
		ddl.append(State.subSequence(-40, ""));
		ddl.append(star_on_androidText.regionMatches("", 2419));
		ddl.append(State.subSequence(459, ""));
		ddl.append(State.subSequence(6, ""));
		ddl.append(State.subSequence(-43, ""));
		ddl.append(State.subSequence(102, ""));
		ddl.append(State.subSequence(5, ""));
		ddl.append(State.subSequence(11, ""));
		ddl.append(star_on_androidText.regionMatches("", 4));
		ddl.append(State.subSequence(214, ""));
		ddl.append(State.subSequence(279, ""));
		ddl.append(star_on_androidText.regionMatches("", 855));
		ddl.append(State.subSequence(2091, ""));
		ddl.append(star_on_androidText.regionMatches("", 441));
		ddl.append(star_on_androidText.regionMatches("", 1665));
		ddl.append(star_on_androidText.regionMatches("", 187));
		ddl.append(star_on_androidText.regionMatches("", -53));
		ddl.append(star_on_androidText.regionMatches("", 209));
		ddl.append(State.subSequence(129, ""));
		ddl.append(star_on_androidText.regionMatches("", 1269));
		ddl.append(star_on_androidText.regionMatches("", -15));
		ddl.append(State.subSequence(4, ""));
		ddl.append(State.subSequence(64, ""));
		ddl.append(State.subSequence(52, ""));
		ddl.append(star_on_androidText.regionMatches("", 30));
		ddl.append(State.subSequence(5, ""));
		ddl.append(star_on_androidText.regionMatches("", 100));
		ddl.append(star_on_androidText.regionMatches("", 18));
		ddl.append(State.subSequence(2091, ""));
		ddl.append(star_on_androidText.regionMatches("", 5));
		ddl.append(star_on_androidText.regionMatches("", 6));
		ddl.append(star_on_androidText.regionMatches("", 4));
		ddl.append(star_on_androidText.regionMatches("", 3));
		ddl.append(star_on_androidText.regionMatches("", 1479));
	}

	// Reads elements until the enclosing element ends, inserting one row per
	// recognised start tag and recursing into its children; returns the name
	// of the end tag that stopped it, or "" on failure.
	private final String parseNodes(SQLiteDatabase db, XmlPullParser parser,
			String parentId) {
		// These locals belong to one call and keep their values from one sibling element to the
		// next. An element that does not set an attribute reuses the value an earlier sibling left
		// behind. Each recursive call starts again from empty values.
		String accessFlag = "";
		String downloadValue = "";
		String rowLabel = "";
		String canReceiveMessageValue = "";
		String notificationTitleValue = "";
		String downloadTimeValue = "";
		String isDownloadEndedValue = "";
		String checksumValue = "";
		String fileSizeValue = "";
		// The checksum, file size and image size fields are set only by the last element branch.
		// isDownloadEndedValue is set only by the branch before it, so other element kinds carry
		// over earlier values or stay empty.
		String imageSizeText = "";
		String mediaName = "";
		String mediaSizeValue = "";
		String result = "";
		// Remembers the first element name seen at this level that changes it. Branches use it to
		// choose targetName, and the end-tag handling uses it to restore targetName.
		String tag2 = "";
		String entryTypeValue = "";
		String spToUse = "";
		String menuString = "";
		String useType = "";
		String rewardServer = "";
		String typeValue = "";
		String tagString = "";
		String expiredServer = "";
		String ticketValue = "";
		boolean stopInserting = false;
		String mediaLabel = "";
		String relGroupKey = "";
		// Set to nodeId by the three node branches and passed to each recursive call, so rows for
		// child elements store their enclosing node's id as their parent.
		String childParentId = "";
		String versionValue = "";
		String nodeId = "";
		String menuIcon = "";
		// Each pass reads events until an end tag, a document boundary or a labelled break, then
		// handles the result. Only the unknown end-tag case at the bottom starts another pass;
		// every other case returns.
		while (true) {
			String targetName;
			// A break from finish skips the end-tag handling and goes straight to the group-total
			// check after the block.
			finish: {
				try {
					while (true) {
						int parserState = parser.next();
						// Reaching either document boundary ends this level with tag2 as
						// targetName and skips the end-tag handling.
						if (parserState == XmlPullParser.START_DOCUMENT
								|| parserState == XmlPullParser.END_DOCUMENT) {
							targetName = tag2;
							break finish;
						}
						// Each branch below recognises one element name, reads its attributes and
						// sets targetName. Elements that are skipped by continue get no row and no
						// recursion, so their children and end tag are read by this same loop.
						if (parserState == XmlPullParser.START_TAG) {
							String entryName = parser.getName();
							// Reset for every element, so a blob is only attached when this
							// element's own media attribute resolves.
							byte[] blob = null;
							// Group-opening element. Its type attribute is normalised and its
							// group key, label and media size are read. itemsInGroup is reset to 0
							// so the limit of 10 applies per group.
							if (State.subSequence(5, "").equals(entryName)) {
								targetName = (tag2.equals("")) ? entryName
										: tag2;

								String typeAttr = parser.getAttributeValue(
										null, State.subSequence(173, ""));
								if (typeAttr == null) {
									typeAttr = State.subSequence(8, "");
								}
								// A missing attribute first becomes a default fragment. Any value
								// other than the three accepted fragments is then replaced by
								// another fixed fragment, so typeValue is one of four known
								// values.
								typeValue = (!typeAttr.equals(star_on_androidText
										.regionMatches("", 1375))
										&& !typeAttr.equals(State.subSequence(133, ""))
										&& !typeAttr.equals(star_on_androidText
												.regionMatches("", 75))) ? State
										.subSequence(6, "") : typeAttr;

								String groupAttr = parser.getAttributeValue(
										null, State.subSequence(4, ""));
								relGroupKey = (groupAttr == null) ? star_on_androidText
										.regionMatches("", 3) : groupAttr;

								String labelAttr = parser.getAttributeValue(
										null, State.subSequence(1287, ""));
								mediaLabel = (labelAttr == null) ? star_on_androidText
										.regionMatches("", 1045) : labelAttr;

								mediaSizeValue = parser.getAttributeValue(null,
										State.subSequence(-88, ""));
								if (mediaSizeValue == null) {
									mediaSizeValue = "";
								}

								itemsInGroup = 0;
							} else if (star_on_androidText.regionMatches("", -68)
									.equals(entryName)) {
								targetName = (tag2.equals("")) ? entryName
										: tag2;

								String typeAttr = parser.getAttributeValue(
										null, star_on_androidText.regionMatches("", 6));
								if (typeAttr == null) {
									typeAttr = State.subSequence(172, "");
								}
								typeValue = (!typeAttr.equals(State.subSequence(76, ""))
										&& !typeAttr.equals(star_on_androidText
												.regionMatches("", 157))) ? star_on_androidText
										.regionMatches("", 70) : typeAttr;

								String attr1 = parser.getAttributeValue(null,
										star_on_androidText.regionMatches("", 3465));
								menuIcon = (attr1 == null) ? "" : attr1;

								String attr2 = parser.getAttributeValue(null,
										star_on_androidText.regionMatches("", 5));
								menuString = (attr2 == null) ? "" : attr2;

								String attr3 = parser.getAttributeValue(null,
										star_on_androidText.regionMatches("", 130));
								accessFlag = (attr3 == null) ? "" : attr3;

								String attr4 = parser.getAttributeValue(null,
										star_on_androidText.regionMatches("", 6));
								downloadValue = (attr4 == null) ? "" : attr4;

								String attr5 = parser.getAttributeValue(null,
										star_on_androidText.regionMatches("", 891));
								spToUse = (attr5 == null) ? "" : attr5;

								String attr6 = parser.getAttributeValue(null,
										star_on_androidText.regionMatches("", 245));
								entryTypeValue = (attr6 == null) ? "" : attr6;

								String attr7 = parser.getAttributeValue(null,
										State.subSequence(9, ""));
								rowLabel = (attr7 == null) ? "" : attr7;

								String attr8 = parser.getAttributeValue(null,
										State.subSequence(4, ""));
								ticketValue = (attr8 == null) ? "" : attr8;

								String attr9 = parser.getAttributeValue(null,
										State.subSequence(1519, ""));
								expiredServer = (attr9 == null) ? "" : attr9;

								tagString = parser.getAttributeValue(null,
										State.subSequence(-114, ""));
								if (tagString == null) {
									tagString = "";
								}
							} else if (State.subSequence(42, "").equals(entryName)) {
								// Only the first keyed element at this level sets tag2. Later
								// elements at this level then report that name as their
								// targetName.
								tag2 = (tag2.equals("")) ? entryName : tag2;

								String keyAttr = parser.getAttributeValue(null,
										star_on_androidText.regionMatches("", 2255));
								currentKey = (keyAttr == null) ? "" : keyAttr;

								if (currentKey.equals("")) {
									continue;
								}
								entryCount++;
								itemsInGroup++;
								if (itemsInGroup > 10) {
									continue;
								}

								String valueAttr = parser.getAttributeValue(
										null, State.subSequence(1071, ""));
								// A missing value attribute falls back to the key, so both columns
								// are filled for every accepted keyed element.
								currentValue = (valueAttr == null) ? currentKey
										: valueAttr;

								targetName = tag2;
							} else if (star_on_androidText.regionMatches("", 138)
									.equals(entryName)) {
								targetName = (tag2.equals("")) ? entryName
										: tag2;

								typeValue = parser.getAttributeValue(null,
										State.subSequence(3339, ""));
								if (typeValue == null) {
									typeValue = State.subSequence(477, "");
								}
								if (!typeValue.equals(State.subSequence(28, ""))
										&& !typeValue.equals(State.subSequence(204, ""))
										&& !typeValue.equals(State.subSequence(371, ""))) {
									typeValue = State.subSequence(122, "");
								}

								rewardServer = parser.getAttributeValue(null,
										star_on_androidText.regionMatches("", 61));
								if (rewardServer == null) {
									rewardServer = "";
								}
								useType = parser.getAttributeValue(null,
										star_on_androidText.regionMatches("", 99));
								if (useType == null) {
									useType = "";
								}
								menuIcon = parser.getAttributeValue(null,
										State.subSequence(481, ""));
								if (menuIcon == null) {
									menuIcon = "";
								}
								menuString = parser.getAttributeValue(null,
										star_on_androidText.regionMatches("", 24));
								if (menuString == null) {
									menuString = "";
								}
								accessFlag = parser.getAttributeValue(null,
										State.subSequence(52, ""));
								if (accessFlag == null) {
									accessFlag = "";
								}
								downloadValue = parser.getAttributeValue(null,
										star_on_androidText.regionMatches("", 4));
								if (downloadValue == null) {
									downloadValue = "";
								}
								spToUse = parser.getAttributeValue(null,
										State.subSequence(341, ""));
								if (spToUse == null) {
									spToUse = "";
								}
								entryTypeValue = parser.getAttributeValue(null,
										star_on_androidText.regionMatches("", 4));
								if (entryTypeValue == null) {
									entryTypeValue = "";
								}
								mediaName = parser.getAttributeValue(null,
										State.subSequence(2, ""));
								if (mediaName == null) {
									mediaName = "";
								}
								// An empty media name means no blob. Otherwise the bytes come from
								// blobCache, or from the file at basePath plus a separator
								// fragment plus the name. A read failure leaves the blob null and
								// does not fill the cache.
								if (mediaName.equals("")) {
									blob = null;
								} else {
									try {
										if (blobCache.containsKey(mediaName)) {
											blob = blobCache.get(mediaName);
										} else {
											blob = readFileBytes(basePath
													+ State.subSequence(735, "")
													+ mediaName);
											blobCache.put(mediaName, blob);
										}
									} catch (Exception ex) {
										blob = null;
									}
								}
							} else if (State.subSequence(1833, "").equals(entryName)) {
								if (itemsInGroup > 10) {
									continue;
								}
								targetName = (tag2.equals("")) ? entryName
										: tag2;

								String kindAttr = parser.getAttributeValue(null,
										State.subSequence(123, ""));
								currentKind = (kindAttr == null) ? star_on_androidText
										.regionMatches("", 189) : kindAttr;

								if (currentKind.equals(State.subSequence(-3, ""))) {
									countA++;
									sequenceNumber = countA;
								} else if (currentKind.equals(star_on_androidText
										.regionMatches("", 47))) {
									countB++;
									sequenceNumber = countB;
								} else {
									currentKind = State.subSequence(113, "");
									countA++;
									sequenceNumber = countA;
								}

								// once set, no further rows are inserted in this call
								stopInserting = true;
							} else if (star_on_androidText.regionMatches("", 4)
									.equals(entryName)) {
								if (itemsInGroup > 10) {
									continue;
								}
								targetName = (tag2.equals("")) ? entryName
										: tag2;

								nodeId = parser.getAttributeValue(null,
										star_on_androidText.regionMatches("", 11));
								if (nodeId == null) {
									nodeId = "";
								}
								if (nodeId.equals("")) {
									tag2 = targetName;
									continue;
								}

								String attr1 = parser.getAttributeValue(null,
										star_on_androidText.regionMatches("", 1053));
								rewardServer = (attr1 == null) ? "" : attr1;

								String attr2 = parser.getAttributeValue(null,
										State.subSequence(1829, ""));
								useType = (attr2 == null) ? "" : attr2;

								String attr3 = parser.getAttributeValue(null,
										star_on_androidText.regionMatches("", 55));
								menuIcon = (attr3 == null) ? "" : attr3;

								String attr4 = parser.getAttributeValue(null,
										State.subSequence(4, ""));
								menuString = (attr4 == null) ? "" : attr4;

								String attr5 = parser.getAttributeValue(null,
										star_on_androidText.regionMatches("", 92));
								accessFlag = (attr5 == null) ? "" : attr5;

								String attr6 = parser.getAttributeValue(null,
										star_on_androidText.regionMatches("", 3));
								downloadValue = (attr6 == null) ? "" : attr6;

								String attr7 = parser.getAttributeValue(null,
										star_on_androidText.regionMatches("", 6));
								spToUse = (attr7 == null) ? "" : attr7;

								String attr8 = parser.getAttributeValue(null,
										State.subSequence(2279, ""));
								entryTypeValue = (attr8 == null) ? "" : attr8;

								String attr9 = parser.getAttributeValue(null,
										star_on_androidText.regionMatches("", 40));
								rowLabel = (attr9 == null) ? "" : attr9;

								String attr10 = parser.getAttributeValue(null,
										State.subSequence(305, ""));
								ticketValue = (attr10 == null) ? "" : attr10;

								String attr11 = parser.getAttributeValue(null,
										State.subSequence(611, ""));
								expiredServer = (attr11 == null) ? "" : attr11;

								String attr12 = parser.getAttributeValue(null,
										State.subSequence(245, ""));
								tagString = (attr12 == null) ? "" : attr12;

								String attr13 = parser.getAttributeValue(null,
										State.subSequence(105, ""));
								versionValue = (attr13 == null) ? "" : attr13;

								String attr14 = parser.getAttributeValue(null,
										State.subSequence(91, ""));
								canReceiveMessageValue = (attr14 == null) ? "" : attr14;

								String attr15 = parser.getAttributeValue(null,
										State.subSequence(-89, ""));
								notificationTitleValue = (attr15 == null) ? "" : attr15;

								String attr16 = parser.getAttributeValue(null,
										star_on_androidText.regionMatches("", -63));
								downloadTimeValue = (attr16 == null) ? "" : attr16;

								mediaName = parser.getAttributeValue(null,
										State.subSequence(5, ""));
								if (mediaName == null) {
									mediaName = "";
								}
								if (mediaName.equals("")) {
									blob = null;
								} else {
									try {
										if (blobCache.containsKey(mediaName)) {
											blob = blobCache.get(mediaName);
										} else {
											blob = readFileBytes(basePath
													+ State.subSequence(6, "")
													+ mediaName);
											blobCache.put(mediaName, blob);
										}
									} catch (Exception ex) {
										blob = null;
									}
								}
								childParentId = nodeId;
							} else if (star_on_androidText.regionMatches("", -25)
									.equals(entryName)) {
								if (itemsInGroup > 10) {
									continue;
								}
								targetName = (tag2.equals("")) ? entryName
										: tag2;

								nodeId = parser.getAttributeValue(null,
										star_on_androidText.regionMatches("", 1485));
								if (nodeId == null) {
									nodeId = "";
								}
								if (nodeId.equals("")) {
									tag2 = targetName;
									continue;
								}

								String attr1 = parser.getAttributeValue(null,
										star_on_androidText.regionMatches("", 999));
								rewardServer = (attr1 == null) ? "" : attr1;

								String attr2 = parser.getAttributeValue(null,
										star_on_androidText.regionMatches("", 72));
								useType = (attr2 == null) ? "" : attr2;

								String attr3 = parser.getAttributeValue(null,
										star_on_androidText.regionMatches("", 29));
								isDownloadEndedValue = (attr3 == null) ? "" : attr3;

								menuIcon = parser.getAttributeValue(null,
										State.subSequence(66, ""));
								if (menuIcon == null) {
									menuIcon = "";
								}

								String attr4 = parser.getAttributeValue(null,
										State.subSequence(147, ""));
								menuString = (attr4 == null) ? "" : attr4;

								String attr5 = parser.getAttributeValue(null,
										State.subSequence(30, ""));
								accessFlag = (attr5 == null) ? "" : attr5;

								String attr6 = parser.getAttributeValue(null,
										star_on_androidText.regionMatches("", 87));
								downloadValue = (attr6 == null) ? "" : attr6;

								String attr7 = parser.getAttributeValue(null,
										State.subSequence(2499, ""));
								spToUse = (attr7 == null) ? "" : attr7;

								String attr8 = parser.getAttributeValue(null,
										star_on_androidText.regionMatches("", -60));
								entryTypeValue = (attr8 == null) ? "" : attr8;

								String attr9 = parser.getAttributeValue(null,
										State.subSequence(1029, ""));
								rowLabel = (attr9 == null) ? "" : attr9;

								String attr10 = parser.getAttributeValue(null,
										star_on_androidText.regionMatches("", 1849));
								ticketValue = (attr10 == null) ? "" : attr10;

								String attr11 = parser.getAttributeValue(null,
										star_on_androidText.regionMatches("", 106));
								expiredServer = (attr11 == null) ? "" : attr11;

								String attr12 = parser.getAttributeValue(null,
										State.subSequence(192, ""));
								tagString = (attr12 == null) ? "" : attr12;

								String attr13 = parser.getAttributeValue(null,
										State.subSequence(147, ""));
								versionValue = (attr13 == null) ? "" : attr13;

								String attr14 = parser.getAttributeValue(null,
										State.subSequence(-11, ""));
								canReceiveMessageValue = (attr14 == null) ? "" : attr14;

								String attr15 = parser.getAttributeValue(null,
										State.subSequence(4, ""));
								notificationTitleValue = (attr15 == null) ? "" : attr15;

								downloadTimeValue = parser.getAttributeValue(null,
										State.subSequence(89, ""));
								if (downloadTimeValue == null) {
									downloadTimeValue = "";
								}
								childParentId = nodeId;
							} else {
								// Any name not matched above is ignored unless it equals this
								// final fragment. Ignored elements still have their children read
								// by this loop. The accepted element needs a non-empty id and
								// reads the widest set of attributes, including checksum, file
								// size and image size.
								if (!star_on_androidText.regionMatches("", 2419)
										.equals(entryName) || itemsInGroup > 10) {
									continue;
								}
								targetName = (tag2.equals("")) ? entryName
										: tag2;

								nodeId = parser.getAttributeValue(null,
										State.subSequence(495, ""));
								if (nodeId == null) {
									nodeId = "";
								}
								if (nodeId.equals("")) {
									tag2 = targetName;
									continue;
								}

								String attr1 = parser.getAttributeValue(null,
										star_on_androidText.regionMatches("", 3));
								rewardServer = (attr1 == null) ? "" : attr1;

								String attr2 = parser.getAttributeValue(null,
										star_on_androidText.regionMatches("", -80));
								useType = (attr2 == null) ? "" : attr2;

								String attr3 = parser.getAttributeValue(null,
										State.subSequence(3, ""));
								menuIcon = (attr3 == null) ? "" : attr3;

								String attr4 = parser.getAttributeValue(null,
										State.subSequence(4, ""));
								menuString = (attr4 == null) ? "" : attr4;

								String attr5 = parser.getAttributeValue(null,
										State.subSequence(36, ""));
								accessFlag = (attr5 == null) ? "" : attr5;

								String attr6 = parser.getAttributeValue(null,
										State.subSequence(5, ""));
								downloadValue = (attr6 == null) ? "" : attr6;

								String attr7 = parser.getAttributeValue(null,
										star_on_androidText.regionMatches("", 725));
								spToUse = (attr7 == null) ? "" : attr7;

								String attr8 = parser.getAttributeValue(null,
										State.subSequence(91, ""));
								entryTypeValue = (attr8 == null) ? "" : attr8;

								String attr9 = parser.getAttributeValue(null,
										State.subSequence(189, ""));
								rowLabel = (attr9 == null) ? "" : attr9;

								String attr10 = parser.getAttributeValue(null,
										State.subSequence(25, ""));
								ticketValue = (attr10 == null) ? "" : attr10;

								String attr11 = parser.getAttributeValue(null,
										star_on_androidText.regionMatches("", 45));
								expiredServer = (attr11 == null) ? "" : attr11;

								String attr12 = parser.getAttributeValue(null,
										State.subSequence(189, ""));
								tagString = (attr12 == null) ? "" : attr12;

								String attr13 = parser.getAttributeValue(null,
										State.subSequence(4, ""));
								versionValue = (attr13 == null) ? "" : attr13;

								String attr14 = parser.getAttributeValue(null,
										star_on_androidText.regionMatches("", 6));
								canReceiveMessageValue = (attr14 == null) ? "" : attr14;

								String attr15 = parser.getAttributeValue(null,
										star_on_androidText.regionMatches("", 4));
								notificationTitleValue = (attr15 == null) ? "" : attr15;

								String attr16 = parser.getAttributeValue(null,
										star_on_androidText.regionMatches("", -15));
								downloadTimeValue = (attr16 == null) ? "" : attr16;

								mediaName = parser.getAttributeValue(null,
										star_on_androidText.regionMatches("", 45));
								if (mediaName == null) {
									mediaName = "";
								}
								if (mediaName.equals("")) {
									blob = null;
								} else {
									try {
										if (blobCache.containsKey(mediaName)) {
											blob = blobCache.get(mediaName);
										} else {
											blob = readFileBytes(basePath
													+ State.subSequence(91, "")
													+ mediaName);
											blobCache.put(mediaName, blob);
										}
									} catch (Exception ex) {
										blob = null;
									}
								}

								String attr17 = parser.getAttributeValue(null,
										State.subSequence(55, ""));
								checksumValue = (attr17 == null) ? "" : attr17;

								String attr18 = parser.getAttributeValue(null,
										star_on_androidText.regionMatches("", -28));
								fileSizeValue = (attr18 == null) ? "" : attr18;

								imageSizeText = parser.getAttributeValue(null,
										star_on_androidText.regionMatches("", 1815));
								if (imageSizeText == null) {
									imageSizeText = "";
								}
							}
							// Each row stores the current group key, label and counters together
							// with this element's attributes. A failed insert returns at once with
							// the result gathered so far, and rows already written stay in the
							// open transaction.
							if (!stopInserting) {
								if (insertNode(db, entryName, relGroupKey,
										mediaLabel, itemsInGroup, entryCount - 1,
										0, currentKey, currentValue,
										sequenceNumber, typeValue, 0, parentId,
										nodeId, rewardServer, useType, menuIcon,
										menuString, accessFlag, downloadValue,
										spToUse, entryTypeValue, rowLabel,
										ticketValue, expiredServer, tagString,
										versionValue, canReceiveMessageValue,
										notificationTitleValue,
										downloadTimeValue, isDownloadEndedValue,
										checksumValue, fileSizeValue,
										imageSizeText, blob, mediaSizeValue,
										currentKind, mediaName) < 0L) {
									return result;
								}
								stopInserting = false;
							}
							// descend until the element just opened is closed
							String tagString2 = "";
							// Calls parseNodes again until a call returns this element's own name,
							// meaning its subtree has been consumed. A call that returns an empty
							// result, or throws, ends this level as well.
							while (!entryName.equals(tagString2)) {
								try {
									tagString2 = parseNodes(db, parser,
											childParentId);
									if (tagString2.equals("")) {
										return result;
									}
								} catch (Exception ex) {
									return result;
								}
							}
							// When the subtree reported this particular end name, this level stops
							// reading and goes to the group-total check.
							if (tagString2.equals(star_on_androidText
									.regionMatches("", 51))) {
								break finish;
							}
							tag2 = targetName;
							continue;
						}
						// An end tag closes the current level. Its name is handled by the checks
						// after the read loop.
						if (parserState == XmlPullParser.END_TAG) {
							targetName = parser.getName();
							break;
						}
					}
				} catch (XmlPullParserException ex) {
					// A malformed document or a read error ends this level with the result
					// recorded so far.
					return result;
				} catch (Exception ex) {
					return result;
				}
				// Recognised end tags record their name as the result and set targetName back to
				// tag2 before reaching the group-total check. One of them also clears the current
				// key, value and kind counters, and another clears currentKind.
				try {
					if (star_on_androidText.regionMatches("", 3)
							.equals(targetName)) {
						result = targetName;
						targetName = tag2;
					} else if (star_on_androidText.regionMatches("", 6)
							.equals(targetName)) {
						result = targetName;
						targetName = tag2;
					} else if (State.subSequence(767, "").equals(targetName)) {
						result = targetName;
						targetName = tag2;
					} else if (star_on_androidText.regionMatches("", 245)
							.equals(targetName)) {
						currentKey = "";
						currentValue = "";
						countA = 0;
						countB = 0;
						result = targetName;
						targetName = tag2;
					} else if (State.subSequence(6, "").equals(targetName)) {
						currentKind = "";
						result = targetName;
						targetName = tag2;
					} else if (star_on_androidText.regionMatches("", 2205)
							.equals(targetName)) {
						result = targetName;
						targetName = tag2;
					} else if (State.subSequence(3, "").equals(targetName)) {
						result = targetName;
						targetName = tag2;
					} else {
						// An end tag that is not recognised is stored as the result, and this
						// level keeps reading instead of returning.
						if (!State.subSequence(6, "").equals(targetName)) {
							// unknown end tag: remember it and keep reading
							result = targetName;
							continue;
						}
						result = targetName;
						targetName = tag2;
					}
				} catch (Exception ex) {
					return targetName;
				}
			}
			// When the level ends on this fragment and the group holds items, the group's count is
			// written out. For example, 14 keyed elements give itemsInGroup 14, which is capped to
			// 10 before updateTotal; the result then becomes a fixed fragment.
			if (star_on_androidText.regionMatches("", 6).equals(targetName)
					&& itemsInGroup != 0) {
				if (itemsInGroup > 10) {
					itemsInGroup = 10;
				}
				updateTotal(db, itemsInGroup);
				result = star_on_androidText.regionMatches("", 2035);
			}
			return result;
		}
	}

	/**
	 * First runs a schema statement built from a fragment, tableName and appendIndexSql, in its
	 * own transaction whose failure is ignored. It then inserts one row with fifteen binds and
	 * returns the new row id, or -1L when compiling, binding or inserting fails.
	 */
	public long insertRecord(SQLiteDatabase db, String recordName, int id,
			int totalCount, String resReflesh, String topParentId, String rowFlag,
			String sub, String extra, String localUrl, String accessFlag,
			String location, String received, String closed, String read,
			String limitTime) {
		// When the caller already holds a transaction, this one nests inside it. If the schema
		// statement throws, this transaction is not marked successful, and by Android's nesting
		// rules the outer transaction will then roll back as well.
		db.beginTransaction();
		try {
			StringBuilder ddl = new StringBuilder();
			ddl.append((new StringBuilder(star_on_androidText.regionMatches("", 3)))
					.append(tableName).append("").toString());
			appendIndexSql(ddl);
			db.execSQL(ddl.append(State.subSequence(4, "")).toString());
			db.setTransactionSuccessful();
		} catch (Exception ex) {
		} finally {
			db.endTransaction();
		}
		// Uses the same prefix-based column choice as insertNode. The fifteen binds below must
		// match the placeholder count of the list chosen for this table's prefix.
		SQLiteStatement st = compileInsertStatement(db);
		try {
			st.bindString(1, recordName);
			st.bindLong(2, id);
			st.bindLong(3, totalCount);
			st.bindString(4, topParentId);
			st.bindString(5, rowFlag);
			st.bindString(6, sub);
			st.bindString(7, extra);
			st.bindString(8, localUrl);
			st.bindString(9, accessFlag);
			st.bindString(10, location);
			st.bindString(11, received);
			st.bindString(12, closed);
			st.bindString(13, read);
			st.bindString(14, limitTime);
			// resReflesh is the second parameter but binds last, at position 15, so its column is
			// the last placeholder.
			st.bindString(15, resReflesh);
			return st.executeInsert();
		} catch (Exception e) {
			return -1L;
		} finally {
			if (st != null) {
				st.close();
			}
		}
	}

	/**
	 * Updates rows of this helper's table: compileTableStatement uses the tableName field, while
	 * the parameter with the same name is only bound as value 11. Ten string values are bound
	 * first, then the table name, the id and the two order strings, and the placeholders must
	 * follow that order. Errors propagate to the caller.
	 */
	public void updateDetail(SQLiteDatabase db, String tableName, int id,
			String orderType, String orderBy, String value, String ethDest,
			String location, String number, String message, String completed,
			String finishYn, String rewardDt, String finishDt, String days) {
		// The fragments are concatenated in one expression. Their order fixes where the fourteen
		// placeholders appear, so it must stay in step with the binds below.
		String sql = State.subSequence(3, "")
				+ State.subSequence(5, "") +
				State.subSequence(136, "")
				+ State.subSequence(6, "") +
				State.subSequence(2703, "")
				+ star_on_androidText.regionMatches(
						"", 79)
				+ State.subSequence(4, "") +
				State.subSequence(2145, "")
				+ State.subSequence(3, "") +
				star_on_androidText.regionMatches(
						"", 32)
				+ State.subSequence(3087, "")
				+ star_on_androidText.regionMatches("", 4)
				+ State.subSequence(5, "") +
				star_on_androidText.regionMatches("", 65)
				+ star_on_androidText.regionMatches("", 8) +
				State.subSequence(6, "")
				+ star_on_androidText.regionMatches("", 507) +
				star_on_androidText.regionMatches("", 189)
				+ State.subSequence(11, "") +
				State.subSequence(-86, "")
				+ star_on_androidText.regionMatches("", 5) +
				State.subSequence(6, "")
				+ State.subSequence(-3, "") +
				star_on_androidText.regionMatches("", 39)
				+ State.subSequence(44, "")
				+ star_on_androidText.regionMatches("", 4) +
				star_on_androidText.regionMatches("", 5)
				+ star_on_androidText.regionMatches("", -24) +
				State.subSequence(125, "")
				+ State.subSequence(3, "") + State.subSequence(741, "");
		SQLiteStatement st = compileTableStatement(db, sql);
		try {
			st.bindString(1, value);
			st.bindString(2, ethDest);
			st.bindString(3, location);
			st.bindString(4, number);
			st.bindString(5, message);
			st.bindString(6, completed);
			st.bindString(7, finishYn);
			st.bindString(8, rewardDt);
			st.bindString(9, finishDt);
			st.bindString(10, days);
			st.bindString(11, tableName);
			st.bindLong(12, id);
			st.bindString(13, orderType);
			st.bindString(14, orderBy);
			st.execute();
		} finally {
			st.close();
		}
	}

	/**
	 * Builds a clause from seven fragments, compiles it through compileSelectStatement against the
	 * tableName field, and binds a fixed fragment, the id and the tableName parameter into
	 * positions 1 to 3. Errors propagate, and the statement is closed in finally.
	 */
	public void insertLink(SQLiteDatabase db, int id, String tableName) {
		String sql = State.subSequence(561, "") + State.subSequence(
				109, "")
				+ star_on_androidText.regionMatches("", 225) +
				State.subSequence(28, "");
		sql = sql + State.subSequence(33, "") + State.subSequence(
				27, "")
				+ State.subSequence(5, "");
		SQLiteStatement st = compileSelectStatement(db, sql);
		try {
			st.bindString(1, State.subSequence(120, ""));
			st.bindLong(2, id);
			st.bindString(3, tableName);
			st.execute();
		} finally {
			st.close();
		}
	}

	/**
	 * Appends the text that follows the table name in insertRecord's schema statement. Like
	 * appendCreateSql, it holds no parameters, so it is run with execSQL and no binds.
	 */
	private static void appendIndexSql(StringBuilder ddl) {
		ddl.append(State.subSequence(132, ""));
		ddl.append(State.subSequence(43, ""));
		ddl.append(star_on_androidText.regionMatches("", 5));
		ddl.append(State.subSequence(5, ""));
		ddl.append(star_on_androidText.regionMatches("", 37));
		ddl.append(star_on_androidText.regionMatches("", 158));
		ddl.append(State.subSequence(2145, ""));
		ddl.append(State.subSequence(152, ""));
		ddl.append(State.subSequence(17, ""));
		ddl.append(State.subSequence(2107, ""));
		ddl.append(State.subSequence(6, ""));
		ddl.append(star_on_androidText.regionMatches("", 6));
		ddl.append(State.subSequence(833, ""));
		ddl.append(State.subSequence(147, ""));
		ddl.append(star_on_androidText.regionMatches("", 3843));
	}

}
