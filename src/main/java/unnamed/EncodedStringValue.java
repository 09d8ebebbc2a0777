package unnamed;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A text value of an MMS header with its character set (a MIBenum number, see CharsetMibTable):
 * subjects, addresses and response texts.
 */
public class EncodedStringValue implements Cloneable {

    /** MIBenum of UTF-8, the character set of values made from Java strings. */
    public static final int UTF_8 = 106;

    private int charset;
    private byte[] data;

    public EncodedStringValue(int charset, byte[] data) {
        if (data == null) {
            throw new NullPointerException("EncodedStringValue: Text-string is null.");
        }
        this.charset = charset;
        this.data = Arrays.copyOf(data, data.length);
    }

    public EncodedStringValue(byte[] data) {
        this(UTF_8, data);
    }

    public EncodedStringValue(String text) {
        this(UTF_8, text.getBytes(StandardCharsets.UTF_8));
    }

    public int getCharacterSet() {
        return charset;
    }

    public void setCharacterSet(int charset) {
        this.charset = charset;
    }

    public byte[] getTextBytes() {
        return Arrays.copyOf(data, data.length);
    }

    public void setTextBytes(byte[] data) {
        this.data = Arrays.copyOf(data, data.length);
    }

    /**
     * The text decoded with its character set; an unknown character set (0 is "any") decodes as
     * ISO-8859-1.
     */
    public String getString() {
        if (charset != 0) {
            try {
                return new String(data, CharsetMibTable.getCharsetName(charset));
            } catch (UnsupportedEncodingException e) {
                // falls back below
            }
        }
        return new String(data, StandardCharsets.ISO_8859_1);
    }

    /**
     * The texts joined by ";", as an address list is shown; null for a null or empty array.
     */
    public static String concat(EncodedStringValue[] values) {
        if (values == null || values.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(';');
            }
            sb.append(values[i].getString());
        }
        return sb.toString();
    }

    @Override
    public EncodedStringValue clone() {
        return new EncodedStringValue(charset, data);
    }

    @Override
    public String toString() {
        return getString();
    }
}
