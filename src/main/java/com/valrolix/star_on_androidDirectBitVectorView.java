/*
 * Passes the bit vector to its superclass and overrides two hooks: mapIndex returns each index
 * unchanged, and appendLabel appends one fixed string whatever the index.
 */
package com.valrolix;

public final class star_on_androidDirectBitVectorView extends star_on_androidFixedLengthDecoder {
    
    public star_on_androidDirectBitVectorView(star_on_androidBitVector matrix) {
        super(matrix);
    }

    @Override
    public int mapIndex(int i) {
        return i;
    }

    @Override
    public void appendLabel(StringBuffer result, int i) {
        result.append(com.ixrilia.zc.ui.State.subSequence(527,""));
    }
}
