package unnamed;

public final class ErrorMessageBuilder {
    /**
     * Returns a new builder holding the five texts in order, so callers can keep appending, e.g.
     * "id = ", "7", "; tag = ", "x", "; time = " gives "id = 7; tag = x; time = ".
     */
    public static StringBuilder concat(String first, String second, String third, String fourth, String fifth) {
        StringBuilder sb = new StringBuilder();
        sb.append(first);
        sb.append(second);
        sb.append(third);
        sb.append(fourth);
        sb.append(fifth);
        return sb;
    }

    /**
     * Returns a new builder holding the three texts in order, so callers can keep appending, e.g.
     * "[", "slotId", "=" gives "[slotId=".
     */
    public static StringBuilder builderOf(String first, String second, String third) {
        StringBuilder sb = new StringBuilder();
        sb.append(first);
        sb.append(second);
        sb.append(third);
        return sb;
    }

    public static StringBuilder build(String first, String second, String third) {
        return builderOf(first, second, third);
    }
}
