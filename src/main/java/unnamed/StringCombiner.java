package unnamed;

/**
 * Combines two strings into a new string.
 */

public interface StringCombiner {

    /**
     * Returns a new string from baseText and newText. Order and joining are left to
     * implementations.
     */
    String combine(String baseText, String newText);
}
