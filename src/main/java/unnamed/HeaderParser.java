package unnamed;

import java.io.EOFException;

import okio.Buffer;
import okio.ByteString;

/**
 * Reads the parts of an authentication challenge header (RFC 7235) from a buffer: tokens, the
 * separators between them, and the delimiters of a quoted string.
 */
public final class HeaderParser {
    /** The closing quote and the escape byte of a quoted string. */
    public static final ByteString QUOTED_STRING_DELIMITERS = ByteString.encodeUtf8("\"\\");

    /** Bytes that end a token. */
    public static final ByteString TOKEN_DELIMITERS = ByteString.encodeUtf8("\t ,=");

    private HeaderParser() {
    }

    /**
     * Consumes spaces, tabs and commas at the front of the buffer. Returns true if a comma was
     * among them.
     */
    public static boolean skipCommasAndWhitespace(Buffer buffer) throws EOFException {
        boolean commaFound = false;
        while (!buffer.exhausted()) {
            byte b = buffer.getByte(0L);
            if (b == ',') {
                buffer.readByte();
                commaFound = true;
            } else if (b == ' ' || b == '\t') {
                buffer.readByte();
            } else {
                break;
            }
        }
        return commaFound;
    }

    /**
     * Consumes the token at the front of the buffer, up to the next token delimiter or the end.
     * Returns null if the buffer starts with a delimiter or is empty.
     */
    public static String readToken(Buffer buffer) throws EOFException {
        long end = buffer.indexOfElement(TOKEN_DELIMITERS);
        if (end == -1L) {
            end = buffer.size();
        }
        return end != 0L ? buffer.readUtf8(end) : null;
    }

    /** Consumes every b at the front of the buffer and returns how many there were. */
    public static int skipAll(Buffer buffer, byte b) throws EOFException {
        int count = 0;
        while (!buffer.exhausted() && buffer.getByte(0L) == b) {
            count++;
            buffer.readByte();
        }
        return count;
    }
}
