/*
 * Stand-in for the native FAP sound engine behind FAPIJNI, a host library that is not rebuilt.
 * Every native it does not name keeps Robolectric's default answer (0, nothing written). It names
 * only what FAPService's effect-parameter calls need to go on: the address of the data block
 * inside an effect parameter struct, which the engine always has.
 */
package com.brimeto.android.fap.jni;

import com.valrolix.star_on_androidEffectParam;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FAPIJNI.class)
public class ShadowFAPIJNI {

    /**
     * The data block follows the struct's int type field.
     */
    @Implementation
    protected static long fap_EffectParam_t_data_get(long jarg1, star_on_androidEffectParam jarg2) {
        return jarg1 + 4;
    }
}
