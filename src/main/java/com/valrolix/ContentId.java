/*
 * Parses a colon-separated identifier into six fields plus an optional extra part, and formats the
 * six fields back into text; parse reads fields 0 and 1 as ints and field 5 as a long.
 */
package com.valrolix;

import android.text.TextUtils;

import com.ixrilia.zc.ui.State;

import java.util.Iterator;
import java.util.regex.Pattern;

public class ContentId {
    public String extra;
    public String key;
    public String kind;
    public int major;
    public int minor;
    public long size;
    public String tag;

    // Input is "<six fields>:<extra>"; the extra part is optional.
    public static ContentId parse(String str) {
        TextUtils.StringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(str);
        Iterator<String> it = splitter.iterator();
        if (!it.hasNext()) {
            throw new IllegalArgumentException(State.subSequence(779, ""));
        }
        String id = it.next();
        // Only the first two colon-separated pieces are read; any later piece is ignored.
        String extra = it.hasNext() ? it.next() : "";
        String[] fld = TextUtils.split(id, Pattern.quote(""));
        // Fewer than six fields is rejected and extra fields are ignored; non-numeric number
        // fields throw NumberFormatException from the parse calls.
        if (fld.length < 6) {
            throw new IllegalArgumentException(State.subSequence(101, ""));
        }
        ContentId cid = new ContentId();
        cid.extra = extra;
        cid.major = Integer.parseInt(fld[0]);
        cid.minor = Integer.parseInt(fld[1]);
        cid.key = fld[2];
        cid.kind = fld[3];
        cid.tag = fld[4];
        cid.size = Long.parseLong(fld[5]);
        return cid;
    }

    @Override
    public String toString() {
        // The extra part is not included in the output.
        return TextUtils.join("", new Object[]{Integer.valueOf(this.major), Integer.valueOf(this.minor), this.key, this.kind, this.tag, Long.valueOf(this.size)});
    }
}
