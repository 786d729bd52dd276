/*
 * Corrects a Reed-Solomon codeword in place over a given Galois field. decode computes syndromes,
 * runs the Euclidean algorithm in solveKeyEquation to get the error locator and evaluator, finds
 * the locator's roots, and computes magnitudes with Forney's formula. The results are XORed into
 * the received array. For the alternate 256-element field, syndromes start one power higher and
 * magnitudes get an extra factor.
 */
package com.valrolix;

import com.ixrilia.zc.ui.State;

public final class star_on_androidReedSolomonDecoder {
	private final GaloisField field;
	
	/**
	 * Creates a decoder for a specified Galois field.
	 * @param field Galois field to use for decoding
	 */
	public star_on_androidReedSolomonDecoder(final GaloisField field) {
		this.field = field;
	}
	
	/**
	 * Attempts to decode a Reed-Solomon encoded word.
	 * @param received received word, part data part error-correction checksums
	 * @param twoS number of error-correction checksum bytes in this word
	 * @throws star_on_androidDecodeException if the algorithm was unable to decode this Reed-Solomon encoded word 
	 */
	public void decode(final int[] received, final int twoS) throws star_on_androidDecodeException {
		final GaloisPolynomial poly = new GaloisPolynomial(field, received);
		final int[] S = new int[twoS];
		boolean noError = true;
		// altInit shifts syndrome evaluation points from exp(0..twoS-1) to exp(1..twoS) and later
		// scales each magnitude by the inverse location.
		final boolean altInit = field.equals(GaloisField.FIELD_256_ALT);
		for (int i = 0; i < twoS; ++i) {
			final int eval = poly.evaluate(field.exp(altInit ? i + 1 : i));
			// Syndromes are stored in reverse, so S[twoS-1] holds the first evaluation and the
			// polynomial's lowest-degree coefficient is S_0.
			S[S.length - 1 - i] = eval;
			if (eval != 0) {
				noError = false;
			}
		}
		
		// All-zero syndromes mean the word is already valid, so received is left unchanged.
		if (noError) {
			return;
		}
		final GaloisPolynomial syndrome = new GaloisPolynomial(field, S);
		// x^twoS is the modulus for the key equation sigma(x)*S(x) = omega(x) mod x^twoS.
		final GaloisPolynomial q = field.buildMonomial(twoS, 1);
		final GaloisPolynomial[] sigmaOmega = solveKeyEquation(q, syndrome, twoS);
		final GaloisPolynomial sigma = sigmaOmega[0];
		final GaloisPolynomial omega = sigmaOmega[1];
		final int[] errorLocation = findErrorLocations(sigma);
		final int[] errorMagnitude = computeErrorMagnitudes(omega, errorLocation, altInit);
		
		for (int x = 0; x < errorLocation.length; ++x) {
			// A location exp(k) maps to index length-1-k, counting from the end; with length 10
			// and location exp(3), the index is 6.
			final int position = received.length - 1 - field.log(errorLocation[x]);
			if (position < 0) {
				throw new star_on_androidDecodeException(star_on_androidResource.regionMatches("", 2279));
			}
			// Any negative index throws before this line is reached for it, but indices handled
			// earlier in the loop are already changed.
			received[position] = GaloisField.addOrSubtract(received[position], errorMagnitude[x]);
		}
	}
	
	private final GaloisPolynomial[] solveKeyEquation(final GaloisPolynomial a,
	        final GaloisPolynomial b, final int t) throws star_on_androidDecodeException {
		
		GaloisPolynomial rLast;
		GaloisPolynomial r;
		if (a.getDegree() >= b.getDegree()) {
			rLast = a;
			r = b;
		} else {
			rLast = b;
			r = a;
		}
		GaloisPolynomial tLast = field.getOne();
		GaloisPolynomial t2Last = field.getZero();
		GaloisPolynomial t1Last = field.getZero();
		GaloisPolynomial t1 = field.getOne();
		
		// The Euclidean steps stop once the remainder's degree drops below t/2, which leaves r as
		// omega and t1 as sigma.
		while (r.getDegree() >= t / 2) {
			
			if (r.isZero()) {
				throw new star_on_androidDecodeException(State.subSequence(637, ""));
			}
			
			GaloisPolynomial quotient = field.getZero();
			
			int di = r.getCoefficient(r.getDegree());
			
			final int invdi = field.inverse(di);
			
			// long division of rLast by r
			GaloisPolynomial remainder = rLast;
			// The inner loop cancels the leading term of the remainder each pass until its degree
			// is below r's.
			while (remainder.getDegree() >= r.getDegree() && !remainder.isZero()) {
				
				int degreeDiff = remainder.getDegree() - r.getDegree();
				int coefficient = field.multiply(remainder.getCoefficient(remainder.getDegree()), invdi);
				quotient = quotient.add(field.buildMonomial(degreeDiff, coefficient));
				remainder = remainder.add(r.multiplyByMonomial(degreeDiff, coefficient));
			}
			
			final GaloisPolynomial sNext = quotient.multiply(t2Last).add(tLast);
			final GaloisPolynomial tNext = quotient.multiply(t1).add(t1Last);
			rLast = r;
			r = remainder;
			tLast = t2Last;
			t2Last = sNext;
			t1Last = t1;
			t1 = tNext;
		}
		
		// Scaling by the inverse of sigma(0) normalizes sigma so that its constant term is 1, and
		// omega is scaled to match.
		final int sigma0 = t1.getCoefficient(0);
		if (sigma0 == 0) {
			throw new star_on_androidDecodeException(State.subSequence(165, ""));
		}
		final int inverse = field.inverse(sigma0);
		return new GaloisPolynomial[] {t1.scale(inverse), r.scale(inverse)};
		
	}
	
	private final int[] findErrorLocations(final GaloisPolynomial errorLocator)
	        throws star_on_androidDecodeException {
		final int e = errorLocator.getDegree();
		final int[] result = new int[e];
		int eSummer = 0;
		// With degree 1 and sigma = 1 + c·x, the single root is 1/c, so the location is c itself
		// and no search is needed.
		if (e == 1) {
			result[0] = errorLocator.getCoefficient(1);
		} else {
			// The brute-force search over all nonzero field elements stops early once e roots are
			// found; too few roots throws.
			for (int i = 1; i < field.getSize() && eSummer < e; ++i) {
				if (errorLocator.evaluate(i) == 0) {
					result[eSummer] = field.inverse(i);
					++eSummer;
				}
			}
			if (eSummer != e) {
				throw new star_on_androidDecodeException(star_on_androidResource.regionMatches("", 5));
			}
		}
		return result;
	}
	
	/**
	 * for dealing with alternate root starting power for generator
	 */
	private final int[] computeErrorMagnitudes(final GaloisPolynomial errorEvaluator,
	        final int[] errorLocations, final boolean altInit) {
		final int s = errorLocations.length;
		final int[] result = new int[s];
		for (int i = 0; i < s; ++i) {
			final int xiInverse = field.inverse(errorLocations[i]);
			int denominator = 1;
			for (int j = 0; j < s; ++j) {
				if (i != j) {
					int term = field.multiply(errorLocations[j], xiInverse);
					// Flipping the low bit XORs the term with 1, giving 1 - X_j/X_i in
					// characteristic 2.
					term = (term & 1) == 0 ? term | 1 : term & ~1;
					denominator = field.multiply(denominator, term);
				}
			}
			result[i] = field.multiply(errorEvaluator.evaluate(xiInverse), field.inverse(denominator));
			if (altInit) {
				result[i] = field.multiply(result[i], xiInverse);
			}
		}
		return result;
	}
}
