package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * Quoted-printable decoding (RFC 2045, "Q" of RFC 2047) for MIME encoded words of the MMS headers.
 */
public final class QuotedPrintableUtil {

    private QuotedPrintableUtil() {
    }

    /**
     * "=XX" becomes the byte XX, "_" a space, a soft line break ("=" at a line end) nothing; null
     * for a malformed escape.
     */
    public static byte[] decodeQuotedPrintable(byte[] data) {
        if (data == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i++) {
            int b = data[i];
            if (b == '=') {
                if (i + 1 < data.length && (data[i + 1] == '\r' || data[i + 1] == '\n')) {
                    i += (data[i + 1] == '\r' && i + 2 < data.length && data[i + 2] == '\n') ? 2 : 1;
                    continue;
                }
                if (i + 2 >= data.length) {
                    return null;
                }
                int high = Character.digit((char) data[i + 1], 16);
                int low = Character.digit((char) data[i + 2], 16);
                if (high < 0 || low < 0) {
                    return null;
                }
                out.write((high << 4) | low);
                i += 2;
            } else if (b == '_') {
                out.write(' ');
            } else {
                out.write(b);
            }
        }
        return out.toByteArray();
    }
}
