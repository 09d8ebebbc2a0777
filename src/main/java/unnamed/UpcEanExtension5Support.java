/*
 * Decodes the five-digit UPC/EAN supplement that follows a barcode in a row and, when the digits
 * form a price code, attaches a suggested-price string as metadata. decodeRow reads five digits
 * from the end of the extension start range, builds a 5-bit mask of which digits used G patterns,
 * finds the check digit whose entry matches that mask, verifies a weighted checksum and returns a
 * UPC_EAN_EXTENSION result. counters and resultBuilder are reused across calls, so one instance
 * must not decode two rows at the same time.
 */
package unnamed;

import java.util.EnumMap;

public final class UpcEanExtension5Support {

  /**
   * The array index is the check digit; decodeRow searches for the entry equal to the parity mask
   * it has built.
   */
  public static final int[] CHECK_DIGIT_PARITY = {
      0x18, 0x14, 0x12, 0x11, 0x0C, 0x06, 0x03, 0x0A, 0x09, 0x05
  };

  public final int[] counters = new int[4];
  public final StringBuilder resultBuilder = new StringBuilder();

  public Result3 decodeRow(int rowNumber, BitArray row, int[] extensionStartRange)
      throws NotFoundException {
    StringBuilder result = resultBuilder;
    // The reused buffers are cleared so nothing from a previous row leaks into this one.
    result.setLength(0);
    int[] counters = this.counters;
    counters[0] = 0;
    counters[1] = 0;
    counters[2] = 0;
    counters[3] = 0;
    int end = row.size;
    // Decoding starts at extensionStartRange[1], the end of the start range.
    int rowOffset = extensionStartRange[1];

    int checkParity = 0;

    for (int x = 0; x < 5 && rowOffset < end; x++) {
      int digit = OneDReader.decodeDigit(row, counters, rowOffset, OneDReader.L_AND_G_PATTERNS);
      // decodeDigit returns 10 to 19 for a G pattern, so % 10 keeps the digit value and the digit
      // >= 10 test below records the parity.
      result.append((char) ('0' + digit % 10));
      // Advances past the four bar and space widths just measured for this digit.
      for (int counter : counters) {
        rowOffset += counter;
      }
      if (digit >= 10) {
        // The first digit sets bit 4 and the fifth sets bit 0; for example, a G pattern only on
        // the third digit (x = 2) gives 1 << 2 = 4.
        checkParity |= 1 << (4 - x);
      }
      if (x != 4) {
        // Read off separator if not last
        rowOffset = row.getNextUnset(row.getNextSet(rowOffset));
      }
    }

    // Fewer than five digits means the row ended before the supplement was complete.
    if (result.length() != 5) {
      throw NotFoundException.INSTANCE;
    }

    for (int checkDigit = 0; checkDigit < 10; checkDigit++) {
      if (checkParity == CHECK_DIGIT_PARITY[checkDigit]) {
        String extensionString = result.toString();
        // The weighted checksum of the digits must match the check digit given by the parity
        int length = extensionString.length();
        int sum = 0;
        // Digits at indices 3 and 1 are summed and tripled, then indices 4, 2 and 0 are added and
        // the total tripled; for "52495": (9+2)*3 = 33, plus 5+4+5 = 47, times 3 = 141, so the
        // check digit must be 1.
        for (int i = length - 2; i >= 0; i -= 2) {
          sum += extensionString.charAt(i) - '0';
        }
        sum *= 3;
        for (int i = length - 1; i >= 0; i -= 2) {
          sum += extensionString.charAt(i) - '0';
        }
        sum *= 3;
        if (sum % 10 != checkDigit) {
          throw NotFoundException.INSTANCE;
        }
        EnumMap<ResultMetadataType,Object> extensionResultMetadata =
            determineValue(extensionString);
        // The first point is the midpoint of the start range and the second is where decoding
        // stopped.
        Point2D[] resultPoints = {
            new Point2D((float) (extensionStartRange[0] + extensionStartRange[1]) / 2.0f, (float) rowNumber),
            new Point2D(rowOffset, (float) rowNumber),
        };
        Result3 extensionResult = new Result3(
            extensionString,
            null,
            resultPoints,
            BarcodeFormat.UPC_EAN_EXTENSION);
        // Null metadata, for example for "90000", leaves the result without a suggested price.
        if (extensionResultMetadata != null) {
          extensionResult.putAllMetadata(extensionResultMetadata);
        }
        return extensionResult;
      }
    }
    throw NotFoundException.INSTANCE;
  }

  /**
   * The first digit selects the currency prefix ('0' pound, '5' dollar, others none), a few '9'
   * codes are special, and otherwise the last four digits are hundredths: "51234" gives "$12.34"
   * and "50105" gives "$1.05", since 5 < 10 is zero-padded to "05".
   */
  private static EnumMap<ResultMetadataType, Object> determineValue(String s) {
    if (s.length() != 5) {
      return null;
    }
    String value = null;
    String currency = "";
    switch (s.charAt(0)) {
      case '0':
        currency = "£";
        break;
      case '5':
        currency = "$";
        break;
      case '9':
        // Atypical case
        if ("90000".equals(s)) {
          // No suggested retail price
          return null;
        }
        else if ("99991".equals(s)) {
          value = "0.00";
        }
        else if ("99990".equals(s)) {
          value = "Used";
        }
        // Other codes starting with '9' fall through to the numeric path with no currency, so
        // "91234" gives "12.34".
        break;
    }
    if (value == null) {
      int valLong = Integer.parseInt(s.substring(1));
      String returnValue = (valLong / 100) + ".";
      int temp = (valLong % 100);
      if (temp < 10) {
        returnValue += "0" + temp;
      } else {
        returnValue += temp;
      }
      value = currency + returnValue;
    }
    EnumMap<ResultMetadataType,Object> metadata = new EnumMap<>(ResultMetadataType.class);
    metadata.put(ResultMetadataType.SUGGESTED_PRICE, value);
    return metadata;
  }

}
