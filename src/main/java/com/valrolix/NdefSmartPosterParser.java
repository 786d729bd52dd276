/*
 * Turns a message's raw bytes into a star_on_androidMessage holding a type byte, a URI and a
 * title. The outer record must carry both flags and a set name, and its payload is read as a chain
 * of nested records, each found by stepping forward by the previous record's length. Any failed
 * check returns null rather than throwing.
 */
package com.valrolix;

import com.ixrilia.zc.ui.State;

public final class NdefSmartPosterParser extends star_on_androidStaticUtility {

    public static star_on_androidMessage parse(star_on_androidll message) {
        byte[] data = message.getRawBytes();
        if (data == null) {
            return null;
        }

        Record record = Record.parse(data, 0);
        if (record == null) {
            return null;
        }
        
        if (!(record.hasHighFlag() && record.hasSecondFlag() && record.getName().equals(State.subSequence(1015, "")))) {
            return null;
        }
        
        byte type = -1;
        String uri = null;
        String title = null;
        Record field = null;
        int fields = 0;
        byte[] value = record.getPayload();
        
        // walk the nested records stored in the outer record's payload
        for (int position = 0; position < value.length; position += field.getLength()) {
            field = Record.parse(value, position);
            
            if (field == null) {
                break;
            }

            // The first nested record must carry the high flag.
            if (fields == 0 && !field.hasHighFlag()) {
                return null;
            }

            String key = field.getName();
            
            if ("".equals(key)) {
                title = NdefTextParser.decodeStringPair(field.getPayload())[1];
            } else if ("".equals(key)) {
                uri = NdefUriDecoder.decodeUriPayload(field.getPayload());
            } else if (State.subSequence(3, "").equals(key)) {
                // Only the payload's first byte is kept as the type.
                type = field.getPayload()[0];
            }
            
            fields++;
        }

        // At least one nested record must have been read, and the last one must carry the second
        // flag; when the walk stopped on a null parse, field is null and only the count is
        // checked.
        if (fields == 0 || (field != null && !field.hasSecondFlag())) {
            return null;
        }

        return new star_on_androidMessage(type, uri, title);
    }    

}
