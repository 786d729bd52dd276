/*
 * Computes Reed-Solomon check symbols over the one field the constructor accepts. Generator
 * polynomials are built on demand and cached by degree in a Vector that starts with the constant
 * 1. encode picks the generator whose degree equals the number of check symbols and writes the
 * division remainder into the tail of the array.
 */
package com.valrolix;

import com.ixrilia.zc.ui.State;

import java.util.Vector;

public final class ReedSolomonEncoder {
    private final GaloisField field;
    private final Vector generators;

    public ReedSolomonEncoder(GaloisField field) {
        if (!GaloisField.FIELD_256.equals(field)) {
            throw new IllegalArgumentException(TextTable.regionMatches("", 4));
        }
        this.field = field;
        this.generators = new Vector();
        this.generators.addElement(new GaloisPolynomial(field, new int[]{1}));
    }

    private final GaloisPolynomial getGenerator(int i) {
        GaloisPolynomial g;
        // Each missing generator is the previous one multiplied by a degree-one factor with
        // coefficients 1 and exp(idx-1). For example, with only entry 0 cached, getGenerator(2)
        // multiplies by {1, exp(0)} and then by {1, exp(1)}, storing entries 1 and 2.
        if (i >= this.generators.size()) {
            g = (GaloisPolynomial) this.generators.elementAt(this.generators.size() - 1);
            int idx = this.generators.size();
            while (idx <= i) {
                g = g.multiply(new GaloisPolynomial(this.field, new int[]{1, this.field.exp(idx - 1)}));
                this.generators.addElement(g);
                idx++;
            }
        }
        return (GaloisPolynomial) this.generators.elementAt(i);
    }

    // Replaces the last i entries of arr with the check symbols for the entries before them.
    public void encode(int[] arr, int i) {
        if (i == 0) {
            throw new IllegalArgumentException(TextTable.regionMatches("", 104));
        }
        int len = arr.length - i;
        if (len <= 0) {
            throw new IllegalArgumentException(State.subSequence(87, ""));
        }
        GaloisPolynomial g = getGenerator(i);
        int[] infoArr = new int[len];
        System.arraycopy(arr, 0, infoArr, 0, len);
        GaloisPolynomial info = new GaloisPolynomial(this.field, infoArr);
        // Shifting the data up by i positions leaves room for i check symbols, which are the
        // remainder after dividing by the generator.
        info = info.multiplyByMonomial(i, 1);
        GaloisPolynomial[] parts = info.divide(g);
        int[] remainder = parts[1].getCoefficients();
        // The remainder can have fewer than i coefficients. For example, with i = 10 and a
        // remainder of length 8, two zeros are written first and then the 8 coefficients.
        int padAmount = i - remainder.length;
        for (int idx = 0; idx < padAmount; idx++) {
            arr[len + idx] = 0;
        }
        System.arraycopy(remainder, 0, arr, len + padAmount, remainder.length);
    }
}
