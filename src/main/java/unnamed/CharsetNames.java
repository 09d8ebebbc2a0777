package unnamed;

/**
 * Names of the charsets that the coding state models (RecipientChunk) detect; each model reports
 * its charset under the name given here.
 */
public final class CharsetNames {

    private CharsetNames() {
    }

    /** The UTF-8 model (PrimaryCodeTableSet: 16 byte classes, characters of 1 to 6 bytes). */
    public static final String primaryCodeName = "UTF-8";

    /** The ISO-2022-JP escape-sequence model (ShortCodeTableSet: 10 byte classes). */
    public static final String shortCodeName = "ISO-2022-JP";

    /** The Shift_JIS model (TableCodec: 6 byte classes, characters of 1 or 2 bytes). */
    public static final String TABLE_CODEC_CHARSET = "SHIFT_JIS";
}
