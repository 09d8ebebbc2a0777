package unnamed;

public class SjisCharOrderAnalysis extends AdaptiveRatioTracker {
    // order of a two-byte Shift_JIS character, or -1 if the lead byte is out of range
    @Override
    public int compute(byte[] buf, int offset) {
        // This also reads buf[offset + 1], so two bytes must be available from offset.
        int b1 = buf[offset] & 0xFF;
        int charOrder;
        if (b1 >= 129 && b1 <= 159) {
            charOrder = 188 * (b1 - 129);
        } else {
            if (b1 < 224 || b1 > 239) {
                return -1;
            }
            // Each row holds 188 orders: lead bytes 129..159 give rows 0..30 and 224..239 give
            // rows 31..46. The trail byte counts from 64 and drops by one at 128 and above, so
            // lead 130 with trail 128 gives 188 + 64 - 1 = 251.
            charOrder = 188 * ((b1 - 224) + 31);
        }
        int b2 = buf[offset + 1] & 0xFF;
        int charOrder2 = charOrder + (b2 - 64);
        if (b2 >= 128) {
            return charOrder2 - 1;
        }
        return charOrder2;
    }
}
