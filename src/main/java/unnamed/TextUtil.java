package unnamed;

public final class TextUtil
{
    /**
     * length only presizes the builder: concat(2, "id", 7) gives "id7".
     */
    public static String concat(int length, final String s, final int i) {
        return new StringBuilder(length).append(s).append(i).toString();
    }
}
