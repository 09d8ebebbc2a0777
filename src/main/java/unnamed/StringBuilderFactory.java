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
}
