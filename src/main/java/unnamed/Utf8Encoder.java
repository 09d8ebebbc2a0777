/*
 * Base class for UTF-8 encoders into byte arrays and ByteBuffers. Its static routine encodes a
 * CharSequence starting at the buffer's current position. If the routine fails partway, the
 * position is left unchanged but some bytes may already be written. A lone surrogate raises
 * UnpairedSurrogateException, and running past the buffer raises ArrayIndexOutOfBoundsException
 * naming the character.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public abstract class Utf8Encoder {
  /** Encode to UTF8. */
  public abstract int encodeUtf8(CharSequence sequence, byte[] bytes, int offset, int limit);

  public abstract int encodeRange(int pos, byte[] array, int first, int bound);

  public abstract void encodeUtf8Buffer(CharSequence sequence, ByteBuffer buffer);

  /** Writes the sequence as UTF-8 into the buffer with absolute puts, then moves its position. */
  public static void encodeUtf8Direct(CharSequence sequence, ByteBuffer buffer) {
    int inLen = sequence.length();
    int pos = buffer.position();
    int i = 0;
    try {
      char c;
      // Fast path that copies the leading ASCII run at one byte per char. If the whole input is
      // ASCII, the position is set and the method returns here.
      for (; i < inLen && (c = sequence.charAt(i)) < '\u0080'; i++) {
        buffer.put(pos + i, (byte) c);
      }
      if (i == inLen) {
        ((Buffer) buffer).position(pos + i);
        return;
      }
      // From here, pos is the absolute write index and i remains the char index; they differ once
      // a char takes more than one byte.
      pos += i;

      for (; i < inLen; i++, pos++) {
        c = sequence.charAt(i);
        if (c < '\u0080') {
          buffer.put(pos, (byte) c);
        } else if (c < '\u0800') {
          buffer.put(pos++, (byte) (c >>> 6 | 0xC0));
          buffer.put(pos, (byte) (c & 0x3F | 0x80));
        } else if (c < '\uD800' || '\uDFFF' < c) {
          buffer.put(pos++, (byte) (c >>> 12 | 0xE0));
          buffer.put(pos++, (byte) (c >>> 6 & 0x3F | 0x80));
          buffer.put(pos, (byte) (c & 0x3F | 0x80));
        } else {
          // A surrogate must be a high half followed by its low half. i is moved onto the low half
          // so the loop's i++ steps past it.
          int coded = i + 1;
          if (coded == inLen) {
            throw new UnpairedSurrogateException(i, inLen);
          }
          final char low = sequence.charAt(coded);
          i = coded;
          if (!Character.isSurrogatePair(c, low)) {
            throw new UnpairedSurrogateException(i, inLen);
          }
          int codePoint = Character.toCodePoint(c, low);
          // Four bytes from the combined code point. For example, U+1F600 becomes F0 9F 98 80.
          buffer.put(pos++, (byte) (codePoint >>> 18 | 0xF0));
          buffer.put(pos++, (byte) (codePoint >>> 12 & 0x3F | 0x80));
          buffer.put(pos++, (byte) (codePoint >>> 6 & 0x3F | 0x80));
          buffer.put(pos, (byte) (codePoint & 0x3F | 0x80));
        }
      }
      ((Buffer) buffer).position(pos);
    } catch (IndexOutOfBoundsException bpe) {
      // Only absolute puts were used, so buffer.position() is still the starting offset. The
      // reported index is that offset plus the larger of i and one past the bytes written.
      int badIndex = buffer.position() + Math.max(i, pos - buffer.position() + 1);
      String message = new StringBuilder(37).append("Failed writing ").append(sequence.charAt(i))
          .append(" at index ").append(badIndex).toString();
      throw new ArrayIndexOutOfBoundsException(message);
    }
  }

}
