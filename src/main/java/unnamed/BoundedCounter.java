/*
 * Holds an int position between a lower and an upper bound, both inclusive. The two-argument
 * constructor checks the bounds and starts at the lower one, and setCurrent keeps later values in
 * range. The three-argument constructor checks nothing and makes toString fall back to the default
 * object text.
 */
package unnamed;

public class BoundedCounter {
    // 0: range-checked counter with its own toString; 1: unchecked values
    public final int mode;
    public final int lower;
    public final int upper;
    public int current;

    /**
     * A negative lower bound is rejected, or one above the upper bound; equal bounds such as (3,
     * 3) are accepted. Bounds (2, 5) start current at 2.
     */
    public BoundedCounter(int lowerBound, int upperBound) {
        this.mode = 0;
        if (lowerBound < 0) {
            throw new IndexOutOfBoundsException("Lower bound cannot be negative");
        } else if (lowerBound > upperBound) {
            throw new IndexOutOfBoundsException("Lower bound cannot be greater then upper bound");
        } else {
            this.lower = lowerBound;
            this.upper = upperBound;
            this.current = lowerBound;
        }
    }

    public boolean isAtUpper() {
        // A current equal to upper counts as reached. Under the unchecked constructor, current may
        // already be past upper, and this still returns true.
        return this.current >= this.upper;
    }

    /**
     * Both bounds are inclusive: with bounds 2..5, the values 2 and 5 are stored, while 1 or 6
     * throw IndexOutOfBoundsException with no message.
     */
    public void setCurrent(int newWorldPointListCacheIndex) {
        if (newWorldPointListCacheIndex < this.lower) {
            throw new IndexOutOfBoundsException();
        } else if (newWorldPointListCacheIndex > this.upper) {
            throw new IndexOutOfBoundsException();
        } else {
            this.current = newWorldPointListCacheIndex;
        }
    }

    @Override
    public String toString() {
        switch (this.mode) {
            case 0:
                // Bounds 2..5 with current 3 render as [2>3>5].
                StringBuilder sb = new StringBuilder(16);
                sb.append('[')
                        .append(Integer.toString(this.lower))
                        .append('>')
                        .append(Integer.toString(this.current))
                        .append('>')
                        .append(Integer.toString(this.upper))
                        .append(']');
                return sb.toString();
            default:
                return super.toString();
        }
    }

    public BoundedCounter(int lowerBound, int upperBound, int current) {
        this.mode = 1;
        this.lower = lowerBound;
        this.upper = upperBound;
        this.current = current;
    }
}
