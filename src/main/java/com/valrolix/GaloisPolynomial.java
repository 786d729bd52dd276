/*
 * Represents a polynomial over a GaloisField as an array of coefficients, highest degree first,
 * with evaluation and add, multiply, scale, monomial-multiply and divide. The constructor drops
 * leading zeros, so index 0 is non-zero unless the polynomial is zero; getDegree and isZero rely
 * on this. Addition and subtraction are the same field operation, which is why divide cancels
 * terms by adding. Binary operations require an equal field on both sides. Arrays are not copied:
 * the constructor may keep the caller's array and getCoefficients hands out the stored one.
 */
package com.valrolix;

import com.ixrilia.zc.ui.State;

public final class GaloisPolynomial {
	private final GaloisField field;
	/**
	 * Index 0 is the x^degree term, so {3, 0, 1} means 3x^2 + 1.
	 */
	private final int[] coefficients;

	public GaloisPolynomial(GaloisField field, int[] coefficients) {
		if (coefficients == null || coefficients.length == 0) {
			throw new IllegalArgumentException();
		}
		this.field = field;
		int coefficientsLength = coefficients.length;
		// Example: {0, 0, 5, 1} leaves firstNonZero at 2 and stores {5, 1}, degree 1; an all-zero
		// array shares the field's zero coefficients instead.
		if (coefficientsLength > 1 && coefficients[0] == 0) {
			// Leading term must be non-zero for anything except the constant polynomial "0"
			int firstNonZero = 1;
			while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
				firstNonZero++;
			}
			if (firstNonZero == coefficientsLength) {
				this.coefficients = field.getZero().coefficients;
			}
			else {
				this.coefficients = new int[coefficientsLength - firstNonZero];
				System.arraycopy(coefficients, firstNonZero, this.coefficients, 0, 
						this.coefficients.length);
			}
		}
		else {
			this.coefficients = coefficients;
		}
	}

	public final int[] getCoefficients() {
		return coefficients;
	}

	/**
	 *
	 * @return degree of this polynomial
	 */
	public final int getDegree() {
		return coefficients.length - 1;
	}

	/**
	 *
	 * @return true iff this polynomial is the monomial "0"
	 */
	public final boolean isZero() {
		// Only valid because of the leading-term invariant set in the constructor.
		return coefficients[0] == 0;
	}

	/**
	 *
	 * @return coefficient of x^degree term in this polynomial
	 */
	public final int getCoefficient(int degree) {
		// Degree counts from the end, so getCoefficient(0) is the last element; a degree above
		// getDegree throws ArrayIndexOutOfBoundsException.
		return coefficients[coefficients.length - 1 - degree];
	}

	/**
	 *
	 * @return evaluation of this polynomial at a given point
	 */
	public final int evaluate(int a) {
		if (a == 0) {
			// Just return the x^0 coefficient
			return getCoefficient(0);
		}
		int size = coefficients.length;
		if (a == 1) {
			// Just the sum of the coefficients
			int result = 0;
			for (int i = 0; i < size; i++) {
				result = GaloisField.addOrSubtract(result, coefficients[i]);
			}
			return result;
		}
		// Horner's scheme: for {c0, c1, c2} the loop computes (c0*a + c1)*a + c2.
		int result = coefficients[0];
		for (int i = 1; i < size; i++) {
			result = GaloisField.addOrSubtract(field.multiply(a, result), coefficients[i]);
		}
		return result;
	}

	public final GaloisPolynomial add(GaloisPolynomial other) {
		if (!field.equals(other.field)) {
			throw new IllegalArgumentException(star_on_androidll.regionMatches("", 285));
		}
		if (isZero()) {
			return other;
		}
		if (other.isZero()) {
			return this;
		}

		// After the swap, the longer array's leading lengthDiff terms have no partner and are
		// copied as they are; the rest are combined aligned at the low end, e.g. lengths 3 and 1
		// give lengthDiff 2 and only index 2 combined.
		int[] smallerCoefficients = this.coefficients;
		int[] largerCoefficients = other.coefficients;
		if (smallerCoefficients.length > largerCoefficients.length) {
			int[] temp = smallerCoefficients;
			smallerCoefficients = largerCoefficients;
			largerCoefficients = temp;
		}
		int[] sumDiff = new int[largerCoefficients.length];
		int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
		System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);
		for (int i = lengthDiff; i < largerCoefficients.length; i++) {
			sumDiff[i] = GaloisField.addOrSubtract(smallerCoefficients[i - lengthDiff], largerCoefficients[i]);
		}

		// The constructor trims any leading terms that cancel, e.g. adding x + 1 to itself gives
		// zero.
		return new GaloisPolynomial(field, sumDiff);
	}

	public final GaloisPolynomial multiply(GaloisPolynomial other) {
		if (!field.equals(other.field)) {
			throw new IllegalArgumentException(star_on_androidll.regionMatches("", 5));
		}
		if (isZero() || other.isZero()) {
			return field.getZero();
		}
		int[] aCoefficients = this.coefficients;
		int aLength = aCoefficients.length;
		int[] bCoefficients = other.coefficients;
		int bLength = bCoefficients.length;
		// Both arrays are highest-first, so the product of terms i and j lands at index i + j; the
		// length is the summed degrees plus one.
		int[] product = new int[aLength + bLength - 1];
		for (int i = 0; i < aLength; i++) {
			int aCoeff = aCoefficients[i];
			for (int j = 0; j < bLength; j++) {
				product[i + j] = GaloisField.addOrSubtract(product[i + j],
						field.multiply(aCoeff, bCoefficients[j]));
			}
		}
		return new GaloisPolynomial(field, product);
	}

	public final GaloisPolynomial scale(int scalar) {
		if (scalar == 0) {
			return field.getZero();
		}
		if (scalar == 1) {
			return this;
		}
		int size = coefficients.length;
		int[] product = new int[size];
		for (int i = 0; i < size; i++) {
			product[i] = field.multiply(coefficients[i], scalar);
		}
		return new GaloisPolynomial(field, product);
	}

	public final GaloisPolynomial multiplyByMonomial(int degree, int coefficient) {
		if (degree < 0) {
			throw new IllegalArgumentException();
		}
		if (coefficient == 0) {
			return field.getZero();
		}
		int size = coefficients.length;
		// The degree extra slots stay at their default zero at the low end, so {1, 1} with degree
		// 2 and coefficient 1 becomes {1, 1, 0, 0}, that is x^3 + x^2.
		int[] product = new int[size + degree];
		for (int i = 0; i < size; i++) {
			product[i] = field.multiply(coefficients[i], coefficient);
		}
		return new GaloisPolynomial(field, product);
	}

	public final GaloisPolynomial[] divide(GaloisPolynomial other) {
		if (!field.equals(other.field)) {
			throw new IllegalArgumentException(State.subSequence(30, ""));
		}
		if (other.isZero()) {
			throw new IllegalArgumentException(State.subSequence(195, ""));
		}

		// Returns a two-element array: quotient first, then remainder.
		GaloisPolynomial quotient = field.getZero();
		GaloisPolynomial remainder = this;

		int denominatorLeadingTerm = other.getCoefficient(other.getDegree());
		// The divisor's leading inverse is found once and reused on every step.
		int inverseDenominatorLeadingTerm = field.inverse(denominatorLeadingTerm);

		// Each step adds the divisor scaled to share the remainder's leading term, which cancels
		// it, so the degree strictly drops. The isZero test is needed because zero has degree 0,
		// so a constant divisor would otherwise loop forever.
		while (remainder.getDegree() >= other.getDegree() && !remainder.isZero()) {
			int degreeDifference = remainder.getDegree() - other.getDegree();
			int scale = field.multiply(remainder.getCoefficient(remainder.getDegree()), inverseDenominatorLeadingTerm);
			GaloisPolynomial term = other.multiplyByMonomial(degreeDifference, scale);
			GaloisPolynomial iterationQuotient = field.buildMonomial(degreeDifference, scale);
			quotient = quotient.add(iterationQuotient);
			remainder = remainder.add(term);
		}

		return new GaloisPolynomial[] {quotient, remainder};
	}

	@Override
	public String toString() {
		StringBuffer result = new StringBuffer(getDegree() * 8);
		// Terms are written highest degree first and zero terms are skipped; non-zero coefficients
		// are shown as a power of the field's generator via field.log, and a coefficient of 1 is
		// omitted except on the constant term.
		for (int degree = getDegree(); degree >= 0; degree--) {
			int coefficient = getCoefficient(degree);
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
					int alphaPower = field.log(coefficient);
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
