/*
 * Decodes one row of a Code 39 barcode for ZXing. decodeRow finds the start asterisk with
 * findAsteriskPattern, then measures nine bar and space widths at a time, turns them into a bit
 * mask with findNarrowWidePattern and maps the mask to a character with patternToChar, stopping at
 * the closing asterisk. It then checks the white space after the stop pattern, can verify a
 * modulo-43 check character, and reports the midpoints of the start and stop patterns. The
 * counters and decodedChars buffers belong to the instance and are reset by each decodeRow call,
 * so calls on one instance must not overlap.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitArray;
import com.google.zxing.oned.OneDReader;

import java.util.Arrays;
import java.util.Map;

public final class Code39Reader extends OneDReader {

    /**
     * Each entry is a nine-bit mask with the first element in the highest bit and a 1 for each
     * wide element; the index of a matching entry is the character's position in the alphabet
     * string used by patternToChar.
     */
    public static final int[] CODE39_PATTERNS = {
            0x034, 0x121, 0x061, 0x160, 0x031, 0x130, 0x070, 0x025, 0x124, 0x064, // 0-9
            0x109, 0x049, 0x148, 0x019, 0x118, 0x058, 0x00D, 0x10C, 0x04C, 0x01C, // A-J
            0x103, 0x043, 0x142, 0x013, 0x112, 0x052, 0x007, 0x106, 0x046, 0x016, // K-T
            0x181, 0x0C1, 0x1C0, 0x091, 0x190, 0x0D0, 0x085, 0x184, 0x0C4, 0x094, // U-*
            0x0A8, 0x0A2, 0x08A, 0x02A // $-%
    };
    /**
     * Index 39 is '*' in that alphabet, which is the start and stop character.
     */
    public static final int ASTERISK_PATTERN = CODE39_PATTERNS[39];

    public final boolean usingCheckDigit;
    public final StringBuilder decodedChars;
    public final int[] counters;

    /**
     * Raises a width threshold until exactly three elements lie above it, then returns their mask;
     * it returns -1 when fewer than three are wide or when one wide element is at least half the
     * wide total. Example: widths {1,1,3,1,3,1,1,3,1} give threshold 1 on the first pass, so the
     * three 3s are wide, 6 < 9 holds for each, and the mask has bits 6, 4 and 1 set, giving 0x52.
     */
    public static int findNarrowWidePattern(int[] counters) {
        int numCounters = counters.length;
        int minCounter = 0;
        // Each pass takes as its threshold the smallest width above the previous threshold, so
        // when more than three elements are wide the loop retries with a higher threshold.
        while (true) {
            int maxCounter = Integer.MAX_VALUE;
            for (int iCounter : counters) {
                if (iCounter < maxCounter && iCounter > minCounter) {
                    maxCounter = iCounter;
                }
            }
            minCounter = maxCounter;
            int wideCounters = 0;
            int pattern = 0;
            int totalWideCountersWidth = 0;
            for (int k = 0; k < numCounters; k++) {
                int iCounter = counters[k];
                if (iCounter > maxCounter) {
                    pattern |= 1 << (numCounters - 1 - k);
                    wideCounters++;
                    totalWideCountersWidth += iCounter;
                }
            }
            if (wideCounters == 3) {
                for (int k = 0; k < numCounters && wideCounters > 0; k++) {
                    int iCounter = counters[k];
                    if (iCounter > maxCounter) {
                        wideCounters--;
                        // Doubling a wide width and comparing it with the wide total tests whether
                        // that element is as wide as the other two together, and such a pattern is
                        // rejected.
                        if ((iCounter << 1) >= totalWideCountersWidth) {
                            return -1;
                        }
                    }
                }
                return pattern;
            }
            if (wideCounters <= 3) {
                return -1;
            }
        }
    }

    public Code39Reader(boolean usingCheckDigit) {
        this.usingCheckDigit = usingCheckDigit;
        decodedChars = new StringBuilder(20);
        counters = new int[9];
    }

    @Override
    public Result decodeRow(int rowNumber, BitArray row, Map<DecodeHintType, ?> hints)
            throws NotFoundException, ChecksumException, FormatException {

        int[] counters = this.counters;
        Arrays.fill(counters, 0);
        StringBuilder result = decodedChars;
        result.setLength(0);

        // start holds the first pixel of the start pattern and the first pixel after it;
        // getNextSet skips the gap to the first bar of the next character.
        int[] start = findAsteriskPattern(row, counters);
        int nextStart = row.getNextSet(start[1]);
        int end = row.getSize();

        char decodedChar;
        int lastStart;
        do {
            // Fills the nine counters with the run widths beginning at nextStart.
            OneDReader.recordPattern(row, nextStart, counters);
            int pattern = findNarrowWidePattern(counters);
            if (pattern < 0) {
                throw NotFoundException.getNotFoundInstance();
            }
            decodedChar = patternToChar(pattern);
            result.append(decodedChar);
            lastStart = nextStart;
            // Moving past the nine widths and then on to the next set pixel skips the narrow gap
            // between characters.
            for (int counter : counters) {
                nextStart += counter;
            }
            nextStart = row.getNextSet(nextStart);
        } while (decodedChar != '*');
        // Drops the closing '*' that ended the loop.
        result.setLength(result.length() - 1);

        int lastPatternSize = 0;
        for (int counter : counters) {
            lastPatternSize += counter;
        }
        // Unless the stop pattern runs to the end of the row, the white run after it must be at
        // least half its width. Example: a 40-pixel stop pattern followed by 15 white pixels gives
        // 30 < 40, and the row is rejected.
        if (nextStart != end && ((nextStart - lastStart - lastPatternSize) << 1) < lastPatternSize) {
            throw NotFoundException.getNotFoundInstance();
        }

        if (usingCheckDigit) {
            // The last character is the check character. The characters before it are summed by
            // their index in a 43-character alphabet that has no '*'. Example: for "ABL", A is 10
            // and B is 11, so 21 % 43 is 21, which is 'L'; the check passes and the result becomes
            // "AB".
            int max = result.length() - 1;
            int total = 0;
            for (int i = 0; i < max; i++) {
                total += "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%".indexOf(decodedChars.charAt(i));
            }
            if (result.charAt(max) != "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%".charAt(total % 43)) {
                throw ChecksumException.getChecksumInstance();
            }
            result.setLength(max);
        }

        // A barcode holding only start and stop characters, or only a check character, yields no
        // text and is treated as not found.
        if (result.length() == 0) {
            throw NotFoundException.getNotFoundInstance();
        }

        String resultString = result.toString();

        // The left point is the middle of the start pattern and the right point is the middle of
        // the stop pattern, both on this row.
        float left = (start[1] + start[0]) / 2.0F;
        float right = lastPatternSize / 2.0F + lastStart;

        return new Result(resultString,
                null,
                new ResultPoint[]{
                        new ResultPoint(left, (float) rowNumber),
                        new ResultPoint(right, (float) rowNumber)},
                BarcodeFormat.CODE_39);
    }

    /**
     * Slides a window of nine alternating run widths along the row from its first bar. When a run
     * ends while the window is full, it tests for the asterisk mask and returns {pattern start,
     * first pixel after it}; it throws once the row is used up.
     */
    private static int[] findAsteriskPattern(BitArray row, int[] counters) throws NotFoundException {
        int width = row.getSize();
        int rowOffset = row.getNextSet(0);

        int counterPosition = 0;
        int patternStart = rowOffset;
        boolean isWhite = false;
        int patternLength = counters.length;

        for (int i = rowOffset; i < width; i++) {
            // The XOR is true while the pixel colour matches the current run, so that run grows;
            // otherwise a new run begins.
            if (row.get(i) ^ isWhite) {
                counters[counterPosition]++;
            } else {
                if (counterPosition == patternLength - 1) {
                    // A match also needs white before the pattern for half the pattern's width,
                    // clipped at the row start, so a similar-looking sequence inside other bars is
                    // not taken.
                    if (findNarrowWidePattern(counters) == ASTERISK_PATTERN
                            && row.isRange(Math.max(0, patternStart - ((i - patternStart) / 2)), patternStart, false)) {
                        return new int[]{patternStart, i};
                    }
                    // On a miss the window drops its first bar and space, moves patternStart past
                    // them and shifts the other seven widths down, so the next test again begins
                    // on a bar.
                    patternStart += counters[0] + counters[1];
                    System.arraycopy(counters, 2, counters, 0, patternLength - 2);
                    counters[patternLength - 2] = 0;
                    counters[patternLength - 1] = 0;
                    counterPosition--;
                } else {
                    counterPosition++;
                }
                // The new run starts with the current pixel, which counts as one.
                counters[counterPosition] = 1;
                isWhite = ! isWhite;
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }

    /**
     * Searches the table linearly and returns the alphabet character at the matching index, or
     * throws when no entry matches.
     */
    private static char patternToChar(int pattern) throws NotFoundException {
        for (int i = 0; i < CODE39_PATTERNS.length; i++) {
            if (CODE39_PATTERNS[i] == pattern) {
                return "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. *$/+%".charAt(i);
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }

}
