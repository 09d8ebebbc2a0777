/*
 * Decodes a UPC/EAN supplemental barcode from one row of bars. It finds the start guard at or
 * after rowOffset, then tries the five-digit decoder. If that throws NoStackException, it decodes
 * two digits with a parity check and returns a result with issue-number metadata. The scratch
 * buffers in decodeState are reused across calls, so one instance must not decode two rows at the
 * same time.
 */
package unnamed;

import java.util.EnumMap;

/**
 * @see UpcEanExtension5Support
 */
public final class UpcEanExtensionReader {

  /**
   * Start guard given as relative bar and space widths.
   */
  public static final int[] EXTENSION_PATTERN = {1,1,2};

  /**
   * Its first slot must hold an int array of at least four counters and its second a
   * StringBuilder, as decodeRow casts both.
   */
  public final DecodeState decodeState = new DecodeState(0);
  public final UpcEanExtension5Support extensionDecoder = new UpcEanExtension5Support();
  public Result3 decodeRow(int rowNumber,
                           BitArray row,
                           int rowOffset) throws NotFoundException {
      // Returns the guard's start and end; a NotFoundException here is not caught and reaches the
      // caller.
      int[] extensionStartRange = OneDReader.findGuardPattern(row, rowOffset, false, EXTENSION_PATTERN,
              new int[EXTENSION_PATTERN.length]);
      try {
          return extensionDecoder.decodeRow(rowNumber, row, extensionStartRange);
      } catch (NoStackException ignored) {
          // Fall back to a two digit extension
          StringBuilder result = (StringBuilder) decodeState.second;
          // Clears the buffers because they still hold the previous call's content.
          result.setLength(0);
          int[] counters = (int[]) decodeState.first;
          counters[0] = 0;
          counters[1] = 0;
          counters[2] = 0;
          counters[3] = 0;
          int end = row.size;
          int offset = extensionStartRange[1];
          int checkParity = 0;
          // Decodes at most two digits; reaching the end of the row stops the loop early, and the
          // length check below then rejects the result.
          for (int x = 0; x < 2 && offset < end; x++) {
              int bestMatch = OneDReader.decodeDigit(row, counters, offset, OneDReader.L_AND_G_PATTERNS);
              // bestMatch % 10 gives the digit; values of 10 and up also mark parity below.
              result.append((char) (bestMatch % 10 + '0'));
              for (int counter : counters) {
                  offset += counter;
              }
              if (bestMatch >= 10) {
                  // Additive operators bind tighter than shift, so this is 1 << (1 - x): the first
                  // digit sets bit 1 and the second sets bit 0.
                  checkParity |= 1 << 1 - x;
              }
              if (x != 1) {
                  // Skip the separator between the digits
                  offset = row.getNextUnset(row.getNextSet(offset));
              }
          }
          if (result.length() != 2) {
              throw NotFoundException.INSTANCE;
          }
          // The two-digit value mod 4 must equal the parity bits. For example, 34 % 4 = 2, so only
          // the first digit may have bestMatch >= 10.
          if (Integer.parseInt(result.toString()) % 4 != checkParity) {
              throw NotFoundException.INSTANCE;
          }
          String resultString = result.toString();
          EnumMap<ResultMetadataType, Object> metadata;
          if (resultString.length() != 2) {
              metadata = null;
          } else {
              metadata = new EnumMap<>(ResultMetadataType.class);
              // Stores the issue number as an Integer, so "07" becomes 7.
              metadata.put(ResultMetadataType.ISSUE_NUMBER, Integer.valueOf(resultString));
          }
          ResultPoint[] points = new ResultPoint[2];
          // The first point is the guard's midpoint and the second is the offset after the last
          // digit, both on rowNumber.
          float startX = (extensionStartRange[0] + extensionStartRange[1]) / 2.0F;
          float y = rowNumber;
          points[0] = new ResultPoint(startX, y);
          points[1] = new ResultPoint(offset, y);
          Result3 extensionResult = new Result3(resultString, null, points, BarcodeFormat.UPC_EAN_EXTENSION);
          if (metadata != null) {
              extensionResult.putAllMetadata(metadata);
          }
          return extensionResult;
      }
  }
}
