package unnamed;

public final class StringBuilderFactory {
    /**
     * Returns a new builder holding only c, ready for further appends.
     */
    public static StringBuilder charToBuilder(char c) {
        StringBuilder sb = new StringBuilder();
        sb.append(c);
        return sb;
    }

    /** Returns a new builder starting with the given text (callers name it create, builderOf or of). */
    public static StringBuilder create(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder builderOf(String text) {
        return create(text);
    }

    public static StringBuilder of(String text) {
        return create(text);
    }
}
