package com.valrolix;

/**
 * Reads the payload of an NDEF URI record: an identifier code for a standard prefix, then the rest of the URI.
 */
public final class NdefUriDecoder extends star_on_androidStaticUtility {

    /** The URI prefixes of the NFC Forum URI record type, by identifier code. */
    private static final String[] URI_PREFIXES = { null, "http://www.", "https://www.", "http://", "https://", "tel:",
            "mailto:", "ftp://anonymous:anonymous@", "ftp://ftp.", "ftps://", "sftp://", "smb://", "nfs://", "ftp://",
            "dav://", "news:", "telnet://", "imap:", "rtsp://", "urn:", "pop:", "sip:", "sips:", "tftp:", "btspp://",
            "btl2cap://", "btgoep://", "tcpobex://", "irdaobex://", "file://", "urn:epc:id:", "urn:epc:tag:",
            "urn:epc:pat:", "urn:epc:raw:", "urn:epc:", "urn:nfc:" };

    private NdefUriDecoder() {
    }

    public static String decodeUriPayload(byte[] payload) {
        // Masked to 0 to 255, so a code byte of 0x80 or above isn't negative.
        int code = payload[0] & 0xff;
        // Code 0, or a code past the table, adds no prefix; code 5 prefixes "tel:".
        String prefix = code < URI_PREFIXES.length ? URI_PREFIXES[code] : null;
        // An empty payload throws ArrayIndexOutOfBoundsException at payload[0].
        String rest = star_on_androidByteStrings.decodeBytes(payload, 1, payload.length - 1, "UTF-8");
        return prefix == null ? rest : prefix + rest;
    }
}
