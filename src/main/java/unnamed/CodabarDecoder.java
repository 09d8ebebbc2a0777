package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitArray;
import com.google.zxing.oned.OneDReader;

import java.util.Arrays;
import java.util.Map;

/**
 * <p>A decoder for the Codabar barcode format.</p>
 */
public final class CodabarDecoder extends OneDReader {

    /**
     * Indices line up with CHARACTER_ENCODINGS. Decoding stores indices in result and maps them
     * through this table only after every width check passes.
     */
    public static final char[] ALPHABET = "0123456789-$:/.+ABCD".toCharArray();

    // These represent the encodings of characters, as patterns of wide and narrow bars.
    // The 7 least-significant bits of each int correspond to the pattern of wide and narrow, with 1s
    // representing "wide" and 0s representing narrow.
    public static final int[] CHARACTER_ENCODINGS = {
            0x003, 0x006, 0x009, 0x060, 0x012, 0x042, 0x021, 0x024, 0x030, 0x048, // 0-9
            0x00c, 0x018, 0x045, 0x051, 0x054, 0x015, 0x01A, 0x029, 0x00B, 0x00E, // -$:/.+ABCD
    };

    // results of this length or shorter (including start and stop characters) are rejected
    private static final int MIN_CHARACTER_LENGTH = 3;

    // official start and end patterns
    public static final char[] START_END_CHARS = {'A', 'B', 'C', 'D'};

    // Keep some instance variables to avoid reallocations
    public final StringBuilder result = new StringBuilder(20);
    /**
     * Run lengths in the order they occur, alternating colour. Candidates start only at odd
     * indices, so the even index before each one is the gap that precedes it.
     */
    public int[] counters = new int[80];
    public int counterLength = 0;

