/*
 * Builds a GTIN element string: "(01)", a leading 9, twelve digits from four values decoded from
 * the bit data, and a computed check digit.
 */
package unnamed;

public abstract class BarcodeEncoder extends BaseRequest {
    public BarcodeEncoder(BitArray information) {
        super(information);
    }

    public final void appendGtinPrefix(StringBuilder builder, int i) {
        builder.append("(01)");
        int start = builder.length();
        builder.append('9');
        this.appendGtinChecksum(builder, i, start);
    }

    /**
     * Each of the four values is read with width 10 at offset i, i+10, i+20 and i+30. A value
     * under 10 gets two leading zeros and one under 100 gets one, so the digits start at
     * startIndex.
     */
    public final void appendGtinChecksum(StringBuilder builder, int i, int startIndex) {
        for(int i1 = 0; i1 < 4; ++i1) {
            int j = this.helper.decodeSegmentBits(i1 * 10 + i, 10);
            if(j / 100 == 0) {
                builder.append('0');
            }

            if(j / 10 == 0) {
                builder.append('0');
            }

            builder.append(j);
        }

        int i2 = 0;

        // Weights the 13 digits from startIndex 3, 1, 3, 1 and so on, with the leading 9 at weight
        // 3.
        for(int i3 = 0; i3 < 13; ++i3) {
            int digit = builder.charAt(i3 + startIndex) - 48;
            i2 += (i3 & 1) == 0 ? 3 * digit : digit;
        }

        // For example, a weighted sum of 57 gives 10 - 7 = 3, and a sum of 60 gives 10, which
        // becomes 0.
        i2 = 10 - i2 % 10;
        if(i2 == 10) {
            i2 = 0;
        }

        builder.append(i2);
    }
}
