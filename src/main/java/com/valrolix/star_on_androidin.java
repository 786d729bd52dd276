package com.valrolix;

import com.ixrilia.zc.ui.State;

public final class star_on_androidin {
	private final star_on_androidej ej;
	private final int[] ef;

	public star_on_androidin(star_on_androidej field, int[] coefficients) {
		if (coefficients == null || coefficients.length == 0) {
			throw new IllegalArgumentException();
		}
		this.ej = field;
		int coefficientsLength = coefficients.length;
		if (coefficientsLength > 1 && coefficients[0] == 0) {
			// Leading term must be non-zero for anything except the constant polynomial "0"
			int firstNonZero = 1;
			while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
				firstNonZero++;
			}
			if (firstNonZero == coefficientsLength) {
				this.ef = field.xc().ef;
			}
			else {
				this.ef = new int[coefficientsLength - firstNonZero];
				System.arraycopy(coefficients, firstNonZero, this.ef, 0, 
						this.ef.length);
			}
		}
		else {
			this.ef = coefficients;
		}
	}

	public final int[] sw() {
		return ef;
	}

	/**
	 *
	 * @return degree of this polynomial
	 */
	public final int xz() {
		return ef.length - 1;
	}

	/**
	 *
	 * @return true iff this polynomial is the monomial "0"
	 */
	public final boolean n3() {
		return ef[0] == 0;
	}

	/**
	 *
	 * @return coefficient of x^degree term in this polynomial
	 */
	public final int sq(int degree) {
		return ef[ef.length - 1 - degree];
	}

	/**
	 *
	 * @return evaluation of this polynomial at a given point
	 */
	public final int d5(int a) {
		if (a == 0) {
			// Just return the x^0 coefficient
			return sq(0);
		}
		int size = ef.length;
		if (a == 1) {
			// Just the sum of the coefficients
			int result = 0;
			for (int i = 0; i < size; i++) {
				result = star_on_androidej.nn(result, ef[i]);
			}
			return result;
		}
		int result = ef[0];
		for (int i = 1; i < size; i++) {
			result = star_on_androidej.nn(ej._6(a, result), ef[i]);
		}
		return result;
	}

	public final star_on_androidin bh(star_on_androidin other) {
		if (!ej.equals(other.ej)) {
			throw new IllegalArgumentException(star_on_androidll.regionMatches("", 285));
		}
		if (n3()) {
			return other;
		}
		if (other.n3()) {
			return this;
		}

		int[] smallerCoefficients = this.ef;
		int[] largerCoefficients = other.ef;
		if (smallerCoefficients.length > largerCoefficients.length) {
			int[] temp = smallerCoefficients;
			smallerCoefficients = largerCoefficients;
			largerCoefficients = temp;
		}
		int[] sumDiff = new int[largerCoefficients.length];
		int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
		System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);
		for (int i = lengthDiff; i < largerCoefficients.length; i++) {
			sumDiff[i] = star_on_androidej.nn(smallerCoefficients[i - lengthDiff], largerCoefficients[i]);
		}

		return new star_on_androidin(ej, sumDiff);
	}

	public final star_on_androidin qa(star_on_androidin other) {
		if (!ej.equals(other.ej)) {
			throw new IllegalArgumentException(star_on_androidll.regionMatches("", 5));
		}
		if (n3() || other.n3()) {
			return ej.xc();
		}
		int[] aCoefficients = this.ef;
		int aLength = aCoefficients.length;
		int[] bCoefficients = other.ef;
		int bLength = bCoefficients.length;
		int[] product = new int[aLength + bLength - 1];
		for (int i = 0; i < aLength; i++) {
			int aCoeff = aCoefficients[i];
			for (int j = 0; j < bLength; j++) {
				product[i + j] = star_on_androidej.nn(product[i + j],
						ej._6(aCoeff, bCoefficients[j]));
			}
		}
		return new star_on_androidin(ej, product);
	}

	public final star_on_androidin vt(int scalar) {
		if (scalar == 0) {
			return ej.xc();
		}
		if (scalar == 1) {
			return this;
		}
		int size = ef.length;
		int[] product = new int[size];
		for (int i = 0; i < size; i++) {
			product[i] = ej._6(ef[i], scalar);
		}
		return new star_on_androidin(ej, product);
	}

	public final star_on_androidin l4(int degree, int coefficient) {
		if (degree < 0) {
			throw new IllegalArgumentException();
		}
		if (coefficient == 0) {
			return ej.xc();
		}
		int size = ef.length;
		int[] product = new int[size + degree];
		for (int i = 0; i < size; i++) {
			product[i] = ej._6(ef[i], coefficient);
		}
		return new star_on_androidin(ej, product);
	}

	public final star_on_androidin[] w1(star_on_androidin other) {
		if (!ej.equals(other.ej)) {
			throw new IllegalArgumentException(State.subSequence(30, ""));
		}
		if (other.n3()) {
			throw new IllegalArgumentException(State.subSequence(195, ""));
		}

		star_on_androidin quotient = ej.xc();
		star_on_androidin remainder = this;

		int denominatorLeadingTerm = other.sq(other.xz());
		int inverseDenominatorLeadingTerm = ej.y0(denominatorLeadingTerm);

		while (remainder.xz() >= other.xz() && !remainder.n3()) {
			int degreeDifference = remainder.xz() - other.xz();
			int scale = ej._6(remainder.sq(remainder.xz()), inverseDenominatorLeadingTerm);
			star_on_androidin term = other.l4(degreeDifference, scale);
			star_on_androidin iterationQuotient = ej.i8(degreeDifference, scale);
			quotient = quotient.bh(iterationQuotient);
			remainder = remainder.bh(term);
		}

		return new star_on_androidin[] {quotient, remainder};
	}

	@Override
	public String toString() {
		StringBuffer result = new StringBuffer(xz() * 8);
		for (int degree = xz(); degree >= 0; degree--) {
			int coefficient = sq(degree);
			if (coefficient != 0) {
				if (coefficient < 0) {
					result.append(State.subSequence(-50, ""));
					coefficient = -coefficient;
				}
				else {
					if (result.length() > 0) {
						result.append(star_on_androidll.regionMatches("", 55));
					}
				}
				if (degree == 0 || coefficient != 1) {
					int alphaPower = ej.l4(coefficient);
					if (alphaPower == 0) {
						result.append('1');
					}
					else if (alphaPower == 1) {
						result.append('a');
					}
					else {
						result.append(State.subSequence(182, ""));
						result.append(alphaPower);
					}
				}
				if (degree != 0) {
					if (degree == 1) {
						result.append('x');
					}
					else {
						result.append(star_on_androidll.regionMatches("", 224));
						result.append(degree);
					}
				}
			}
		}
		return result.toString();
	}

}
