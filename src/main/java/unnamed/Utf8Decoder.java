/*
 * Checks and decodes one UTF-8 sequence of two, three or four bytes into UTF-16 chars at startPos.
 */
package unnamed;

public final class Utf8Decoder {
    public static boolean isAscii(byte b) {
        return b >= 0;
    }

    public static boolean isMalformed(byte b) {
        return b > -65;
    }

    public static void decode2Bytes(byte b0, byte b1, char[] res, int startPos) throws InvalidProtocolException {
        // Rejects leads below -62, which include the overlong leads -64 and -63. The bytes -61,
        // -87 decode to (3 << 6) | 41 = 233.
        if ((b0 < -62) || isMalformed(b1)) {
            throw InvalidProtocolException.invalidUtf8Error();
        } else {
            res[startPos] = (char)(((b0 & 31) << 6) | (b1 & 63));
        }
    }

    public static void decode3Bytes(byte b0, byte b1, byte b2, char[] res, int startPos) throws InvalidProtocolException {
        // Rejects an overlong -32 lead whose second byte is below -96, and a surrogate-range -19
        // lead whose second byte is -96 or above.
        if ((isMalformed(b1))
                || ((b0 == -32) && (b1 < -96))
                || ((b0 == -19) && (b1 >= -96))
                || (isMalformed(b2))) {
            throw InvalidProtocolException.invalidUtf8Error();
        } else {
            res[startPos] = (char)(((b0 & 15) << 12) | ((b1 & 63) << 6) | (b2 & 63));
        }
    }

    public static void decode4Bytes(byte b0, byte b1, byte b2, byte b3, char[] res, int startPos) throws InvalidProtocolException {
        // The shifted sum also rejects overlong forms and code points beyond U+10FFFF.
        if (isMalformed(b1) || ((b1 + 112) + (b0 << 28)) >> 30 != 0 || isMalformed(b2) || isMalformed(b3)) {
            throw InvalidProtocolException.invalidUtf8Error();
        } else {
            int cp = ((b0 & 7) << 18) | ((b1 & 63) << 12) | ((b2 & 63) << 6) | (b3 & 63);
            // Splits the code point into a surrogate pair: the bytes -16, -97, -104, -128 give
            // 0x1F600, written as 55357 then 56832.
            res[startPos] = (char)((cp >>> 10) + 55232);
            res[startPos + 1] = (char)((cp & 1023) + 56320);
        }
    }
}
