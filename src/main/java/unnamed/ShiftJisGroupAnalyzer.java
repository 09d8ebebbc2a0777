/*
 * Maps a two-byte sequence to an order index: a lead byte of 130 with a second byte from 159 to
 * 241 gives 0 to 82, and anything else gives -1.
 */
package unnamed;

public class ShiftJisGroupAnalyzer extends CharsetProber2 {
    public ShiftJisGroupAnalyzer() {
    }

    @Override
    public int getOrder(byte[] bytes, int offset) {
        int lead = bytes[offset] & 255;
        int order;
        if (lead != 130) {
            order = -1;
        } else {
            // Reads offset + 1 whenever the lead byte matches, so two bytes must be available
            // there. For example, a second byte of 160 gives 1.
            order = bytes[offset + 1] & 255;
            if (order >= 159 && order <= 241) {
                order -= 159;
            } else {
                order = -1;
            }
        }

        return order;
    }
}
