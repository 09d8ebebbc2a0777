package unnamed;

import java.util.Arrays;

public final class RangeFilter {

  /**
   * Returns true if the specified value is within inclusive range.
   *
   * @param value   value to check is in range
   * @param start   start value for the inclusive range
   * @param finish  end value for the inclusive range
   * @param exclude sorted array of values to exclude from matching
   *
   * @return true if the specified value is within the inclusive range, false otherwise
   */
  public final boolean isInRangeAndNotExcluded(final int value,
      final int start,
      final int finish,
      final int[] exclude) {

    // exclude must be sorted ascending for the binary search. It is searched only when value is in
    // range. Example: value 5, range 1..10, exclude {3, 5} gives false.
    return (value >= start) && (value <= finish) && (Arrays.binarySearch(exclude, value) < 0);
  }
}
