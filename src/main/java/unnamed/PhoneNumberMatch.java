/*
 * Immutable record of one phone number found in text: where it starts, the exact text that matched
 * and the parsed number.
 */
package unnamed;

import java.util.Arrays;

public final class PhoneNumberMatch
{
    public final int start;
    public final String rawText;
    public final PhoneNumber number;
    
    public PhoneNumberMatch(int start, final String rawText, final PhoneNumber number) {
        // A negative start is reported through ErrorReporter2 and clamped to 0 instead of
        // throwing.
        if (start < 0) {
            ErrorReporter2.reportError("Start index must be >= 0.");
            start = 0;
        }
        this.start = start;
        this.rawText = rawText;
        this.number = number;
    }
    
    public int end() {
        // The end is exclusive: start 4 with rawText "555-1234" (8 characters) gives 12.
        return this.start + this.rawText.length();
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PhoneNumberMatch)) {
            return false;
        }
        final PhoneNumberMatch phoneNumberMatch = (PhoneNumberMatch)o;
        // Two matches are equal only if text, start and number all agree, with the number compared
        // by ContactUtils.areContactPointsEqual.
        return this.rawText.equals(
           phoneNumberMatch.rawText) && this.start == phoneNumberMatch.start && ContactUtils.areContactPointsEqual(this.number, phoneNumberMatch.number);
    }
    
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] { this.start, this.rawText, this.number });
    }
    
    @Override
    public String toString() {
        // Prints the half-open range followed by the text, for example PhoneNumberMatch [4,12)
        // 555-1234.
        return StringBuilderUtils.builderOf("PhoneNumberMatch [").append(this.start).append(",").append(this.end()).append(") ").append(this.rawText).toString();
    }
}
