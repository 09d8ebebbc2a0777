package unnamed;

import okhttp3.HttpUrl;

public class EncodingUtils {
    // Zig-zag encodes the value and appends it in 5-bit chunks with a continuation bit, offset by 63.
    public static void appendEncodedValue(long value, StringBuffer buffer) {
        // Example: 40 becomes 80 and is written as 'o' (16 plus the continuation bit 32, plus 63),
        // then 'A' (2 + 63). -1 becomes 1 and is written as '@'.
        long encoded = value << 1;
        if (value < 0L) {
            encoded ^= 0xffffffffffffffffL;
        }
        for (; encoded >= 32L; encoded >>= 5) {
            buffer.append(Character.toChars((int) ((0x20L | 0x1fL & encoded) + 63L)));
        }
        buffer.append(Character.toChars((int) (encoded + 63L)));
    }

    public static String formatKey(HttpUrl url) {
        if (url == null) {
            return null;
        }
        // A null key gives null. Otherwise scheme, host and port are joined with colons.
        return url.scheme() + ":" + url.host() + ":" + url.port();
    }
}
