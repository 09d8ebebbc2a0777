package unnamed;

public final class HashUtils3 {
    public static int hash(String value, int initialCode, int multiplier) {
        // Overflow wraps silently in int arithmetic, and a null value throws.
        return (value.hashCode() + initialCode) * multiplier;
    }
}
