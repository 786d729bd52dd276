package com.ixrilia.util;

import com.valrolix.star_on_androidll;
import com.ixrilia.zc.ui.State;

import java.io.IOException;
import java.io.InputStream;

/**
 * Helper class to read in strings from a resource file. Format of the resource file is as follows:
 * <ul>
 * <li> Empty lines are ignored.
 * <li> Each remaining line is one string value; values are numbered in order starting with 0.
 * <li> Characters are escaped with back slash ('\') character.
 * <li> Positional arguments are specified as:<br>'%n' where n is the argument number smaller than
 * the argument array (starting with 0): %0.
 * </ul>
 */
public final class Strings {

    /* The current singleton object. */
    private static Strings instance;

    /* The name of the resource containing the strings. */
    private static String resourceName = null;

    /* The encoding of the resoruce containing the strings. */
    private static String resourceEncoding = null;

    /* The collection of values loaded from the resource. */
    private String[] values;

    /**
     * Sets the name of the resource that is to be used for localization resources.
     *
     * @param resourceName
     *            The name of the resource to be loaded by <code>getStrings()</code> and at other
     *            locations. A value of <code>null</code> causes a default naming scheme to be
     *            used.
     */
    public static void setResourceName(String resourceName) {
        Strings.resourceName = resourceName;
    }

    /**
     * Gets the resource name last set by the method <code>setResourceName()</code>.
     *
     * @return The resource name last set. A value of <code>null</code> indicates that no resource
     *         name has been set and a default naming scheme is to be used.
     */
    public static String getResourceName() {
        return resourceName;
    }

    /**
     * Sets the encoding of the resource file containing strings.
     * @param resourceEncoding The encoding of the resoruce containing strings
     */
    public static void setResourceEncoding(String resourceEncoding) {
        Strings.resourceEncoding = resourceEncoding;
    }

    /**
     * Gets the encoding of the resource file containing strings.
     * @return The encoding of the resource containing strings
     */
    public static String getResourceEncoding() {
        return resourceEncoding;
    }

    private static final int INITIAL_BYTE_BUFFER_SIZE = 1024;

    private static final int BUFFER_CAPACITY_INCREMENT = 512;

    private static final char CARRIAGE_RETURN_CHAR = '\r';

    private static final char LINE_FEED_CHAR = '\n';

    private static final char ESCAPE_CHAR = '\\';

    private static final char VARIABLE_CHAR = '%';

    private static final String DEFAULT_LOCALE_NAME = "";

    private static final String LOCALE_RESOURCE_FILE_PREFIX = "";

    private static final String LOCALE_RESOURCE_FILE_EXTENSION = "";

    private Strings(String[] values) {
        this.values = values;
    }

    /**
     * Reloads the string values from the string source. Typically used in conjunction with the
     * <code>setResourceName</code> method to load a new set of strings for a specific locale.
     */
    public void reload() {
        values = Strings.createNewStrings().values;
    }

    /**
     * Get a specific string.
     */
    public String get(int identifier, Object[] objects) {
        if (identifier >= 0 && identifier < values.length) {
            String value = values[identifier];

            if (value != null) {
                StringBuffer valueBuffer = new StringBuffer();

                for (int i = 0; i < value.length(); i++) {
                    char ch = value.charAt(i);

                    if (ch == ESCAPE_CHAR) {
                        /* The next char gets added to the string. */
                        i++;
                        ch = value.charAt(i);
                        valueBuffer.append(ch);
                    } else if (ch == VARIABLE_CHAR) {
                        /* read number */
                        StringBuffer numBuffer = new StringBuffer();

                        for (int j = i + 1; j < value.length(); j++, i++) {
                            ch = value.charAt(j);

                            if (Character.isDigit(ch)) {
                                numBuffer.append(ch);
                            } else {
                                break;
                            }
                        }

                        int varNum = Integer.parseInt(numBuffer.toString());

                        if (objects == null) {
                            throw new ArrayIndexOutOfBoundsException();
                        }

                        /* add variable */
                        valueBuffer.append(objects[varNum]);
                    } else {
                        /* normal character */
                        valueBuffer.append(ch);
                    }
                }

                return valueBuffer.toString();
            }
        }

        return null;
    }

    /**
     * Get a specific string with out specifying objects to replace the variables. This is the same
     * as calling get(identifier, null).
     */
    public String get(int identifier) {
        return get(identifier, (Object[]) null);
    }

