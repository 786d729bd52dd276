package com.ixrilia.zc;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.valrolix.star_on_androidll;
import com.ixrilia.zc.ui.State;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An implementation of <code>IStorage</code> for mobile applications.
 *
 * This implementation only allows you to save the Ixrilia associated with an application
 * and allows at most 1 ixrilia to be connected to at a time.
 */
public final class AndroidApplicationStorage implements IStorage {

    // Property names.
    private static final String AUTO_CONNECT_ENABLED_PROPERTY = "";

    private static final char SEPARATOR_CHAR = '|';
    private static final char ESCAPE_CHAR = '\\';
    private static final String LAST_IXRILIA_PREFIX = "";
    private static final String TAG = "";
    private static final String IXRILIA_PREFERENCE_FILE = "";

    private static final Hashtable<Context, AndroidApplicationStorage> storages =
        new Hashtable<Context, AndroidApplicationStorage>();

    public static IStorage getStorage(Context context) {
        if (!storages.containsKey(context)) {
            AndroidApplicationStorage storage = new AndroidApplicationStorage(context);
            storages.put(context, storage);
        }

        return storages.get(context);
    }

    private final SharedPreferences preferences;

    /**
     * Creates a new <code>AndroidApplicationStorage</code> that uses
     * <code>Context</code> to store information in.
     *
     * @param context mobile context that the settings should be persisted to.
     */
    private AndroidApplicationStorage(Context context) {
        preferences = context.getSharedPreferences(State.subSequence(133, ""), 0);
    }

    /**
     * Gets the last connected stream connector.
     *
     * @return last connected stream connector or <code>null</code> when the
     *         connector is not stored or not retrievable
     */
    public IStreamConnector getLastStreamConnector(int ixriliaIndex) {
        // For now, we only "remember" the last Ixrilia to which the user was connected.
        IStreamConnector ret = null;

        String line = preferences.getString(State.subSequence(14, "") + ixriliaIndex, null);

        if (line != null) {
            int idx = line.indexOf(SEPARATOR_CHAR);
            while (true) {
                if (idx == -1) {
                    break; // Exit the loop.
                }
                if (idx != 0) {
                    // The separator is escaped when an odd number of escape characters stand
                    // before it.
                    int escapes = 0;
                    while (escapes < idx && line.charAt(idx - 1 - escapes) == ESCAPE_CHAR) {
                        escapes++;
                    }
                    if (escapes % 2 == 1) {
                        // Keep looking ...
                        idx = line.indexOf(SEPARATOR_CHAR, idx + 1);
                        continue;
                    }
                }
                if (idx < line.length()) {
                    String name = decode(line.substring(0, idx));
                    String uri = decode(line.substring(idx + 1));
                    ret = DeviceFactory.getStreamConnector(name, uri);
                    break; // Exit the loop.
                }
            }

        }

        return ret;
    }

    /**
     * Gets a list of quick stream connectors.
     *
     * @return vector of <code>IStreamConnector</code>s that can be quickly
     *         instantiated.
     */
    public Vector<IStreamConnector> getQuickStreamConnectorList() {
        return new Vector<IStreamConnector>();
    }

    public boolean isAutoConnectEnabled() {
        return preferences.getBoolean(State.subSequence(585, ""), true);
    }

    public void setAutoConnectEnabled(boolean autoConnect) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(star_on_androidll.regionMatches("", 58), autoConnect);
        edit.commit();
    }

    /**
     * Stores a reference to the last stream connector type successfully
     * associated with the application. Depending on the implementation,
     * previous reference may be overwritten or ignored.
     *
     * @param connector
     *            - reference to the stream connector or <code>null</code> when
     *            the connector is to be removed
     */
    public void setLastStreamConnector(int ixriliaIndex, IStreamConnector connector) {

        String key = State.subSequence(175, "") + ixriliaIndex;

        if (connector == null) {
            // Remove the property.
            preferences.edit().remove(key).commit();
        } else {
            try {
                StringBuffer buffer = new StringBuffer();
                buffer.append(encode(connector.getName())).append(
                        SEPARATOR_CHAR).append(encode(connector.getUri()));

                preferences.edit().putString(key, buffer.toString()).commit();
            } catch (IOException e) {
                // When there is a problem like that, just don't save.
                Log
                        .e(star_on_androidll.regionMatches("", 118),
                                "", e);
            }

        }
    }

    /**
     * Decodes a string.
     *
     * @return The decoded string.
     */
    private static String decode(String str) {
        // Drop the escape characters.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            int ch = str.charAt(i);
            if (ch == ESCAPE_CHAR) {
                ch = str.charAt(++i);
            }
            buffer.append((char) ch);
        }
        return buffer.toString();
    }

    /**
     * Escapes a given string.
     *
     * @return The encoded string
     */
    private static String encode(String str) {
        // Check for characters that need to be escaped.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            int ch = str.charAt(i);
            switch (ch) {
            case ESCAPE_CHAR:
            case SEPARATOR_CHAR:
                // Append the escape character.
                buffer.append(ESCAPE_CHAR);
                break;
            }
            buffer.append((char) ch);
        }
        return buffer.toString();
    }
}
