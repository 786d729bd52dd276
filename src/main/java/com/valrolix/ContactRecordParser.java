/*
 * Turns the text of a scan result into a ContactRecord by pulling out named, line-based fields.
 * parseRecord requires a fixed prefix, then asks splitFields or firstValue for each field key.
 * splitFields finds the key at a line start, reads name=value parameters before the colon and
 * follows continuation lines. It then decodes the value either as quoted-printable bytes in the
 * given charset or by unfolding lines. Names, addresses and the birthday are post-processed before
 * the record is built.
 */
package com.valrolix;

import com.ixrilia.zc.ui.State;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

public final class ContactRecordParser extends RecordParser {
    private ContactRecordParser() {
    }

    /**
     * Returns null when the scanned text is null or lacks the required prefix. Otherwise any field
     * whose key is absent stays null in the record, and the second ContactRecord argument is
     * always null.
     */
    public static ContactRecord parseRecord(ScanResult data) {
        String content = data.getName();
        if (content == null || !content.startsWith(State.subSequence(40, ""))) {
            return null;
        }
        String[] names = splitFields(ScanResult.regionMatches("", 175), content, true);
        if (names == null) {
            // fallback: rebuild each entry from its semicolon-separated parts
            names = splitFields("", content, true);
            // Each fallback entry is reordered by normalizeParams, e.g. "Doe;John;Q;Dr;Jr" becomes
            // "Dr John Q Doe Jr".
            normalizeParams(names);
        }
        String[] phoneNumbers = splitFields(State.subSequence(-100, ""), content, true);
        String[] emails = splitFields(ScanResult.regionMatches("", -46), content, true);
        // The note is the only field read with trim false, so its surrounding whitespace is kept.
        String note = firstValue(State.subSequence(5, ""), content, false);
        String[] addresses = splitFields(ScanResult.regionMatches("", 146), content, true);
        if (addresses != null) {
            for (int i = 0; i < addresses.length; i++) {
                addresses[i] = replaceSemicolons(addresses[i]);
            }
        }
        String org = firstValue(State.subSequence(3, ""), content, true);
        String birthdayText = firstValue(ScanResult.regionMatches("", 9), content, true);
        // A birthday that fails isValidDate is dropped to null rather than stored as raw text.
        String birthday = !isValidDate(birthdayText) ? null : birthdayText;
        String title = firstValue(ScanResult.regionMatches("", 65), content, true);
        String url = firstValue(State.subSequence(20, ""), content, true);
        return new ContactRecord(names, null, phoneNumbers, emails, note, addresses, org, birthday, title, url);
    }

