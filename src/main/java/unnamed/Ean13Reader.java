/*
 * Decodes the middle of an EAN-13 row. Six left digits are read with the L and G patterns, while a
 * 6-bit mask records which of them used G. The mask is then matched against FIRST_DIGIT_ENCODINGS
 * to recover the implicit leading digit. Next the middle guard is found, and six right digits are
 * read with the R patterns. The method returns the row offset after the last digit read and throws
 * NotFoundException when the mask matches no entry.
 */
package unnamed;

/**
 * <p>Implements decoding of the EAN-13 format.</p>
 *
 * @see UPCEANReader
 */
public final class Ean13Reader extends UPCEANReader {

  /**
   * Entry d is the mask for a leading digit of d, and bit 5 stands for the first left digit. For
   * example, 0x0B is 001011, so the third, fifth and sixth left digits use G patterns when the
   * leading digit is 1.
   */
  public static final int[] FIRST_DIGIT_ENCODINGS = {
          0x00, 0x0B, 0x0D, 0x0E, 0x13, 0x19, 0x1C, 0x15, 0x16, 0x1A
  };

  /**
   * Shared by every call and zeroed at the start of decodeMiddle. Each decodeDigit call fills it
   * with the bar widths of one digit.
   */
  public final int[] counters = new int[4];

  @Override
  public int decodeMiddle(BitArray row, int[] startRange, StringBuilder resultString) throws NotFoundException {
    int[] counters = this.counters;
    counters[0] = 0;
    counters[1] = 0;
    counters[2] = 0;
    counters[3] = 0;
    int end = row.size;
    int rowOffset = startRange[1];

    int lgPatternFound = 0;

    for (int x = 0; x < 6 && rowOffset < end; x++) {
      int bestMatch = decodeDigit(row, counters, rowOffset, L_AND_G_PATTERNS);
      // A match of 10 or more comes from the G half of the pattern table, so modulo 10 gives the
      // digit and the size of the value marks it as G.
      resultString.append((char) ('0' + bestMatch % 10));
      for (int counter : counters) {
        rowOffset += counter;
      }
      if (bestMatch >= 10) {
        // Digit x sets bit 5-x. For example, a G digit in third place (x=2) sets bit 3, or 0x08.
        lgPatternFound |= 1 << (5 - x);
      }
    }

    // The odd/even (L/G) pattern of the first six digits encodes the implicit first digit
    for (int d = 0; d < 10; d++) {
      if (lgPatternFound == FIRST_DIGIT_ENCODINGS[d]) {
        resultString.insert(0, (char) ('0' + d));

        int[] middlePattern = MIDDLE_PATTERN;
        int[] middleRange = findGuardPattern(row, rowOffset, true, middlePattern, new int[middlePattern.length]);
        rowOffset = middleRange[1];

        for (int x = 0; x < 6 && rowOffset < end; x++) {
          int bestMatch = decodeDigit(row, counters, rowOffset, R_PATTERNS);
          resultString.append((char) ('0' + bestMatch));
          for (int counter : counters) {
            rowOffset += counter;
          }
        }

        return rowOffset;
      }
    }
    throw NotFoundException.NOT_FOUND_INSTANCE;
  }

  @Override
  public BarcodeFormat getBarcodeFormat() {
    return BarcodeFormat.EAN_13;
  }

}
