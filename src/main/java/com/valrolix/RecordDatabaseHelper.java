/*
 * Stores per-id records in a SQLite database through Android's SQLiteOpenHelper. Static helpers
 * each take an open SQLiteDatabase and read, insert, update or delete the row for one integer id.
 * Table names, column names and SQL text come from State.subSequence and TextTable.regionMatches
 * calls rather than literals. insertRecord fills a row's configurable columns from columnDefaults,
 * and updateRecord overwrites them from a caller array; both index columnNames and the value array
 * in parallel. Boolean fields are stored as the integers 1 or 0 and read back as true for any
 * nonzero value.
 */
package com.valrolix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixrilia.zc.ui.State;

public class RecordDatabaseHelper extends SQLiteOpenHelper {

	public final static String reservedText1 = "";
	private final static String reservedText2 = "";
	public final static String reservedText3 = "";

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

	/**
	 * Only the first columnCount entries are written by insertRecord and updateRecord; queryRecord
	 * asks for all of them.
	 */
	public final static String[] columnNames =  new String[] { State.subSequence(3, ""), State.subSequence(1323, ""),
		TextTable.regionMatches("", 96), TextTable.regionMatches("", 315),
		TextTable.regionMatches("", 147), State.subSequence(3, ""),
		TextTable.regionMatches("", 4), State.subSequence(130, ""),
		State.subSequence(3, ""), TextTable.regionMatches("", 55) };

	/**
	 * Bounds the column loops; columnDefaults holds exactly this many values, so columnDefaults[i]
	 * pairs with columnNames[i].
	 */
	public static final int columnCount = 8;
	public final static int[] columnDefaults = new int[] { 17, 19, 16, 18, 20, 21, 0, 22 };
    
    public RecordDatabaseHelper(Context context) {
        // Passes version 1 and a null cursor factory; SQLiteOpenHelper calls onCreate when the
        // database does not exist yet.
        super(context, State.subSequence(41, ""), null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    	// Runs the creation statement in a transaction: if execSQL throws,
    	// setTransactionSuccessful is skipped and endTransaction rolls the work back.
    	db.beginTransaction();
    	try {
	        db.execSQL(State.subSequence(-69, "") +
		        		State.subSequence(27, "") +
		        		TextTable.regionMatches("", 36) + 
		        		State.subSequence(1197, "") +
		        		TextTable.regionMatches("", 41) + 
		        		State.subSequence(5, "") + 
		        		State.subSequence(-27, "") +
		        		TextTable.regionMatches("", 6) +
		        		State.subSequence(232, "") + 
		        		TextTable.regionMatches("", 81) + 
		        		TextTable.regionMatches("", 49) +
		        		TextTable.regionMatches("", 3) + 
		        		TextTable.regionMatches("", 14) +
		        		TextTable.regionMatches("", 5));
	        db.setTransactionSuccessful();
    	} finally {
	        db.endTransaction();
    	}
    }
        
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Queries the record with the given id.
     * @param db A valid database instance. Must not be null.
     * @return A cursor over the configured columns of the matching record.
     */
	public static Cursor queryRecord(SQLiteDatabase db, int id) {
		// The id is passed as a string selection argument; the returned cursor stays open and the
		// caller must close it.
		return db.query(TextTable.regionMatches("", 1599), RecordDatabaseHelper.columnNames, 
				TextTable.regionMatches("", 183), new String[] { Integer.toString(id) }, null, null, null, null);
	}

    public static boolean isRecordEnabled(SQLiteDatabase db, int id) {
		boolean result = false;
		Cursor cursor = db.query(TextTable.regionMatches("", 35), new String[] { State.subSequence(6, "") },
				TextTable.regionMatches("", 111), new String[] { Integer.toString(id) }, null, null, null, null);
		// With no matching row the result stays false; otherwise any nonzero stored value counts
		// as enabled, e.g. a stored 2 gives true.
		if (cursor.moveToFirst()) {
			result = (cursor.getInt(0) != 0);
		}
		cursor.close();
		return result;
	}

	public static boolean isRecordFlagged(SQLiteDatabase db, int id) {
    	boolean result = false;
	    Cursor cursor = db.query(TextTable.regionMatches("", 3339), new String[] { State.subSequence(6, "") },
	    		State.subSequence(55, ""), new String[] { Integer.toString(id) }, null, null, null, null);
	    if (cursor.moveToFirst()) {
	    	result = (cursor.getInt(0) != 0);
	    }
	   	cursor.close();
	    return result;
    }

    /**
	 * Returns the RowID.
	 */
	public static long insertRecord(SQLiteDatabase db, int id) {

		// Puts the id and a zero into one further column, then one default per configurable
		// column, e.g. columnNames[0] gets 17 and columnNames[6] gets 0.
		ContentValues initialValues = new ContentValues();
		initialValues.put(State.subSequence(27, ""), Integer.valueOf(id));
		initialValues.put(TextTable.regionMatches("", 187), Integer.valueOf(0));

		for (int i = 0; i < columnCount; i++) {
			initialValues.put(RecordDatabaseHelper.columnNames[i], Integer.valueOf(RecordDatabaseHelper.columnDefaults[i]));
		}

		// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
		return db.insert(TextTable.regionMatches("", 3), null, initialValues);
	}

	/**
	 * buttonAssign must hold at least columnCount values or the loop throws
	 * ArrayIndexOutOfBoundsException; any values past that are ignored.
	 */
	public static void updateRecord(SQLiteDatabase db, int id, int[] buttonAssign,  boolean isEnabled, boolean isFlagged) {

		ContentValues updateValues = new ContentValues();
		updateValues.put(TextTable.regionMatches("", 3), Integer.valueOf(isEnabled ? 1 : 0)); // Enabled
		updateValues.put(State.subSequence(52, ""), Integer.valueOf(isFlagged ? 1 : 0)); // Flagged

		for (int i = 0; i < columnCount; i++) {
			updateValues.put(columnNames[i], Integer.valueOf(buttonAssign[i]));
		}

		db.update(State.subSequence(32, ""), updateValues, TextTable.regionMatches("", 2915), new String[] { Integer.toString(id) });

	}

    /**
     * Writes 1 for enabled and 0 otherwise into one column of the rows selected by the id.
     */
    public static void setRecordActive(SQLiteDatabase db, int id, boolean enabled) {
    	ContentValues updateValues = new ContentValues();
    	updateValues.put(TextTable.regionMatches("", 4), Integer.valueOf(enabled ? 1 : 0));
	    db.update(TextTable.regionMatches("", 163), updateValues, TextTable.regionMatches("", 4), new String[] { Integer.toString(id) });
	}

	public static void deleteRecord(SQLiteDatabase db, int id) {
		ContentValues deleteValues = new ContentValues();
		deleteValues.put(State.subSequence(2301, ""), Integer.valueOf(id));
		db.delete(TextTable.regionMatches("", 1045), "", new String[] { Integer.toString(id) });
	}

	/**
	 * Stores priority as an integer exactly as given, with no range check.
	 */
	public static void setRecordPriority(SQLiteDatabase db, int id, int priority) {
		ContentValues updateValues = new ContentValues();
	    updateValues.put(TextTable.regionMatches("", 34), Integer.valueOf(priority));
	    db.update(TextTable.regionMatches("", 315), updateValues, State.subSequence(80, ""), new String[] { Integer.toString(id) });
	}
  
}