    /**
     * Collects every value stored under key in text order, or returns null when none is found. A
     * match counts only at the start of the text or right after '\n', and only when ':' or ';'
     * follows the key.
     */
    private static String[] splitFields(String key, String content, boolean trim) {
        Vector result = null;
        int start = 0;
        int length = content.length();
        while (start < length) {
            int index = content.indexOf(key, start);
            if (index < 0) {
                break;
            }
            if (index <= 0 || content.charAt(index - 1) == '\n') {
                start = index + key.length();
                if (start < length && (content.charAt(start) == ':' || content.charAt(start) == ';')) {
                    int indexOfColon = start;
                    while (indexOfColon < length && content.charAt(indexOfColon) != ':') {
                        indexOfColon++;
                    }
                    // A key with no colon after it anywhere ends the whole scan, keeping only the
                    // values found so far.
                    if (indexOfColon == length) {
                        break;
                    }
                    String charset = null;
                    boolean isQp = false;
                    if (indexOfColon > start) {
                        // name=value parameters between the key and the colon
                        start++;
                        // Segments ending at ';' or ':' are read up to and including the colon, so
                        // ";a=b;c=d:" yields "a=b" and "c=d". A segment without '=' is ignored,
                        // and parameter names are matched without regard to case.
                        int i = start;
                        while (true) {
                            if (i > indexOfColon) {
                                break;
                            }
                            if (content.charAt(i) != ';' && content.charAt(i) != ':') {
                                i++;
                            } else {
                                String paramStr = content.substring(start, i);
                                int offset = paramStr.indexOf('=');
                                if (offset >= 0) {
                                    String paramName = paramStr.substring(0, offset);
                                    String paramValue = paramStr.substring(offset + 1);
                                    // One parameter marks the value as quoted-printable when its
                                    // value matches; another supplies the charset name later
                                    // passed to flushBytes.
                                    if (ScanResult.regionMatches("", 1083).equalsIgnoreCase(paramName)) {
                                        if (ScanResult.regionMatches("", 85).equalsIgnoreCase(paramValue)) {
                                            isQp = true;
                                        }
                                    } else if (State.subSequence(975, "").equalsIgnoreCase(paramName)) {
                                        charset = paramValue;
                                    }
                                }
                                i++;
                                start = i;
                            }
                        }
                    }
                    int end = indexOfColon + 1;
                    int lineOff = end;
                    while (true) {
                        lineOff = content.indexOf('\n', lineOff);
                        if (lineOff < 0) {
                            break;
                        }
                        // a line starting with a space or tab continues the value
                        if (lineOff < content.length() - 1 && (content.charAt(lineOff + 1) == ' ' || content.charAt(lineOff + 1) == '\t')) {
                            lineOff += 2;
                            continue;
                        }
                        // a trailing '=' in quoted-printable text is a soft line break
                        if (!isQp || content.charAt(lineOff - 1) != '=' && content.charAt(lineOff - 2) != '=') {
                            break;
                        }
                        // Moves past this newline so the next search finds the following one, and
                        // the soft break joins the next line to the value.
                        lineOff++;
                    }
                    // With no ending newline the value is not collected and scanning stops. A
                    // newline right after the colon means an empty value, which is skipped.
                    if (lineOff < 0) {
                        start = length;
                    } else if (lineOff <= end) {
                        start = lineOff + 1;
                    } else {
                        if (result == null) {
                            result = new Vector(1);
                        }
                        if (content.charAt(lineOff - 1) == '\r') {
                            lineOff--;
                        }
                        String data = content.substring(end, lineOff);
                        if (trim) {
                            data = data.trim();
                        }
                        // Quoted-printable values are decoded to text; other values only have
                        // their folded line breaks removed.
                        result.addElement(isQp ? decodeQuotedPrintable(data, charset) : unfoldLines(data));
                        start = lineOff + 1;
                    }
                }
            } else {
                // The key appeared mid-line, so the search resumes one character later to find a
                // later match at a line start.
                start = index + 1;
            }
        }
        if (result == null || result.isEmpty()) {
            return null;
        }
        return normalizeParamsList(result);
    }

    /**
     * Removes line breaks from a folded value: '\r' is dropped, and '\n' is dropped together with
     * the character after it, so "ab\r\n cd" becomes "abcd".
     */
    private static String unfoldLines(String content) {
        int length = content.length();
        StringBuffer sb = new StringBuffer(length);
        boolean skipNext = false;
        for (int i = 0; i < length; i++) {
            if (skipNext) {
                skipNext = false;
            } else {
                char ch = content.charAt(i);
                switch (ch) {
                    case '\n':
                        skipNext = true;
                        break;
                    case '\r':
                        skipNext = false;
                        break;
                    default:
                        sb.append(ch);
                        skipNext = false;
                        break;
                }
            }
        }
        return sb.toString();
    }

