/*
 * Arithmetic over the prime field GF(929), using exp and log tables built once in the constructor.
 */
package unnamed;

/**
 * <p>This class contains utility methods for performing mathematical operations over
 * the Galois Field GF(929). <p>
 */

public final class ReedSolomonField {

    // the singleton instance
    public static final ReedSolomonField GF929 = new ReedSolomonField(929, 3);

    /**
     * expTable[i] is the generator to the power i, mod primitive; with 3 and 929, entries 0 to 3
     * are 1, 3, 9 and 27. logTable reverses this for nonzero values.
     */
    public final int[] expTable;
    public final int[] logTable;

    public final TaggedPayload zero;
    public final TaggedPayload one;

    public ReedSolomonField(int primitive, int generator) {
        expTable = new int[primitive];
        logTable = new int[primitive];
        for (int i = 0, x = 1; i < primitive; i++) {
            expTable[i] = x;
            x = (x * generator) % primitive;
        }
        for (int i = 0; i < primitive - 1; i++) {
            logTable[expTable[i]] = i;
        }
        // logTable[0] == 0 but this should never be used

        zero = new TaggedPayload(this, new int[]{0});
        one = new TaggedPayload(this, new int[]{1});
    }

    /**
     * Returns the shared zero for coefficient 0; otherwise builds an array of length degree + 1
     * with the coefficient in slot 0, so degree 2 and coefficient 5 give [5, 0, 0].
     */
    public TaggedPayload buildMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return zero;
        }
        int[] coefficients = new int[degree + 1];
        coefficients[0] = coefficient;
        return new TaggedPayload(this, coefficients);
    }

    /**
     * These methods use 929 directly, so they match the tables only for a field built with
     * primitive 929.
     */
    public int add(int a, int b) {
        return (a + b) % 929;
    }

    public int subtract(int a, int b) {
        return (929 + a - b) % 929;
    }

    public int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        // By Fermat, 3 to the power 928 is 1, so the inverse of 3 is expTable[927].
        return expTable[929 - logTable[a] - 1];
    }

    public int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // Adds the logs modulo 928, the size of the multiplicative group: multiply(3, 9) gives
        // expTable[1 + 2], which is 27.
        return expTable[(logTable[a] + logTable[b]) % (929 - 1)];
    }


}
