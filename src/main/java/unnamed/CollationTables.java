package unnamed;

/**
 * Hex digit tables for collation keys: a key byte b becomes FIRST_CHARS[b] (high nibble) followed
 * by SECOND_CHARS[b] (low nibble). Upper-case hex keeps the byte order, so the strings sort as the
 * keys do.
 */
public final class CollationTables {

    public static final char[] SYMBOLS = "0123456789ABCDEF".toCharArray();

    public static final char[] FIRST_CHARS = new char[256];

    public static final char[] SECOND_CHARS = new char[256];

    static {
        for (int i = 0; i < 256; i++) {
            FIRST_CHARS[i] = SYMBOLS[i >>> 4];
            SECOND_CHARS[i] = SYMBOLS[i & 0xF];
        }
    }

    private CollationTables() {
    }
}
