package unnamed;

import android.util.Base64;

/**
 * Base64 for MIME encoded words (RFC 2047) of the MMS headers.
 */
public final class Base64Util {

    private Base64Util() {
    }

    public static byte[] decodeBase64(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    /**
     * The length of n bytes once encoded: 4 characters for each started group of 3.
     */
    public static long getEncodedLength(int n) {
        return ((n + 2L) / 3L) * 4L;
    }
}
