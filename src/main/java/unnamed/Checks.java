package unnamed;

/**
 * A set of useful validation operations
 */
public final class Checks {

    /**
     * Validates that a value is strictly positive
     * @param n the value to check
     * @param name the parameter name to show for the error message
     * @return the value checked
     * @throws IllegalArgumentException if the value is zero or negative
     */
    public static int requirePositive(int n, String name) {
        // Zero fails too. For example, requirePositive(0, "size") throws "size > 0 required but it
        // was 0".
        if (n <= 0) {
            throw new IllegalArgumentException(name + " > 0 required but it was " + n);
        }
        return n;
    }
}
