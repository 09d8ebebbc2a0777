/*
 * Decodes one Code 93 barcode from a single row of pixels. decodeRow first calls
 * findAsteriskPattern to find the opening '*'. It then reads six bar and space widths at a time,
 * turns them into a bit pattern with widthsToPattern and looks up the character with
 * patternToChar, repeating until the closing '*'. Next it verifies the two trailing check
 * characters with checkChecksum, drops them, and collapses the two-character shift sequences into
 * single characters. Both decodeRow and findAsteriskPattern reuse the instance's counters array
 * and decodedText buffer, so each call overwrites what the last one left there.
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

/**
 * <p>Decodes Code 93 barcodes.</p>
 */
public final class Code93Reader extends OneDReader {

    // Note that 'abcd' are dummy characters in place of control characters.
    public static final char[] ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%abcd*".toCharArray();
    /**
     * Each entry is compared against the output of widthsToPattern, so it is a bit string in which
     * 1 marks a bar module and 0 marks a space module. Index i decodes to ALPHABET[i].
     */
    public static final int[] CHARACTER_ENCODINGS = {
            0x114, 0x148, 0x144, 0x142, 0x128, 0x124, 0x122, 0x150, 0x112, 0x10A, // 0-9
            0x1A8, 0x1A4, 0x1A2, 0x194, 0x192, 0x18A, 0x168, 0x164, 0x162, 0x134, // A-J
            0x11A, 0x158, 0x14C, 0x146, 0x12C, 0x116, 0x1B4, 0x1B2, 0x1AC, 0x1A6, // K-T
            0x196, 0x19A, 0x16C, 0x166, 0x136, 0x13A, 0x12E, 0x1D4, 0x1D2, 0x1CA, // U-$
            0x16E, 0x176, 0x1AE, 0x126, 0x1DA, 0x1D6, 0x132, 0x15E, // /+%abcd*
    };
    /**
     * Index 47 is the last ALPHABET entry, '*', which both opens and closes a symbol.
     */
    public static final int ASTERISK_ENCODING = CHARACTER_ENCODINGS[47];

    public final StringBuilder decodedText;
    /**
     * Six slots hold the three bars and three spaces of one character, in order bar, space, bar,
     * space, bar, space.
     */
    public final int[] counters;

    public Code93Reader() {
        decodedText = new StringBuilder(20);
        counters = new int[6];
    }

