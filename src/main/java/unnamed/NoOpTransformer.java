/*
 * A shared combiner whose combine ignores both strings and always returns null.
 */
package unnamed;

public final class NoOpTransformer implements StringCombiner {

    public static final StringCombiner NO_OP = new NoOpTransformer();

    @Override
    public final String combine(String template, String value) {
        return null;
    }
}
