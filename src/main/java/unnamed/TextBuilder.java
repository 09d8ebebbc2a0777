/*
 * Joins a prefix, a decimal int and a suffix into a new StringBuilder. A null string appends as
 * "null".
 */
package unnamed;

public final class TextBuilder {
    public static StringBuilder build(String prefix, int messagesIdx, String suffix) {
        StringBuilder builder = new StringBuilder();
        builder.append(prefix);
        builder.append(messagesIdx);
        builder.append(suffix);
        return builder;
    }
}
