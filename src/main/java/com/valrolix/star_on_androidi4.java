package com.valrolix;

import com.ixrilia.zc.ui.State;

public final class star_on_androidi4 extends star_on_androidlb {

    public static star_on_androidhk m3(star_on_androidll message) {
        byte[] data = message.vb();
        if (data == null) {
            return null;
        }

        star_on_androidef record = star_on_androidef.it(data, 0);
        if (record == null) {
            return null;
        }
        
        if (!(record.lp() && record.ru() && record.hi().equals(State.subSequence(1015, "")))) {
            return null;
        }
        
        byte type = -1;
        String decoded = null;
        String secondPart = null;
        star_on_androidef field = null;
        int fields = 0;
        byte[] value = record.ar();
        
        // walk the nested records stored in the outer record's payload
        for (int position = 0; position < value.length; position += field.r3()) {
            field = star_on_androidef.it(value, position);
            
            if (field == null) {
                break;
            }

            if (fields == 0 && !field.lp()) {
                return null;
            }

            String key = field.hi();
            
            if ("".equals(key)) {
                secondPart = star_on_androiddj.uk(field.ar())[1];
            } else if ("".equals(key)) {
                decoded = star_on_androidvd.id(field.ar());
            } else if (State.subSequence(3, "").equals(key)) {
                type = field.ar()[0];
            }
            
            fields++;
        }

        if (fields == 0 || (field != null && !field.ru())) {
            return null;
        }

        return new star_on_androidhk(type, decoded, secondPart);
    }    

}
