/*
 * Builds a text result for input whose header type is 84; other header types throw
 * NotFoundException.INSTANCE. The text is a field and a zero-padded number. Unless a 16-bit value
 * equals 38400, a parenthesised label and a date as year, month and day follow.
 */
package unnamed;

public final class DateStringField extends NumericFormatter
{
    public final String label;
    public final String tag;
    
    public DateStringField(final BitArray bits, final String tag, final String label) {
        super(bits);
        this.label = label;
        this.tag = tag;
    }
    
    @Override
    public String execute() throws NotFoundException {
        if (this.header.type != 84) {
            throw NotFoundException.INSTANCE;
        }
        final StringBuilder sb = new StringBuilder();
        this.appendField(sb, 8);
        this.appendPadded(sb, 48, 20);
        final int bits = BitStreamDecoder.readBits(this.decoder.bits, 68, 16);
        if (bits != 38400) {
            sb.append('(');
            sb.append(this.label);
            sb.append(')');
            // The 16-bit value packs day as value mod 32 and a month count as value / 32. For
            // example, 7530 gives day 10 and 235 months, so month 235 mod 12 + 1 = 8 and year 19,
            // appended as 190810.
            final int n = bits % 32;
            final int n2 = bits / 32;
            final int n3 = n2 % 12 + 1;
            final int n4 = n2 / 12;
            // Each part below 10 gets one leading zero; a year such as 105 is appended as is.
            if (n4 / 10 == 0) {
                sb.append('0');
            }
            sb.append(n4);
            if (n3 / 10 == 0) {
                sb.append('0');
            }
            sb.append(n3);
            if (n / 10 == 0) {
                sb.append('0');
            }
            sb.append(n);
        }
        return sb.toString();
    }
    
    @Override
    public void appendPrefix(final StringBuilder sb, final int n) {
        sb.append('(');
        sb.append(this.tag);
        // For n = 312345 this appends the tag followed by 3 in parentheses, while computeValue
        // keeps 12345, splitting at five digits.
        sb.append(n / 100000);
        sb.append(')');
    }
    
    @Override
    public int computeValue(final int n) {
        return n % 100000;
    }
}
