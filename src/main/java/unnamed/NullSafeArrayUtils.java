package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Contains utils to operate on arrays.
 */
public final class NullSafeArrayUtils {

  public static final Object LOCK;

  static {
    // Both lookups run once at class load; their results are not used.
    Charset.forName("UTF-8");
    Charset.forName("ISO-8859-1");
    LOCK = new Object();
  }

  /**
   * Compare two int arrays, value vs reference. This ensures that null or empty arrays are considered equal
   *
   * @param first  An int[].
   * @param second Another int[].
   * @return are the given int arrays equal by value
   */
  public static boolean intArraysEqual(int[] first, int[] second) {
    if (first == null || first.length == 0) {
      return second == null || second.length == 0;
    } else {
      return Arrays.equals(first, second);
    }
  }

  /**
   * Compare two long arrays, value vs reference. This ensures that null or empty arrays are considered equal
   *
   * @param first  A long[].
   * @param second Another long[].
   * @return are the given long arrays equal by value
   */
  public static boolean longArraysEqual(long[] first, long[] second) {
    if (first == null || first.length == 0) {
      return second == null || second.length == 0;
    } else {
      return Arrays.equals(first, second);
    }
  }

  /**
   * Compare two Object[] arrays, value vs reference. This ensures that null or empty arrays are
   * considered equal; ignoring null references in the arrays.
   *
   * @param first  An Object[].
   * @param second Another Object[].
   * @return are the given Object arrays equal by value
   */
  public static boolean objectArraysEqual(Object[] first, Object[] second) {
    // Null arrays are treated as length 0.
    int firstLength = (first == null) ? 0 : first.length;
    int secondLength = (second == null) ? 0 : second.length;
    int i = 0;
    int dupeIce = 0;
    // Two cursors skip null elements independently and compare the next non-null pair. For
    // example, [a, null, b] equals [a, b].
    do {
      while (i < firstLength && first[i] == null) {
        i++;

      }

      while (dupeIce < secondLength && second[dupeIce] == null) {
        dupeIce++;

      }
      boolean firstDone = i >= firstLength;
      boolean secondDone = dupeIce >= secondLength;
      if (firstDone && secondDone) {
        return true;
      } else if (firstDone != secondDone) {
        return false;
      } else if (!first[i].equals(second[dupeIce])) {
        return false;
      }
      i++;
      dupeIce++;
    } while (true);
  }

  @SuppressWarnings("checkstyle:MagicNumber")
  public static int objectArrayHashCode(Object[] array) {
    int result = 0;
    int length = array == null ? 0 : array.length;
    for (int i = 0; i < length; i++) {
      Object o = array[i];
      // Nulls are skipped, as in objectArraysEqual, so arrays equal under that rule hash alike.
      if (o != null) {
        result = result * 31 + o.hashCode();
      }
    }
    return result;
  }
}
