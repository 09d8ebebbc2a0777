package unnamed;

public final class HashUtils {

    /**
     * Adds a seed value to the hash code of the given type's name and multiplies the sum.
     *
     * @param fieldType Field type
     * @param seed Seed value to be combined with
     * @param multiplier Factor applied to the sum
     * @return Combined value
     */
    public static int combineHash(Class<?> fieldType, int seed, int multiplier) {
        // Int arithmetic wraps on overflow. A null fieldType throws NullPointerException.
        int typeHash = fieldType.getName().hashCode() + seed;
        return typeHash * multiplier;
    }

    public static int hash(String value, int initialCode, int multiplier) {
        // Overflow wraps silently in int arithmetic, and a null value throws.
        return (value.hashCode() + initialCode) * multiplier;
    }
}
