/*
 * Starts a StringBuilder holding text, after checking that source is non-null.
 */
package unnamed;

import java.util.Objects;

public final class StringBuilderHelper {
    public static StringBuilder newBuilder(TextSource source, String text) {
        Objects.requireNonNull(source);
        return new StringBuilder().append(text);
    }
}
