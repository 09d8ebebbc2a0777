/*
 * Holds a shared empty-string constant; the class cannot be instantiated.
 */
package unnamed;

public final class StringConstants {
    public static final String EMPTY;

    private StringConstants() {
    }

    static {
        EMPTY = "";
    }
}
