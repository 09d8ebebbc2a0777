/*
 * Decodes a UPC-E barcode row. findStartGuard locates a guard of six equal-width runs.
 * decodeMiddle reads six digits and derives a leading and a trailing digit from which digits used
 * the second pattern set. checkExpandedUpcA expands the eight digits to a twelve-digit string and
 * hands it to the parent's checkExpandedUpcA. decodeMiddle reuses one counters array per reader,
 * so calls on one instance must not overlap.
 */
package unnamed;

public final class UpcEReader extends OneDReader
{
    public static final int[] GUARD_PATTERN;
    public static final int[][] PARITY_PATTERNS;
    /**
     * Widths of the four runs of the digit just read; decodeMiddle resets and refills it on each
     * call.
     */
    public final int[] decodeMiddleCounters;
    
    static {
        GUARD_PATTERN = new int[] { 1, 1, 1, 1, 1, 1 };
        PARITY_PATTERNS = new int[][] { { 56, 52, 50, 49, 44, 38, 35, 42, 41, 37 }, { 7, 11, 13, 14, 19, 25, 28, 21, 22, 26 } };
    }
    
    public UpcEReader() {
        this.decodeMiddleCounters = new int[4];
    }
    
    /**
     * Rebuilds the UPC-A form: the first char, ten middle chars chosen by the sixth middle digit,
     * then the last char. Example: "01234549" has middle digits 123454; the 4 case gives 0 + 1234
     * + 00000 + 5 + 9 = "012340000059".
     */
    @Override
    public boolean checkExpandedUpcA(final String s) throws FormatException {
        final char[] digits = new char[6];
        s.getChars(1, 7, digits, 0);
        final StringBuilder sb = new StringBuilder(12);
        sb.append(s.charAt(0));
        switch (digits[5]) {
            default: {
                sb.append(digits, 0, 5);
                sb.append("0000");
                sb.append(digits[5]);
                break;
            }
            case '4': {
                sb.append(digits, 0, 4);
                sb.append("00000");
                sb.append(digits[4]);
                break;
            }
            case '3': {
                sb.append(digits, 0, 3);
                sb.append("00000");
                sb.append(digits, 3, 2);
                break;
            }
            // Example for this case: middle digits 123450 give 12 + 0 + 0000 + 345 = "1200000345"
            // between the outer chars.
            case '2':
            case '1':
            case '0': {
                sb.append(digits, 0, 2);
                sb.append(digits[5]);
                sb.append("0000");
                sb.append(digits, 2, 3);
                break;
            }
        }
        sb.append(s.charAt(7));
        return super.checkExpandedUpcA(sb.toString());
    }
    
    @Override
    public BarcodeFormat getBarcodeFormat() {
        return BarcodeFormat.UPC_E;
    }
    
    @Override
    public int[] findStartGuard(final BitArray bitArray, final int offset) throws NotFoundException {
        return findGuardPattern(bitArray, offset, true, UpcEReader.GUARD_PATTERN, new int[UpcEReader.GUARD_PATTERN.length]);
    }
    
    @Override
    public int decodeMiddle(final BitArray bitArray, final int[] startRange, final StringBuilder sb) throws NotFoundException {
        final int[] decodeMiddleCounters = this.decodeMiddleCounters;
        decodeMiddleCounters[0] = 0;
        decodeMiddleCounters[1] = 0;
        decodeMiddleCounters[2] = 0;
        decodeMiddleCounters[3] = 0;
        final int size = bitArray.size;
        int rowOffset = startRange[1];
        int lgPatternFound = 0;
        // Stops early if the row ends before six digits are read.
        for (int i = 0; i < 6 && rowOffset < size; ++i) {
            final int decodeDigit = OneDReader.decodeDigit(bitArray, decodeMiddleCounters, rowOffset, OneDReader.PATTERNS);
            // A result of 10 or more stands for the same digit from a second pattern set: modulo
            // 10 keeps the digit, and the set is recorded below.
            sb.append((char)(decodeDigit % 10 + 48));
            for (final int counter : decodeMiddleCounters) {
                rowOffset += counter;
            }
            if (decodeDigit >= 10) {
                // The first digit sets bit 5 and the sixth sets bit 0. Example: second-set digits
                // at positions 0 and 2 give 32 + 8 = 40.
                lgPatternFound |= 1 << 5 - i;
            }
        }
        // The row index of the matching mask becomes the leading digit and the column becomes the
        // trailing one; a mask found in neither row throws NotFoundException.
        for (int index2 = 0; index2 <= 1; ++index2) {
            for (int j = 0; j < 10; ++j) {
                if (lgPatternFound == UpcEReader.PARITY_PATTERNS[index2][j]) {
                    sb.insert(0, (char)(index2 + 48));
                    sb.append((char)(j + 48));
                    return rowOffset;
                }
            }
        }
        throw NotFoundException.INSTANCE;
    }
}