    /**
     * Get a specific string.
     */
    public String get(int identifier, int[] ints) {
        Object[] array = null;

        if (ints != null) {
            array = new Object[ints.length];

            for (int i = 0; i < ints.length; i++) {
                array[i] = new Integer(ints[i]);
            }
        }

        return get(identifier, array);
    }

    /**
     * Gets the current singleton <code>Strings</code>.
     */
    public static Strings getStrings() {
        if (instance == null) {
            instance = createNewStrings();
        }

        return instance;
    }

    private static Strings createNewStrings() {
        String resName = getResourceName();
        try {
            if (resName == null) {
                return createFromResource(localeToResource(
                        State.subSequence(32, "")).replace('_', '-'));
            }
            return createFromResource(resName);
        }
        catch (IOException e) {
            throw new RuntimeException();
        }
    }

    private static Strings createFromResource(String resourceName)
            throws IOException {
        return createFromString(readResourceFully(resourceName, resourceEncoding));
    }

    private static Strings createFromString(String strings) {
        String[] vals = parseStrings(strings, 0, 0);
        return new Strings(vals);
    }


    /**
     * Parses a <code>String</code> containing a list of values into a list
     * of <code>String</code>s.
     *
     * @return An array of Strings.
     */
    private static final String[] parseStrings(String strings, int start,
            int count) {
        String[] values;
        char ch;
        int length;
        int valueLength;

        if (start < strings.length()) {
            length = 0;
            ch = 0;
            for (int i = start; i < strings.length(); i++, length++) {
                char next = strings.charAt(i);
                if (next == LINE_FEED_CHAR) {
                    break;
                }
                ch = next;
            }
            valueLength = length;
            if (ch == CARRIAGE_RETURN_CHAR) {
                valueLength--; // don't count the cr
            }
            if (valueLength > 0) {
                count++;
            }
            values = parseStrings(strings, start + length + 1, count);
            if (valueLength > 0) {
                values[count - 1] = strings.substring(start, start + valueLength)
                        .intern();
            }
        } else {
            values = new String[count];
        }

        return values;
    }


    /**
     * Reads a resource fully using the given encoding, or the platform
     * default when the encoding is <code>null</code>.
     */
    private static String readResourceFully(String resourceName, String encoding)
            throws IOException {
        InputStream in = Strings.class.getResourceAsStream(resourceName);
        if (in == null) {
            throw new IOException();
        }
        String resource = readInputStreamFully(in, encoding);
        try {
            in.close();
        }
        catch (IOException e) {
            // Do nothing.
        }
        return resource;
    }

    /**
     * Reads an <code>InputStream</code> fully and decodes it with the given
     * character encoding.
     *
     * @return An <code>String</code> containing the stream source.
     */
    private static String readInputStreamFully(InputStream in, String encoding)
            throws IOException {

        byte[] buffer = new byte[INITIAL_BYTE_BUFFER_SIZE];
        int length = 0;
        int i;

        while ((i = in.read()) >= 0) {
            if (length >= buffer.length) {
                byte[] tmpBuffer = new byte[buffer.length
                        + BUFFER_CAPACITY_INCREMENT];
                System.arraycopy(buffer, 0, tmpBuffer, 0, buffer.length);
                buffer = tmpBuffer;
            }

            buffer[length++] = (byte) (0xFF & i);
        }
        in.close();
        if (encoding == null) {

            return new String(buffer, 0, length);
        }

        return new String(buffer, 0, length, encoding);
    }

    private static String localeToResource(String locale) {
        return star_on_androidll.regionMatches("", 55) + locale + State.subSequence(119, "");
    }

    public boolean isLocaleAvailable(String locale) {
        InputStream in = Strings.class.getResourceAsStream(localeToResource(locale));
        if (in == null) {
            return false;
        }
        try {
            in.close();
        }
        catch (IOException e) {
            // Do nothing.
        }
        return true;
    }

    public void setLocale(String locale) throws IllegalArgumentException {
        if (!isLocaleAvailable(locale)) throw new IllegalArgumentException();
        setResourceName(localeToResource(locale));
        reload();
    }

    public String getLocale() {
        String name = getResourceName();

        if (name == null) return State.subSequence(35, "");

        return name.substring(star_on_androidll.regionMatches("", 40).length(), name.length() - State.subSequence(5, "").length());
    }
}
