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
}
