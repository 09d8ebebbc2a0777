package unnamed;

/**
 * The field is final, so it always keeps the second constructor argument.
 */
public final class TextWrapper {
    public final String value;

    // Only the second argument is kept; the others are ignored.
    public TextWrapper(String text1, String text2, boolean gift, boolean loans) {
        this.value = text2;
    }
}