    @Override
    public Result decodeRow(int rowNumber, BitArray row, Map<DecodeHintType, ?> hints)
            throws NotFoundException, ChecksumException, FormatException {

        int[] start = findAsteriskPattern(row);
        // start[1] is the first pixel after the opening '*'. Skipping to the next set bit starts
        // the first data character at a bar.
        int nextStart = row.getNextSet(start[1]);
        int end = row.getSize();

        int[] theCounters = counters;
        // findAsteriskPattern has just used the same array as its sliding window, so it is cleared
        // before decoding begins.
        Arrays.fill(theCounters, 0);
        decodedText.setLength(0);

        int pattern;
        do {
            OneDReader.recordPattern(row, nextStart, theCounters);
            pattern = widthsToPattern(theCounters);
            if (pattern < 0) {
                throw NotFoundException.getNotFoundInstance();
            }
            char decodedChar = patternToChar(pattern);
            decodedText.append(decodedChar);
            // The start of the current character is kept so that the closing '*' can be placed
            // when the result points are built.
            int nextStartOld = nextStart;
            for (int counter : theCounters) {
                nextStart += counter;
            }
            nextStart = row.getNextSet(nextStart);
            // The closing '*' is appended like any other character and then removed at once, so
            // decodedText holds only data and the two check characters.
            if (decodedChar == '*') {
                decodedText.deleteCharAt(decodedText.length() - 1);
                // Look for whitespace after pattern:
                int lastPatternSize = 0;
                for (int counter : theCounters) {
                    lastPatternSize += counter;
                }
                // The code requires one more bar after the closing '*', inside the row.
                if (nextStart == end || !row.get(nextStart)) {
                    // At end of row, or trailing whitespace is missing!
                    throw NotFoundException.getNotFoundInstance();
                }
                if (decodedText.length() < 2) {
                    // false positive -- need at least 2 checksum digits
                    throw NotFoundException.getNotFoundInstance();
                }
                // Worked example with data "AB" (indices 10 and 11). The first check over weights
                // up to 20 gives 11·1 + 10·2 = 31, which is 'V'. The second check over "ABV" with
                // weights up to 15 gives 31·1 + 11·2 + 10·3 = 83, and 83 % 47 = 36, which is '-'.
                // So "ABV-" passes and leaves "AB".
                int length = decodedText.length();
                // Verify the two check characters, then drop them
                checkChecksum(decodedText, length - 2, 20);
                checkChecksum(decodedText, length - 1, 15);
                decodedText.setLength(decodedText.length() - 2);
                length -= 2;
                // Each shift pair is written into slot i and its second character is deleted, with
                // length decremented to match. The loop then moves past the decoded character, so
                // a result such as 'a' from "dA" is never read as a shift itself.
                for (int i = 0; i < length; i++) {
                    char c = decodedText.charAt(i);
                    if (c >= 'a' && c <= 'd') {
                        if (i >= length - 1) {
                            // A shift character must be followed by another character
                            throw FormatException.getFormatInstance();
                        }
                        char nextChar = decodedText.charAt(i + 1);
                        char nextCharDecoded;
                        switch (c) {
                            case 'd':
                                // +A to +Z map to a to z
                                if (nextChar < 'A' || nextChar > 'Z') {
                                    throw FormatException.getFormatInstance();
                                }
                                nextCharDecoded = (char) (nextChar + 32);
                                break;
                            case 'a':
                                // $A to $Z map to control codes SOH to SUB
                                if (nextChar < 'A' || nextChar > 'Z') {
                                    throw FormatException.getFormatInstance();
                                }
                                nextCharDecoded = (char) (nextChar - 64);
                                break;
                            case 'b':
                                // %A to %E map to control codes ESC to US
                                if (nextChar >= 'A' && nextChar <= 'E') {
                                    // Worked values: %A gives 65 - 38 = 27, %F gives 70 - 11 = 59
                                    // (';'), %K gives 75 + 16 = 91 ('['), and %P gives 80 + 43 =
                                    // 123 ('{').
                                    nextCharDecoded = (char) (nextChar - 38);
                                } else if (nextChar >= 'F' && nextChar <= 'J') {
                                    nextCharDecoded = (char) (nextChar - 11);
                                } else if (nextChar >= 'K' && nextChar <= 'O') {
                                    nextCharDecoded = (char) (nextChar + 16);
                                } else if (nextChar >= 'P' && nextChar <= 'S') {
                                    nextCharDecoded = (char) (nextChar + 43);
                                } else if (nextChar >= 'T' && nextChar <= 'Z') {
                                    nextCharDecoded = 127;
                                } else {
                                    throw FormatException.getFormatInstance();
                                }
                                break;
                            case 'c':
                                // /A to /O map to ! to /, /Z maps to :
                                if (nextChar >= 'A' && nextChar <= 'O') {
                                    // /A gives 65 - 32 = 33, which is '!'.
                                    nextCharDecoded = (char) (nextChar - 32);
                                } else if (nextChar == 'Z') {
                                    nextCharDecoded = ':';
                                } else {
                                    throw FormatException.getFormatInstance();
                                }
                                break;
                            default:
                                nextCharDecoded = 0; // Silence compiler's uninitialized variable warning.
                        }
                        decodedText.setCharAt(i, nextCharDecoded);
                        // drop the shifted character that was just decoded
                        decodedText.deleteCharAt(i + 1);
                        length--;
                    }
                }
                String resultString = decodedText.toString();
                // The first point is the middle of the opening '*' and the second is the middle of
                // the closing '*'.
                ResultPoint[] resultPoints = {
                        new ResultPoint((start[1] + start[0]) / 2.0f, rowNumber),
                        new ResultPoint(lastPatternSize / 2.0f + nextStartOld, rowNumber)
                };
                return new Result(resultString, null, resultPoints, BarcodeFormat.CODE_93);
            }
        } while (true);
    }

