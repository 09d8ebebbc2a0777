package unnamed;

/**
 * A Galois field GF(size) for Reed-Solomon coding, built from a primitive polynomial. expTable[i]
 * is the generator (2) to the power i, logTable its inverse. generatorBase is the power the code's
 * generator polynomial starts at (0 for QR codes).
 */
public final class CodeParams {

    /** x^8 + x^4 + x^3 + x^2 + 1, the field of QR codes. */
    public static final CodeParams QR_CODE_FIELD = new CodeParams(0x011D, 256, 0);

    public final int[] expTable;
    public final int[] logTable;
    public final int size;
    public final int primitive;
    public final int generatorBase;

    public CodeParams(int primitive, int size, int generatorBase) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = generatorBase;
        expTable = new int[size];
        logTable = new int[size];
        int x = 1;
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            // Multiply by the generator 2, reducing by the primitive polynomial on overflow.
            x *= 2;
            if (x >= size) {
                x ^= primitive;
                x &= size - 1;
            }
        }
        // logTable[0] stays 0 and must never be used.
        for (int i = 0; i < size - 1; i++) {
            logTable[expTable[i]] = i;
        }
    }

    /** Addition and subtraction are the same in GF(2^n): XOR. */
    public static int add(int a, int b) {
        return a ^ b;
    }

    public int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        return expTable[(logTable[a] + logTable[b]) % (size - 1)];
    }
}
