package unnamed;

/**
 * Escapes a byte string into a form acceptable in C string formatting.
 */
public final class CStyleEscaper {
    /**
     * Escape bytes into a form acceptable in C string formatting.
     *
     * @param src ByteString object to be escape
     * @return Escape string with C style
     */
    public static String escapeBytes(com.google.protobuf.ByteString src) {
        // The initial capacity is one char per byte. Escapes grow the builder past it.
        StringBuilder builder = new StringBuilder(src.size());
        for (int i = 0; i < src.size(); i++) {
            byte b = src.byteAt(i);
            switch (b) {
                // Java does not recognize \a or \v, apparently.
                case 0x07:
                    builder.append("\\a");
                    break;
                case '\b':
                    builder.append("\\b");
                    break;
                case '\f':
                    builder.append("\\f");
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
                case 0x0b:
                    builder.append("\\v");
                    break;
                case '\\':
                    builder.append("\\\\");
                    break;
                case '\'':
                    builder.append("\\\'");
                    break;
                case '"':
                    builder.append("\\\"");
                    break;
                default:
                    // Only printable ASCII 0x20 to 0x7e is copied as is. Bytes are signed, so 0x80
                    // and above are negative and take the octal branch.
                    if (b >= 0x20 && b <= 0x7e) {
                        builder.append((char) b);
                    } else {
                        builder.append('\\');
                        // Three octal digits. The sign-extended int is masked, so the top digit is
                        // 0 to 3. For example, byte 0xFF gives \377 and 0x01 gives \001.
                        builder.append((char) ('0' + ((b >>> 6) & 3)));
                        builder.append((char) ('0' + ((b >>> 3) & 7)));
                        builder.append((char) ('0' + (b & 7)));
                    }
                    break;
            }
        }
        return builder.toString();
    }
}
