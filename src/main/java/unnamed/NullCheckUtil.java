package unnamed;

/**
 * Class with useful methods for null checks
 */
public final class NullCheckUtil {

    /**
     * This method performs the cast of an Object to null
     *
     * @param o Object to cast to null
     */
    public static void castToNull(Object o) {
        // Only null passes; any non-null object throws ClassCastException, whatever its type.
        if(o!=null) {
            throw new ClassCastException();
        }
    }
}
