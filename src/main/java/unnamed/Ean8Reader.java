/*
 * Decodes the middle of an EAN-8 row. It reads four digits after the start guard, skips the middle
 * guard, reads four more and appends each digit to the result. It returns the offset just past the
 * last digit read.
 */
package unnamed;

public final class Ean8Reader extends UpcEanReader {

  /**
   * Scratch widths for one digit, shared by every call on this instance, so one instance must not
   * decode two rows at once.
   */
  public final int[] counts = new int[4];

  @Override
  public int decodeMiddle(BitArray row,
                          int[] startRange,
                          StringBuilder result) throws NotFoundException {
    int[] counters = counts;
    // Reset before each decode so no widths carry over from an earlier row.
    counters[0] = 0;
    counters[1] = 0;
    counters[2] = 0;
    counters[3] = 0;
    int end = row.size;
    int rowOffset = startRange[1];

    // Stops early if the offset reaches the row end, and then fewer than four digits are appended.
    for (int x = 0; x < 4 && rowOffset < end; x++) {
      int bestMatch = UpcEanReader.decodeDigit(row, counters, rowOffset, UpcEanReader.DIGIT_PATTERNS);
      result.append((char) ('0' + bestMatch));
      // Adding the four measured widths moves the offset just past the digit that was read.
      for (int counter : counters) {
        rowOffset += counter;
      }
    }

    // Index 1 of the guard range is its end, so the second half starts right after the middle
    // guard.
    rowOffset = UpcEanReader.findGuardPattern(row, rowOffset, true, UpcEanReader.MIDDLE_PATTERN, new int[UpcEanReader.MIDDLE_PATTERN.length])[1];

    for (int x = 0; x < 4 && rowOffset < end; x++) {
      int bestMatch = UpcEanReader.decodeDigit(row, counters, rowOffset, UpcEanReader.DIGIT_PATTERNS);
      result.append((char) ('0' + bestMatch));
      for (int counter : counters) {
        rowOffset += counter;
      }
    }

    return rowOffset;
  }

  @Override
  public BarcodeFormat getFormat() {
    return BarcodeFormat.EAN_8;
  }
}
