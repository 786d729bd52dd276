/*
 * Packs segment values into one bit vector, twelve bits per value with the most significant bit
 * first. The first segment gives only its right value. Each later segment gives its left value,
 * then its right value when it has one, and a single running index carries the write position
 * across all three loops.
 */
package com.valrolix;

import java.util.Vector;

public final class star_on_androidBitStreamBuilder {
    private star_on_androidBitStreamBuilder() {
    }

    public static star_on_androidBitVector buildBitStream(Vector segments) {
        // Counts the values: three segments give 3*2-1 = 5 values, or 4 when the last right is
        // null, so the vector holds 60 or 48 bits.
        int numBits = segments.size() * 2 - 1;
        if (((star_on_androidSegment)segments.lastElement()).getRight() == null) {
            numBits--;
        }

        star_on_androidBitVector bitStream = new star_on_androidBitVector(numBits * 12);

        int index = 0;
        int value = ((star_on_androidSegment)segments.elementAt(0)).getRight().getValue();

        for (int bit = 11; bit >= 0; bit--, index++) {
            if ((value & (1 << bit)) != 0) {
                bitStream.setBit(index);
            }
        }

        for (int i = 1; i < segments.size(); i++) {
            value = ((star_on_androidSegment)segments.elementAt(i)).getLeft().getValue();

            for (int bit = 11; bit >= 0; bit--, index++) {
                if ((value & (1 << bit)) != 0) {
                    bitStream.setBit(index);
                }
            }

            star_on_androidSegment segment = (star_on_androidSegment)segments.elementAt(i);
            if (segment.getRight() != null) {
                value = segment.getRight().getValue();

                for (int bit = 11; bit >= 0; bit--, index++) {
                    if ((value & (1 << bit)) != 0) {
                        bitStream.setBit(index);
                    }
                }
            }
        }

        return bitStream;
    }
}