    /**
     * Slides a six-run window along the row, starting at the first bar, and returns {start, end}
     * of the first window whose pattern equals the asterisk. End is the index of the first pixel
     * after it. If no window matches, it throws NotFoundException.
     */
    private int[] findAsteriskPattern(BitArray row) throws NotFoundException {
        int width = row.getSize();
        int rowOffset = row.getNextSet(0);

        int counterPosition = 0;
        int[] counters = this.counters;
        Arrays.fill(counters, 0);
        int patternStart = rowOffset;
        boolean isWhite = false;
        int patternLength = counters.length;
        for (int i = rowOffset; i < width; i++) {
            // A pixel that matches the colour expected for the current run extends that run. Any
            // other pixel closes the run and starts the next one.
            if (row.get(i) ^ isWhite) {
                counters[counterPosition]++;
            } else {
                if (counterPosition == patternLength - 1) {
                    if (widthsToPattern(counters) == ASTERISK_ENCODING) {
                        return new int[]{patternStart, i};
                    }
                    // When the window is full and does not match, it drops one bar and space pair:
                    // patternStart moves past those two widths and the remaining four runs shift
                    // left.
                    patternStart += counters[0] + counters[1];
                    System.arraycopy(counters, 2, counters, 0, patternLength - 2);
                    counters[patternLength - 2] = 0;
                    counters[patternLength - 1] = 0;
                    counterPosition--;
                } else {
                    counterPosition++;
                }
                counters[counterPosition] = 1;
                isWhite = !isWhite;
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }

    /**
     * Converts six pixel widths into a bit pattern by scaling them so the whole character spans
     * nine modules. Bars add 1 bits and spaces add 0 bits. For example, widths {2,2,2,2,2,8} total
     * 18 and round to modules 1,1,1,1,1,4, giving 101010000 in binary (0x150).
     */
    public static int widthsToPattern(int[] widths) {
        int total = 0;
        for (int width : widths) {
            total += width;
        }
        int pattern = 0;
        int width = widths.length;
        for (int i = 0; i < width; i++) {
            int _round = Math.round(widths[i] * 9.0f / total);
            // A run that rounds to 0 or to more than 4 modules cannot belong to a valid character,
            // so it returns -1. All-zero widths give NaN, which rounds to 0 and also returns -1.
            if (_round <= 0 || _round > 4) {
                return -1;
            }
            if ((i & 0x01) == 0) {
                for (int j = 0; j < _round; j++) {
                    pattern = (pattern << 1) | 0x01;
                }
            } else {
                pattern <<= _round;
            }
        }
        return pattern;
    }

    /**
     * Linear search of the 48 encodings. A pattern with no entry means the row does not hold a
     * valid character here.
     */
    private static char patternToChar(int pattern) throws NotFoundException {
        for (int i = 0; i < CHARACTER_ENCODINGS.length; i++) {
            if (CHARACTER_ENCODINGS[i] == pattern) {
                return ALPHABET[i];
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }

    /**
     * Checks that the character at checkPosition equals the weighted sum of the characters before
     * it, modulo 47. Weights start at 1 next to the check character, rise by one moving left, and
     * wrap back to 1 after weightMax.
     */
    public static void checkChecksum(CharSequence theDecodedText,
                                     int checkPosition,
                                     int weightMax)
            throws ChecksumException {
        int weight = 1;
        int total = 0;
        for (int i = checkPosition - 1; i >= 0; i--) {
            total += weight * "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%abcd*".indexOf(theDecodedText.charAt(i));
            weight++;
            if (weight > weightMax) {
                weight = 1;
            }
        }
        // Each decoded character comes from ALPHABET, so its index is between 0 and 47 and the
        // comparison uses the same table.
        if (theDecodedText.charAt(checkPosition) != ALPHABET[total % 47]) {
            throw ChecksumException.getChecksumInstance();
        }
    }
}
