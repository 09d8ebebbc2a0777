package unnamed;

import java.nio.charset.Charset;

public final class ByteUtils {
  /** The UTF-8 {@link Charset}. */
  public static final Charset UTF_8 = Charset.forName("UTF-8");

  public static boolean regionMatches(
      final byte[] source, final int sourcePosition, final byte[] other, final int otherPosition, final int length) {
    for (int i = 0; i < length; i++) {
      // There is no bounds check. An out-of-range index throws ArrayIndexOutOfBoundsException, and
      // a length of 0 returns true.
      if (source[sourcePosition + i] != other[otherPosition + i]) return false;
    }
    return true;
  }

  /**
   * Throws an {@link IndexOutOfBoundsException} if {@code size &lt; offset + byteCount}.
   *
   * @param size the upper bound of the range.
   * @param offset the start of the range.
   * @param byteCount the size of the range. Must be non-negative.
   */
  public static void checkOffsetAndCount(final long size, final long offset, final long byteCount) {
    // OR-ing the two values is negative if either one is. Comparing size - offset avoids
    // overflowing offset + byteCount. For example, size 10, offset 4 and byteCount 7 gives 6 < 7,
    // so it throws.
    if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
      throw new ArrayIndexOutOfBoundsException(
              String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
    }
  }

}
