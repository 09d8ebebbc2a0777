/*
 * Decodes Interleaved 2 of 5 barcodes from one row for ZXing. decodeRow finds the start guard from
 * the left and estimates the narrow bar width from it, then checks the quiet zone. It reverses the
 * row to find the end guard the same way and restores the row afterwards. Next it decodes digit
 * pairs between the guards and checks the resulting length. narrowLineWidth is instance state
 * written by decodeRow and read by validateQuietZone, so one instance decodes one row at a time.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitArray;
import com.google.zxing.oned.OneDReader;

import java.util.Map;

public final class ItfReader extends OneDReader {
   /**
    * Used when the hints give no ALLOWED_LENGTHS.
    */
   public static final int[] DEFAULT_ALLOWED_LENGTHS = new int[]{6, 8, 10, 12, 14};
   /**
    * End guard widths as they appear in the reversed row.
    */
   public static final int[] END_PATTERN_REVERSED = new int[]{1, 1, 3};
   /**
    * Each row holds five relative element widths for the digit equal to its index; decodeDigit
    * returns that index.
    */
   public static final int[][] PATTERNS = new int[][]{{1, 1, 3, 3, 1}, {3, 1, 1, 1, 3}, {1, 3, 1, 1, 3}, {3, 3, 1, 1, 1}, {1, 1, 3, 1, 3}, {3, 1, 3, 1, 1}, {1, 3, 3, 1, 1}, {1, 1, 1, 3, 3}, {3, 1, 1, 3, 1}, {1, 3, 1, 3, 1}};
   /**
    * The start guard is four narrow elements, alternating bar and space.
    */
   public static final int[] START_PATTERN = new int[]{1, 1, 1, 1};
   public int narrowLineWidth = -1;

   /**
    * Keeps the pattern with the lowest variance below 0.38, using 0.78 as the limit for each
    * element, and throws when no pattern gets under the limit.
    */
   public static int decodeDigit(int[] counters) throws NotFoundException {
      int patternCount = PATTERNS.length;
      float bestVariance = 0.38F;
      int bestMatch = -1;

      for(int i = 0; i < patternCount; ++i) {
         float variance = patternMatchVariance(counters, PATTERNS[i], 0.78F);
         if (variance < bestVariance) {
            bestMatch = i;
            bestVariance = variance;
         }
      }

      if (bestMatch >= 0) {
         return bestMatch;
      } else {
         throw NotFoundException.getNotFoundInstance();
      }
   }

   /**
    * Slides a window of run lengths along the row, starting with a bar. It returns the start and
    * the exclusive end of the first window whose variance is below 0.38, and throws if the row
    * runs out.
    */
   public static int[] findGuardPattern(BitArray row, int rowOffset, int[] pattern) throws NotFoundException {
      int patternLength = pattern.length;
      int[] counters = new int[patternLength];
      int width = row.getSize();
      int patternStart = rowOffset;
      boolean isWhite = false;
      int counterPosition = 0;

      for(int x = rowOffset; x < width; ++x) {
         // True while the pixel's color matches the element being counted, which starts as a bar.
         if (row.get(x) ^ isWhite) {
            ++counters[counterPosition];
         } else {
            int lastCounter = patternLength - 1;
            if (counterPosition == lastCounter) {
               if (patternMatchVariance(counters, pattern, 0.78F) < 0.38F) {
                  return new int[]{patternStart, x};
               }

               // On a mismatch the first bar and space are dropped, so the window still starts on
               // a bar, and patternStart moves past their widths.
               patternStart += counters[0] + counters[1];
               int shiftedLength = patternLength - 2;
               System.arraycopy(counters, 2, counters, 0, shiftedLength);
               counters[shiftedLength] = 0;
               counters[lastCounter] = 0;
               --counterPosition;
            } else {
               ++counterPosition;
            }

            counters[counterPosition] = 1;
            isWhite ^= true;
         }
      }

      throw NotFoundException.getNotFoundInstance();
   }

   @Override
   public Result decodeRow(int rowNumber, BitArray row, Map<DecodeHintType, ?> hints) throws FormatException, NotFoundException {
      int width = row.getSize();
      int firstSet = row.getNextSet(0);
      if (firstSet == width) {
         throw NotFoundException.getNotFoundInstance();
      }

      int[] startRange = findGuardPattern(row, firstSet, START_PATTERN);
      // Four equal narrow elements make up the start guard; for example, a guard spanning 40 to 52
      // gives a width of 3.
      this.narrowLineWidth = (startRange[1] - startRange[0]) / 4;
      this.validateQuietZone(row, startRange[0]);
      // Reversing the row lets the same forward search find the end guard from the right.
      row.reverse();

      int[] endRange;
      try {
         int reversedWidth = row.getSize();
         int reversedFirstSet = row.getNextSet(0);
         if (reversedFirstSet == reversedWidth) {
            throw NotFoundException.getNotFoundInstance();
         }

         endRange = findGuardPattern(row, reversedFirstSet, END_PATTERN_REVERSED);
         this.validateQuietZone(row, endRange[0]);
         // Maps the reversed range back to forward coordinates: with size 200, a reversed range of
         // 10 to 16 becomes 184 to 190.
         int temp = endRange[0];
         int size = row.getSize();
         endRange[0] = size - endRange[1];
         endRange[1] = size - temp;
      } finally {
         // The row belongs to the caller, so it is flipped back even when the end guard is not
         // found.
         row.reverse();
      }

      StringBuilder result = new StringBuilder(20);
      int payloadStart = startRange[1];
      int payloadEnd = endRange[0];
      int[] counterDigitPair = new int[10];
      int[] counterBlack = new int[5];
      int[] counterWhite = new int[5];

      // Each pass reads ten runs. The bars make up the first digit and the interleaved spaces the
      // second, so every pass adds two characters.
      while(payloadStart < payloadEnd) {
         recordPattern(row, payloadStart, counterDigitPair);

         for(int k = 0; k < 5; ++k) {
            int twoK = k * 2;
            counterBlack[k] = counterDigitPair[twoK];
            counterWhite[k] = counterDigitPair[twoK + 1];
         }

         // Adding 48 turns the digit 0 to 9 into its ASCII character.
         result.append((char)(decodeDigit(counterBlack) + 48));
         result.append((char)(decodeDigit(counterWhite) + 48));

         for(int k = 0; k < 10; ++k) {
            payloadStart += counterDigitPair[k];
         }
      }

      String resultString = result.toString();
      int[] allowedLengths;
      if (hints != null) {
         allowedLengths = (int[])hints.get(DecodeHintType.ALLOWED_LENGTHS);
      } else {
         allowedLengths = null;
      }

      if (allowedLengths == null) {
         allowedLengths = DEFAULT_ALLOWED_LENGTHS;
      }

      int length = resultString.length();
      boolean lengthOK = false;
      int maxAllowedLength = 0;
      // The maximum only covers the lengths checked before a match; once there is a match the
      // maximum is no longer needed.
      for(int allowedLength : allowedLengths) {
         if (length == allowedLength) {
            lengthOK = true;
            break;
         }

         if (allowedLength > maxAllowedLength) {
            maxAllowedLength = allowedLength;
         }
      }

      // lengths longer than every allowed length are accepted as well
      if (!lengthOK && length > maxAllowedLength) {
         lengthOK = true;
      }

      if (!lengthOK) {
         throw FormatException.getFormatInstance();
      }

      ResultPoint[] points = new ResultPoint[2];
      float y = (float)rowNumber;
      // The reported points mark the end of the start guard and the start of the end guard on this
      // row.
      points[0] = new ResultPoint((float)startRange[1], y);
      points[1] = new ResultPoint((float)endRange[0], y);
      BarcodeFormat format = BarcodeFormat.ITF;
      return new Result(resultString, null, points, format);
   }

   /**
    * Requires up to ten narrow widths of white before the pattern. The count is capped at the
    * distance to the edge, so with a narrow width of 3 and a start at 20 it checks 20 pixels, not
    * 30.
    */
   public final void validateQuietZone(BitArray row, int startPattern) throws NotFoundException {
      int quietCount = this.narrowLineWidth * 10;
      if (quietCount >= startPattern) {
         quietCount = startPattern;
      }

      int i = startPattern - 1;

      while(quietCount > 0 && i >= 0 && !row.get(i)) {
         --quietCount;
         --i;
      }

      if (quietCount != 0) {
         throw NotFoundException.getNotFoundInstance();
      }
   }
}
