package unnamed;

public final class StringBuilderUtils4 {

    /**
     * Get string builder
     *
     * @param capacity the builder capacity
     * @param first    the builder prefix
     * @param second   the builder second string
     * @param third    the builder third string
     * @param fourth   the builder fourth string
     * @return string builder instance
     */
    public static StringBuilder buildString(int capacity, String first, String second, String third, String fourth) {
        // Capacity only presizes the buffer, and longer content still grows it. A null part is
        // appended as "null".
        return new StringBuilder(capacity)
                .append(first)
                .append(second)
                .append(third)
                .append(fourth);
    }
}
