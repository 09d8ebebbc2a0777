/*
 * Joins prefix, prefix state, core and core state into one string.
 */
package unnamed;

public final class LabelFormatter {

    public static String concat(String prefix, int prefixState, String core, int coreState) {
        // Plain concatenation in argument order, e.g. "a", 1, "b", 2 gives "a1b2".
        return prefix + prefixState + core + coreState;
    }
}
