package unnamed;

/**
 * A polynomial over a CodeParams field. Coefficients run from the highest degree to the constant;
 * leading zeros are dropped, so only the zero polynomial starts with 0 ({0}).
 */
public final class CodePoly {
    public final CodeParams field;
    public final int[] coefficients;

    public CodePoly(CodeParams field, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int length = coefficients.length;
        if (length > 1 && coefficients[0] == 0) {
            int firstNonZero = 1;
            while (firstNonZero < length && coefficients[firstNonZero] == 0) {
                firstNonZero++;
            }
            if (firstNonZero == length) {
                this.coefficients = new int[]{0};
            } else {
                this.coefficients = new int[length - firstNonZero];
                System.arraycopy(coefficients, firstNonZero, this.coefficients, 0, this.coefficients.length);
            }
        } else {
            this.coefficients = coefficients;
        }
    }

    public int degree() {
        return coefficients.length - 1;
    }

    public boolean isZero() {
        return coefficients[0] == 0;
    }

    /**
     * The product has degree n + m; a zero factor gives the zero polynomial.
     */
    public CodePoly multiply(CodePoly other) {
        if (field != other.field) {
            throw new IllegalArgumentException("CodePolys do not have same CodeParams field");
        }
        if (isZero() || other.isZero()) {
            return new CodePoly(field, new int[]{0});
        }
        int[] a = coefficients;
        int[] b = other.coefficients;
        int[] product = new int[a.length + b.length - 1];
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < b.length; j++) {
                product[i + j] = CodeParams.add(product[i + j], field.multiply(a[i], b[j]));
            }
        }
        return new CodePoly(field, product);
    }
}
