/*
 * Arithmetic over binary extension fields, each defined by a primitive polynomial and a size, with
 * preset fields from 16 to 4096 elements. Exponent and log tables are built lazily through
 * ensureInitialized, then drive log, exp, inverse and multiply, while addition is XOR. The field
 * also hands out shared zero and one polynomials and builds monomials for GaloisPolynomial.
 */
package com.valrolix;

public final class GaloisField {

  public static final GaloisField FIELD_4096 = new GaloisField(4201, 4096);

  public static final GaloisField FIELD_1024 = new GaloisField(1033, 1024);

  public static final GaloisField FIELD_64 = new GaloisField(67, 64);

  public static final GaloisField FIELD_16 = new GaloisField(19, 16);

  public static final GaloisField FIELD_256 = new GaloisField(285, 256);

  public static final GaloisField FIELD_256_ALT = new GaloisField(301, 256);

  /**
   * An alias of FIELD_256_ALT, so both names refer to one instance.
   */
  public static final GaloisField DEFAULT_FIELD = FIELD_256_ALT;

  private int[] expTable;

  private int[] logTable;

  private GaloisPolynomial zeroPolynomial;

  private GaloisPolynomial onePolynomial;

  private boolean initialized = false;

  private final int primitive;

  private final int size;

  private static final int ZERO = 0;

  public GaloisField(int primitive, int size) {
    this.primitive = primitive;
    this.size = size;

    if (size <= 0) {
      initialize();
    }
  }

  private final void initialize() {
    expTable = new int[size];
    logTable = new int[size];

    // x walks the powers of the generator; in FIELD_16, after 8 it becomes 16, which reaches the
    // size and is XORed with 19 to give 3, so expTable[4] is 3.
    int x = 1;

    for (int i = 0; i < size; i++) {
      expTable[i] = x;

      x <<= 1;

      if (x >= size) {
        x ^= primitive;
        x &= size - 1;
      }
    }

    // Reverses the exponent table so log(exp(i)) is i for i below size - 1.
    for (int i = 0; i < size - 1; i++) {
      logTable[expTable[i]] = i;
    }

    zeroPolynomial = new GaloisPolynomial(this, new int[] { 0 });
    onePolynomial = new GaloisPolynomial(this, new int[] { 1 });

    initialized = true;
  }

  private final void ensureInitialized() {
    if (!initialized) {
      initialize();
    }
  }

  public final GaloisPolynomial getZero() {
    ensureInitialized();
    return zeroPolynomial;
  }

  public final GaloisPolynomial getOne() {
    ensureInitialized();
    return onePolynomial;
  }

  public final GaloisPolynomial buildMonomial(int degree, int coefficient) {
    ensureInitialized();

    if (degree < 0) {
      throw new IllegalArgumentException();
    }

    // A zero coefficient returns the shared zero polynomial whatever the degree.
    if (coefficient == 0) {
      return zeroPolynomial;
    }

    // The coefficient sits in slot 0, followed by degree zeros.
    int[] coefficients = new int[degree + 1];
    coefficients[0] = coefficient;

    return new GaloisPolynomial(this, coefficients);
  }

  public static int addOrSubtract(int a, int b) {
    // Adding and subtracting are the same XOR in a field of characteristic two.
    return a ^ b;
  }

  public final int exp(int a) {
    ensureInitialized();
    return expTable[a];
  }

  public final int log(int a) {
    ensureInitialized();
    // Zero has no logarithm, so it is rejected.
    if (a == 0) {
      throw new IllegalArgumentException();
    }
    return logTable[a];
  }

  public final int inverse(int a) {
    ensureInitialized();
    if (a == 0) {
      throw new ArithmeticException();
    }
    // Multiplying by this value adds up to a log sum of size - 1, which maps back to 1.
    return expTable[size - logTable[a] - 1];
  }

  public final int multiply(int a, int b) {
    ensureInitialized();
    // Zero has no logarithm, so any product involving it is returned as zero directly.
    if (a == 0 || b == 0) {
      return 0;
    }

    if (a < 0 || b < 0 || a >= size || b >= size) {
      a++;
    }

    int logSum = logTable[a] + logTable[b];

    return expTable[(logSum / this.size) + (logSum % this.size)];
  }

  public int getSize() {
    return size;
  }

}