    public static boolean contains(char[] array, char key) {
        if (array != null) {
            for (char c : array) {
                if (c == key) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public Result decodeRow(int rowNumber,
                            BitArray row,
                            Map<DecodeHintType, ?> hints) throws NotFoundException {

        // These fields are reused by every call, so they are reset for each row, and one instance
        // cannot decode two rows at once.
        Arrays.fill(counters, 0);
        counterLength = 0;
        // Start from the first white bit
        int i = row.getNextUnset(0);
        int rowLength = row.getSize();
        if (i >= rowLength) {
            throw NotFoundException.getNotFoundInstance();
        }
        boolean isWhite = true;
        int count = 0;
        while (i < rowLength) {
            if (row.get(i) ^ isWhite) { // still in the same run
                count++;
            } else {
                addCount(count);
                count = 1;
                isWhite = !isWhite;
            }
            i++;
        }
        addCount(count); // Finished counting
        int start;
        int end;
        for (int pos = 1; pos < counterLength; pos += 2) {

            int patternSize;

            // Decode the candidate start character
            int charOffset = patternToIndex(pos);
            if (charOffset == -1 || !contains(START_END_CHARS, ALPHABET[charOffset])) {
                continue;
            }

            // Look for whitespace before start pattern, >= 50% of width of start pattern
            // We make an exception if the whitespace is the first element.

            boolean firstWhiteSpace = pos == 1;
            // patternToIndex accepted pos, so pos + 6 is in range here. Example: a start character
            // 40 wide needs a gap of at least 20 before it.
            boolean hasWhiteSpaceBefore = firstWhiteSpace || counters[pos - 1] >= (patternSize = counters[pos] + counters[pos + 1] + counters[pos + 2] + counters[pos + 3] + counters[pos + 4] + counters[pos + 5] + counters[pos + 6]) / 2;

            if (hasWhiteSpaceBefore) {
                start = pos;
                end = pos;
                result.setLength(0);

                // Decode characters until a start/end character or the end of the row is reached
                do {
                    // Once a start with enough leading gap is found, any undecodable character
                    // fails the whole row; the next candidate start is not tried.
                    charOffset = patternToIndex(end);
                    if (charOffset != -1) {
                        result.append((char) charOffset);
                    } else {
                        throw NotFoundException.getNotFoundInstance();
                    }
                    // each pattern is 7 bars + inter-pattern whitespace
                    end += 8;
                } while ((result.length() <= 1 || !contains(START_END_CHARS, ALPHABET[charOffset])) && end < counterLength);

                int lastIndex = end - 1;

                // Whitespace after the last character
                int lastPatternEnd = counters[lastIndex];

                // Width of the last character
                int endAll = 0;
                // Offsets end-8 to end-2 are the seven elements of the last character.
                for (int k = -8; k < -1; k++) {
                    endAll += counters[end + k];
                }

                // Trailing whitespace must be at least half the width of the last character
                if (end < counterLength && lastPatternEnd < endAll / 2) {
                    // Only reached when decoding stopped before the row end. A character that
                    // touches the end needs no trailing gap.
                    throw NotFoundException.getNotFoundInstance();
                }

                // Sum the widths of narrow and wide bars and spaces
                int[] bwSum = {0, 0, 0, 0};
                int[] bwCount = {0, 0, 0, 0};

                // Index of the last character, so the loops below cover start, data and stop
                // characters.
                int numCharacters = result.length() - 1;
                int characterOffset = start;
                for (int k = 0; ; k++) {
                    int pSum = CHARACTER_ENCODINGS[result.charAt(k)];
                    for (int l = 6; l >= 0; l--) {
                        // low bit: space (1) or bar (0); high bit: wide (1) or narrow (0)
                        int tester = (l & 1) + ((pSum & 1) << 1);
                        bwSum[tester] += counters[characterOffset + l];
                        bwCount[tester]++;
                        pSum >>= 1;
                    }

                    if (k >= numCharacters) {
                        break;
                    }
                    characterOffset += 8;
                }

                float[] bw = new float[4];
                float[] thresholds = new float[4];

                // Calculate minimum and maximum allowed width for each kind of element
                for (int l = 0; l < 2; l++) {
                    bw[l] = 0;
                    // Narrow elements may range from 0 up to the midpoint of the narrow and wide
                    // averages. Wide elements may range from that midpoint up to twice the wide
                    // average plus 1.5 divided by the wide count. Example: averages 2 and 6 give 0
                    // to 4 and 4 to about 12.
                    bw[l + 2] = ((float) bwSum[l] / (float) bwCount[l] + (float) bwSum[l + 2] / (float) bwCount[l + 2]) / 2.0f;
                    thresholds[l] = bw[l + 2];
                    thresholds[l + 2] = (bwSum[l + 2] * 2.0f + 1.5f) / bwCount[l + 2];
                }

                int characterOffset2 = start;
                int numCharacters2 = 0;
                int[] counters = this.counters;
                for (; ; ) {
                    int bits = CHARACTER_ENCODINGS[result.charAt(numCharacters2)];
                    for (int l = 6; l >= 0; l--) {
                        int tester = (l & 1) + ((bits & 1) << 1);
                        int x = counters[characterOffset2 + l];
                        // Both bounds are inclusive, and one element outside its range rejects the
                        // row.
                        if (x < bw[tester] || x > thresholds[tester]) {
                            throw NotFoundException.getNotFoundInstance();
                        }
                        bits >>= 1;
                    }

                    if (numCharacters2 >= numCharacters) {
                        break;
                    }
                    characterOffset2 += 8;
                    numCharacters2++;
                }

                // Convert decoded characters to text
                for (int k = 0; k < result.length(); k++) {
                    result.setCharAt(k, ALPHABET[result.charAt(k)]);
                }

                // Ensure a valid start character
                if (!contains(START_END_CHARS, result.charAt(0))) {
                    throw NotFoundException.getNotFoundInstance();
                }

                // Ensure a valid end character
                if (!contains(START_END_CHARS, result.charAt(result.length() - 1))) {
                    throw NotFoundException.getNotFoundInstance();
                }

                // Length 3 or less is rejected, so at least two data characters must sit between
                // start and stop.
                if (result.length() <= MIN_CHARACTER_LENGTH){
                    // Too short: almost surely a false positive
                    throw NotFoundException.getNotFoundInstance();
                }

                // remove start/stop characters unless they were asked for
                if (hints == null || !hints.containsKey(DecodeHintType.RETURN_CODABAR_START_END)) {
                    result.deleteCharAt(result.length() - 1);
                    result.deleteCharAt(0);
                }

                // Both points are run sums measured from where counting began. Left is the first
                // bar of the start character and right is the end of the stop character's last
                // bar.
                int runningCount = 0;
                for (int k = 0; k < pos; k++) {
                    runningCount += counters[k];
                }

                float left = (float) runningCount;
                for (int k = pos; k < lastIndex; k++) {
                    runningCount += this.counters[k];
                }

                float right = (float) runningCount;
                ResultPoint[] points = {new ResultPoint(left, rowNumber), new ResultPoint(right, rowNumber)};

                return new Result(
                        result.toString(),
                        null,
                        points,
                        BarcodeFormat.CODABAR);
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }

    /**
     * Doubles as soon as the array fills, so the next write always has a slot. Example: at 80 runs
     * it grows to 160.
     */
    public final void addCount(int count) {
        counters[counterLength] = count;
        counterLength++;
        if (counterLength >= counters.length) {
            int[] tmp = new int[counterLength << 1];
            System.arraycopy(counters, 0, tmp, 0, counterLength);
            counters = tmp;
        }
    }

    /**
     * Returns -1 unless the 7 elements and the gap after them all exist. Each colour's threshold
     * is the floored midpoint of its shortest and longest run, and only runs above it count as
     * wide.
     */
    public final int patternToIndex(int pos) {
        if ((pos + 7) >= counterLength) {
            return -1;
        }
        int[] counters = this.counters;
        int iRowBlackThreshold = Integer.MAX_VALUE;
        int iWhiteThreshold = Integer.MAX_VALUE;

        int iRowBlackMax = 0;
        int iRowWhiteMax = 0;

        for (int g = pos, end = pos + 7; g < end; g += 2) {
            int pNumber = counters[g];

            if (pNumber < iRowBlackThreshold) {
                iRowBlackThreshold = pNumber;
            }

            if (pNumber > iRowBlackMax) {
                iRowBlackMax = pNumber;
            }
        }

        iRowBlackThreshold = (iRowBlackThreshold + iRowBlackMax) / 2;

        for (int g = pos + 1, end = pos + 7; g < end; g += 2) {
            int pNumber = counters[g];

            if (pNumber < iWhiteThreshold) {
                iWhiteThreshold = pNumber;
            }

            if (pNumber > iRowWhiteMax) {
                iRowWhiteMax = pNumber;
            }
        }

        iWhiteThreshold = (iWhiteThreshold + iRowWhiteMax) / 2;

        int currentThreshold;
        // The first element sets bit 6. Example: runs 1,1,1,1,1,3,3 give both thresholds 2 and
        // pattern 0x003, which is index 0.
        int ranger = 128;
        int pattern = 0;

        for (int g = 0; g < 7; g++) {
            currentThreshold = (g & 1) == 0 ? iRowBlackThreshold : iWhiteThreshold;
            ranger >>= 1;

            if (counters[pos + g] > currentThreshold) {
                pattern |= ranger;
            }
        }

        for (int i = 0; i < CHARACTER_ENCODINGS.length; i++) {
            if (CHARACTER_ENCODINGS[i] == pattern) {
                return i;
            }
        }
        return -1;
    }

}
