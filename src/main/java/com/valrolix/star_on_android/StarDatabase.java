/*
 * Stores one SQLite row per installed application, keyed by its unique URL, and converts each
 * StarAppTag field to a column in toValues and back in readTag. Callers share one helper from
 * getInstance, and every public method is synchronized on it. addApplication stamps the row with
 * the current subscriber id, and readTag compares that id on every read to decide between a full
 * tag and a reduced one. Lists and the ExpansionOption are stored as Java-serialized blobs, int
 * arrays as comma-joined text, and the 32 boolean flags as one packed integer.
 */
package com.valrolix.star_on_android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.telephony.TelephonyManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Registry of the installed applications: one row per application, holding every field of its
 * {@link StarAppTag}. An application bound to a UIM (the subscriber id at install time) is read
 * back as a non-executable tag while another UIM, or none, is in the handset.
 */
public class StarDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "star_apps.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "apps";

    /**
     * The order of these columns must match the uris array in toValues, because both are walked by
     * the same index. deleteApplication also reads cursor columns by position in this order.
     */
    private static final String[] URI_COLUMNS = {
        "uri_jam", "uri_sdf", "uri_jar", "uri_jxe", "uri_scr", "uri_response",
        "uri_ico0", "uri_ico1", "uri_title0", "uri_title1" };

    /**
     * Created lazily by getInstance and then shared by every caller for the life of the process.
     */
    private static StarDatabase instance;

    private final Context context;

    public static synchronized StarDatabase getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the stored context lives as long as this
            // process-wide instance does.
            instance = new StarDatabase(context.getApplicationContext());
        }
        return instance;
    }

    private StarDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The uim column holds the subscriber id captured at install time; it is NULL when none
        // could be read.
        StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT UNIQUE NOT NULL, type INTEGER,"
                + " name TEXT, name_cp TEXT, xjam_path TEXT, size_jar INTEGER, size_scr TEXT,"
                + " draw_width INTEGER, draw_height INTEGER, time_lastmodified INTEGER,"
                + " time_install INTEGER, time_launch INTEGER, freq_launch INTEGER,"
                + " launch_type INTEGER, tst_mode INTEGER, tst_result INTEGER,"
                + " params BLOB, permission_params BLOB, expansion_option BLOB,"
                + " adf_flags BLOB, sdf_flags BLOB, adf_flags_indv BLOB, sdf_flags_indv BLOB,"
                + " app_ver TEXT, profile_ver TEXT, allowed_url TEXT, trusted_apid TEXT,"
                + " message_code TEXT, use_storage INTEGER, downloaded INTEGER, xjam_url TEXT,"
                + " flag_bits INTEGER, sort_index INTEGER, uim TEXT");
        // The URI columns come after the fixed ones, and each holds a Uri in string form.
        for (String column : URI_COLUMNS) {
            sql.append(", ").append(column).append(" TEXT");
        }
        db.execSQL(sql.append(')').toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns every installed application, in installation order; never null.
     */
    public synchronized StarAppTag[] getTagList() {
        ArrayList<StarAppTag> tags = new ArrayList<StarAppTag>();
        // Rows are ordered by the AUTOINCREMENT id, which grows with each insert. A replaced
        // application keeps its id, so it also keeps its place in the list.
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                tags.add(readTag(cursor));
            }
        } finally {
            cursor.close();
        }
        return tags.toArray(new StarAppTag[tags.size()]);
    }

    /**
     * Returns the application installed from the given URL, or null.
     */
    public synchronized StarAppTag getStarAppTag(String url) {
        Cursor cursor = getReadableDatabase().query(TABLE, null, "url = ?", new String[] { url },
                null, null, null);
        try {
            // url is UNIQUE, so at most one row can match.
            return cursor.moveToFirst() ? readTag(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Stores a downloaded application, binding it to the UIM now in the handset. An application
     * from the same URL is replaced, keeping its id. Returns the tag as stored, with its id.
     */
    public synchronized StarAppTag addApplication(StarAppTag tag) {
        ContentValues values = toValues(tag);
        // The subscriber id is read at this moment. If it is null, the row is unbound, and readTag
        // then returns the full tag under any UIM.
        values.put("uim", getUim());
        SQLiteDatabase db = getWritableDatabase();
        // Updating first and inserting only when no row matched keeps the existing id. For
        // example, reinstalling from a URL already stored as id 3 rewrites row 3 in place.
        if (db.update(TABLE, values, "url = ?", new String[] { tag.getUrl() }) == 0) {
            db.insertOrThrow(TABLE, null, values);
        }
        // The row is re-read to pick up the id the database assigned. The result goes through
        // readTag, so the UIM check applies to it as well.
        return getStarAppTag(tag.getUrl());
    }

    /**
     * Stores the individual ADF and SDF flags that the settings dialog edits.
     */
    public synchronized void updateSettings(StarAppTag tag) {
        ContentValues values = new ContentValues();
        // Only these two columns are written; any other change to the tag is not saved here.
        values.put("adf_flags_indv", tag.getAdfFlagsIndv());
        values.put("sdf_flags_indv", tag.getSdfFlagsIndv());
        update(tag, values);
    }

    /**
     * Records a launch: the launch time becomes now and the launch count goes up by one.
     */
    public synchronized void updateHistory(StarAppTag tag) {
        // The in-memory tag is changed as well as the row, so the caller's tag reflects the launch
        // without a re-read.
        tag.setLaunchTime(System.currentTimeMillis());
        tag.setFrequency(tag.getFreqency() + 1);
        ContentValues values = new ContentValues();
        values.put("time_launch", tag.getLaunchTime());
        values.put("freq_launch", tag.getFreqency());
        update(tag, values);
    }

    /**
     * Removes the application's row and the files its tag points to.
     */
    public synchronized void deleteApplication(StarAppTag tag) {
        // The URIs come from the stored row rather than the tag, so this also works for a reduced
        // tag that lacks some URIs.
        Cursor cursor = getReadableDatabase().query(TABLE, URI_COLUMNS, "id = ?",
                new String[] { Integer.toString(tag.getId()) }, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                for (int i = 0; i < URI_COLUMNS.length; i++) {
                    Uri uri = toUri(cursor.getString(i));
                    // Only file-scheme URIs map to a path that can be deleted; URIs with any other
                    // scheme are left alone. The result of delete() is ignored, so a file that is
                    // already gone does not stop the removal.
                    if (uri != null && "file".equals(uri.getScheme())) {
                        new File(uri.getPath()).delete();
                    }
                }
            }
        } finally {
            cursor.close();
        }
        // The row is deleted only after the files, because their URIs are read from the row
        // itself.
        getWritableDatabase().delete(TABLE, "id = ?", new String[] { Integer.toString(tag.getId()) });
    }

    private final void update(StarAppTag tag, ContentValues values) {
        // Matches by id; if the tag's id is not in the table, nothing is written and no error is
        // raised.
        getWritableDatabase().update(TABLE, values, "id = ?", new String[] { Integer.toString(tag.getId()) });
    }

    private final String getUim() {
        try {
            // If this service is unavailable, null is returned. The SecurityException is caught
            // when the app is not allowed to read the subscriber id, which also gives null.
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager != null ? manager.getSubscriberId() : null;
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * Neither id nor uim is set here: the database assigns id, and addApplication adds uim.
     */
    private static ContentValues toValues(StarAppTag tag) {
        ContentValues v = new ContentValues();
        v.put("url", tag.getUrl());
        v.put("type", tag.getAppType());
        v.put("name", tag.getName());
        v.put("name_cp", tag.getCpName());
        v.put("xjam_path", tag.getXJamPath());
        v.put("size_jar", tag.getJarSize());
        // An array such as {102400, 204800} is stored as "102400,204800".
        v.put("size_scr", joinInts(tag.getSpSize()));
        v.put("draw_width", tag.getDrawWidth());
        v.put("draw_height", tag.getDrawHeight());
        v.put("time_lastmodified", tag.getLastModified());
        v.put("time_install", tag.getInstallTime());
        v.put("time_launch", tag.getLaunchTime());
        v.put("freq_launch", tag.getFreqency());
        v.put("launch_type", tag.getLaunchType());
        v.put("tst_mode", tag.getTstMode());
        v.put("tst_result", tag.getTstResult());
        v.put("params", serialize(tag.getParams()));
        v.put("permission_params", serialize(tag.getPermissionParams()));
        v.put("expansion_option", serialize(tag.getExpansionOption()));
        v.put("adf_flags", tag.getAdfFlags());
        v.put("sdf_flags", tag.getSdfFlags());
        v.put("adf_flags_indv", tag.getAdfFlagsIndv());
        v.put("sdf_flags_indv", tag.getSdfFlagsIndv());
        v.put("app_ver", tag.getAppVersion());
        v.put("profile_ver", tag.getProfile());
        v.put("allowed_url", tag.getAllowLaunchedURL());
        v.put("trusted_apid", tag.getTrustedAPID());
        v.put("message_code", tag.getMessageCode());
        // Booleans are stored as 1 or 0, and readTag treats any non-zero value as true.
        v.put("use_storage", tag.getUseStorage() ? 1 : 0);
        v.put("downloaded", tag.isDownloaded() ? 1 : 0);
        v.put("xjam_url", tag.getXJamUrl());
        int flagBits = 0;
        // Each set flag key becomes the bit at that position. For example, flags 0 and 3 give 1 +
        // 8 = 9. Key 31 sets the sign bit, and the value still round-trips as an int.
        for (int key = 0; key < 32; key++) {
            if (tag.getFlag(key)) {
                flagBits |= 1 << key;
            }
        }
        v.put("flag_bits", flagBits);
        v.put("sort_index", tag.getSortIndex());
        // These entries line up one-for-one with URI_COLUMNS.
        Uri[] uris = { tag.getJamUri(), tag.getSdfUri(), tag.getJarUri(), tag.getJxeUri(), tag.getScrUri(),
            tag.getResponseUri(), tag.getIconUri(0), tag.getIconUri(1), tag.getTitleUri(0), tag.getTitleUri(1) };
        for (int i = 0; i < URI_COLUMNS.length; i++) {
            v.put(URI_COLUMNS[i], uris[i] != null ? uris[i].toString() : null);
        }
        return v;
    }

    @SuppressWarnings("unchecked")
    private final StarAppTag readTag(Cursor c) {
        // The queries that reach this method use a null projection, so every column named here
        // exists.
        int id = c.getInt(c.getColumnIndexOrThrow("id"));
        String name = string(c, "name");
        String url = string(c, "url");
        String uim = string(c, "uim");
        // A NULL stored UIM matches any handset. Otherwise a different or missing subscriber id
        // produces a tag built only from the id, name, URL and the jam, jar, jxe and scr URIs, and
        // every other column is ignored. For example, stored "A" with no UIM present makes getUim
        // return null, the strings are not equal, and the reduced tag is returned.
        if (uim != null && !uim.equals(getUim())) {
            return new StarAppTag(id, name, url, uri(c, "uri_jam"), uri(c, "uri_jar"), uri(c, "uri_jxe"),
                    uri(c, "uri_scr"));
        }
        StarAppTag tag = new StarAppTag(id, integer(c, "type"), name, url, string(c, "xjam_path"),
                uri(c, "uri_jam"), uri(c, "uri_sdf"), uri(c, "uri_jar"), uri(c, "uri_jxe"), uri(c, "uri_scr"),
                uri(c, "uri_response"), integer(c, "size_jar"), splitInts(string(c, "size_scr")),
                new int[] { integer(c, "draw_width"), integer(c, "draw_height") },
                c.getLong(c.getColumnIndexOrThrow("time_lastmodified")));
        tag.setCpName(string(c, "name_cp"));
        tag.setIconUris(new Uri[] { uri(c, "uri_ico0"), uri(c, "uri_ico1") });
        tag.setTitleUris(new Uri[] { uri(c, "uri_title0"), uri(c, "uri_title1") });
        tag.setInstallTime(c.getLong(c.getColumnIndexOrThrow("time_install")));
        tag.setLaunchTime(c.getLong(c.getColumnIndexOrThrow("time_launch")));
        tag.setFrequency(c.getLong(c.getColumnIndexOrThrow("freq_launch")));
        tag.setLaunchType(integer(c, "launch_type"));
        tag.setTstMode(integer(c, "tst_mode"));
        tag.setTstResult(integer(c, "tst_result"));
        // These unchecked casts rely on toValues having serialized exactly these types. An
        // unreadable blob makes deserialize throw IllegalStateException.
        tag.setParams((ArrayList<String[]>) deserialize(blob(c, "params")));
        tag.setPermissionParams((ArrayList<String[]>) deserialize(blob(c, "permission_params")));
        tag.setExpansionOption((ExpansionOption) deserialize(blob(c, "expansion_option")));
        tag.setAdfFlags(blob(c, "adf_flags"));
        tag.setSdfFlags(blob(c, "sdf_flags"));
        tag.setAdfFlagsIndv(blob(c, "adf_flags_indv"));
        tag.setSdfFlagsIndv(blob(c, "sdf_flags_indv"));
        tag.setAppVersion(string(c, "app_ver"));
        tag.setProfile(string(c, "profile_ver"));
        tag.setAllowLaunchedURL(string(c, "allowed_url"));
        tag.setTrustedAPID(string(c, "trusted_apid"));
        tag.setMessageCode(string(c, "message_code"));
        tag.setUseStorage(integer(c, "use_storage") != 0);
        tag.setDownloaded(integer(c, "downloaded") != 0);
        tag.setXJamUrl(string(c, "xjam_url"));
        // This reverses the packing in toValues: 9 turns on flags 0 and 3. setFlag is only called
        // for bits that are set.
        int flagBits = integer(c, "flag_bits");
        for (int key = 0; key < 32; key++) {
            if ((flagBits & (1 << key)) != 0) {
                tag.setFlag(key);
            }
        }
        tag.setSortIndex(integer(c, "sort_index"));
        return tag;
    }

    private static String string(Cursor c, String column) {
        // SQL NULL comes back as a null String.
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    private static int integer(Cursor c, String column) {
        return c.getInt(c.getColumnIndexOrThrow(column));
    }

    private static byte[] blob(Cursor c, String column) {
        return c.getBlob(c.getColumnIndexOrThrow(column));
    }

    private static Uri uri(Cursor c, String column) {
        // A NULL column yields a null Uri, because toUri returns null for null input.
        return toUri(string(c, column));
    }

    private static Uri toUri(String value) {
        return value != null ? Uri.parse(value) : null;
    }

    /**
     * A null array is stored as NULL, while an empty array becomes "", which splitInts reads back
     * as null.
     */
    private static String joinInts(int[] values) {
        if (values == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            sb.append(i > 0 ? "," : "").append(values[i]);
        }
        return sb.toString();
    }

    private static int[] splitInts(String value) {
        if (value == null || value.length() == 0) {
            return null;
        }
        // Integer.parseInt throws NumberFormatException if any part is not a decimal integer.
        String[] parts = value.split(",");
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Integer.parseInt(parts[i]);
        }
        return values;
    }

    /**
     * A null object is stored as NULL. An IOException, such as one for a non-serializable element,
     * is rethrown unchecked as IllegalArgumentException.
     */
    private static byte[] serialize(Object object) {
        if (object == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * A NULL blob gives null. A corrupt stream or an unknown class is rethrown as
     * IllegalStateException.
     */
    private static Object deserialize(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            return new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
