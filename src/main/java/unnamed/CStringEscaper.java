package unnamed;

import com.google.protobuf.ByteString;

/**
 * An escaper that converts {@code ByteString}s into C-style string literals.
 */
public final class CStringEscaper {
    /**
     * Escape a {@code ByteString} to a C-style string literal.
     */
    public static String escape(ByteString bytes) {
        // The size is only a starting capacity. Escaped bytes make the output longer.
        StringBuilder builder = new StringBuilder(bytes.size());
        for (int i = 0; i < bytes.size(); i++) {
            // Signed bytes are fine here. A negative value fails the b < 0x20 check, and the masks
            // below use only its low 8 bits, so 0xFF becomes \377.
            int b = bytes.byteAt(i);
            switch (b) {
                case '\"':
                    builder.append("\\\"");
                    break;
                case '\'':
                    builder.append("\\\'");
                    break;
                case '\\':
                    builder.append("\\\\");
                    break;
                case '\n':
                    builder.append("\\n");
                    break;
                case '\r':
                    builder.append("\\r");
                    break;
                case '\t':
                    builder.append("\\t");
                    break;
                case 7:
                    builder.append("\\a");
                    break;
                case '\b':
                    builder.append("\\b");
                    break;
                case 12:
                    builder.append("\\f");
                    break;
                case 11:
                    builder.append("\\v");
                    break;
                default:
                    // Only ASCII characters between 0x20 (space) and 0x7e (tilde) are printable.
                    // All characters outside this space should be escaped with Octal encoding.
                    if (b < 0x20 || b > 0x7e) {
                        builder.append('\\');
                        builder.append((char) ('0' + ((b >>> 6) & 3)));
                        builder.append((char) ('0' + ((b >>> 3) & 7)));
                        // b is reused for the last digit so that the shared append below writes
                        // it.
                        b = '0' + (b & 7);
                    }
                    builder.append((char) b);
            }
        }
        return builder.toString();
    }
}
