package unnamed;

import java.io.ObjectStreamException;
import java.math.BigDecimal;

/**
 * Number implementation that keeps the original string representation and parses it to the
 * requested type when asked, like floatValue() or intValue().
 */
public final class StringNumber extends Number {
    public final String value;

    public StringNumber(String v) {
        value = v;
    }

    @Override
    public double doubleValue() {
        return Double.parseDouble(this.value);
    }

    @Override
    public float floatValue() {
        return Float.parseFloat(this.value);
    }

    @Override
    public int intValue() {
        try {
            return Integer.parseInt(this.value);
        } catch (NumberFormatException nfe) {
            //probably a long value, down cast it.
        }
        try {
            // Values outside int range wrap: "3000000000" gives -1294967296.
            return (int) Long.parseLong(this.value);
        } catch (NumberFormatException nfe) {
            //big value??
        }

        // Handles decimals and larger values, e.g. "1.9" gives 1; non-numeric text throws
        // NumberFormatException.
        return new BigDecimal(this.value).intValue();
    }

    @Override
    public long longValue() {
        try {
            return Long.parseLong(this.value);
        } catch (NumberFormatException nfe) {
            //big value??
        }

        return new BigDecimal(this.value).longValue();
    }

    @Override
    public String toString() {
        return this.value;
    }

    @Override
    public int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof StringNumber) {
            StringNumber other = (StringNumber) obj;
            // Compares text, so "1" and "1.0" are not equal.
            return this.value == other.value || this.value.equals(other.value);
        }
        return false;
    }

    /**
     * Serializes this number as a BigDecimal.
     */
    private Object writeReplace() throws ObjectStreamException {
        // Serialized as BigDecimal, so deserializing yields a BigDecimal, not a StringNumber.
        return new BigDecimal(this.value);
    }
}
