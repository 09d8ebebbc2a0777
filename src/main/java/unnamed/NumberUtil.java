package unnamed;

public final class NumberUtil {

    private NumberUtil() {
    }

    /**
     * Returns a * b * c + d, the running-sum step of the touch regression.
     */
    public static double multiplyAdd(double a, double b, double c, double d) {
        return a * b * c + d;
    }
}