    /**
     * Decodes quoted-printable text. Each "=XY" hex pair becomes one byte in a buffer and line
     * breaks are removed; other characters are copied after any pending bytes are turned into
     * text. For example "a=3Db" gives the byte 3*16+13 = 61 and, in an ASCII-compatible charset,
     * "a=b".
     */
    private static String decodeQuotedPrintable(String content, String encoding) {
        int len = content.length();
        StringBuffer decoded = new StringBuffer(len);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < len; i++) {
            char char1 = content.charAt(i);
            switch (char1) {
                case '\n':
                case '\r':
                    break;
                case '=':
                    // An '=' among the last two characters is dropped. An '=' followed by CR or LF
                    // is a soft break: only the '=' goes here, and the line break is removed on
                    // the next pass.
                    if (i < len - 2) {
                        char1 = content.charAt(i + 1);
                        if (char1 != '\r' && char1 != '\n') {
                            char char2 = content.charAt(i + 2);
                            try {
                                bytes.write(hexDigitValue(char1) * 16 + hexDigitValue(char2));
                            } catch (IllegalArgumentException e) {
                                // invalid hex pairs are dropped
                            }
                            // The two characters after '=' are consumed whether or not they formed
                            // a valid pair.
                            i += 2;
                        }
                    }
                    break;
                default:
                    // Pending bytes are turned into text before each literal character, so a run
                    // of consecutive pairs is decoded as one unit and multi-byte characters stay
                    // whole.
                    flushBytes(bytes, encoding, decoded);
                    decoded.append(char1);
                    break;
            }
        }
        flushBytes(bytes, encoding, decoded);
        return decoded.toString();
    }

    /**
     * Maps one hex digit in either case to 0..15, e.g. 'c' gives 12; any other character throws
     * IllegalArgumentException.
     */
    private static int hexDigitValue(char digit) {
        if (digit >= '0' && digit <= '9') {
            return digit - '0';
        }
        if (digit >= 'A' && digit <= 'F') {
            return (digit - 'A') + 10;
        }
        if (digit >= 'a' && digit <= 'f') {
            return (digit - 'a') + 10;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Appends the pending bytes as text in charSet, or in the platform default when charSet is
     * null or unsupported. It then empties the buffer so the bytes are not appended twice, and
     * does nothing when the buffer is empty.
     */
    private static void flushBytes(ByteArrayOutputStream bytes, String charSet, StringBuffer str) {
        String s;
        if (bytes.size() > 0) {
            byte[] ba = bytes.toByteArray();
            if (charSet == null) {
                s = new String(ba);
            } else {
                try {
                    s = new String(ba, charSet);
                } catch (UnsupportedEncodingException e) {
                    s = new String(ba);
                }
            }
            bytes.reset();
            str.append(s);
        }
    }

    /**
     * Every value under key is still decoded; only the first is returned, or null when there is
     * none.
     */
    public static String firstValue(String key, String content, boolean trim) {
        String[] values = splitFields(key, content, trim);
        return values == null ? null : values[0];
    }

    /**
     * A null date counts as valid. Otherwise the text must satisfy isDigits(date, 8), or be ten
     * characters with '-' at positions 4 and 7 and isDigitsAt true for the runs at 0, 5 and 8.
     */
    private static boolean isValidDate(String date) {
        return date == null || isDigits(date, 8) || (date.length() == 10 && date.charAt(4) == '-' && date.charAt(7) == '-' && isDigitsAt(date, 0, 4) && isDigitsAt(date, 5, 2) && isDigitsAt(date, 8, 2));
    }

    /**
     * Turns each ';' into a space and trims the ends, so "a;b;;c;" becomes "a b  c"; a null input
     * gives null.
     */
    private static String replaceSemicolons(String content) {
        if (content == null) {
            return null;
        }
        int length = content.length();
        StringBuffer sb = new StringBuffer(length);
        for (int i = 0; i < length; i++) {
            char ch = content.charAt(i);
            if (ch == ';') {
                sb.append(' ');
            } else {
                sb.append(ch);
            }
        }
        return sb.toString().trim();
    }

    /**
     * Splits each entry on ';' into at most five parts, the fifth keeping any further semicolons.
     * It rejoins them with spaces in the order 3, 1, 2, 0, 4, skipping absent parts. A ';' at the
     * very start of an entry stops the split, so the whole entry becomes part 0.
     */
    private static void normalizeParams(String[] values) {
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                String value = values[i];
                String[] vParts = new String[5];
                int partIndex = 0;
                int start = 0;
                while (true) {
                    int pos = value.indexOf(';', start);
                    if (pos > 0 && partIndex < vParts.length - 1) {
                        vParts[partIndex] = value.substring(start, pos);
                        partIndex++;
                        start = pos + 1;
                    } else {
                        vParts[partIndex] = value.substring(start);
                        StringBuffer sb = new StringBuffer(100);
                        appendPart(vParts, 3, sb);
                        appendPart(vParts, 1, sb);
                        appendPart(vParts, 2, sb);
                        appendPart(vParts, 0, sb);
                        appendPart(vParts, 4, sb);
                        values[i] = sb.toString().trim();
                        break;
                    }
                }
            }
        }
    }

    private static void appendPart(String[] vParts, int part, StringBuffer sb) {
        if (vParts[part] != null) {
            sb.append(' ').append(vParts[part]);
        }
    }
}
