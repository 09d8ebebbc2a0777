/*
 * An immutable range between two Cut bounds that is checked for order when it is built. It offers
 * equality and hashing on both cuts, a membership test, and a text form. ALL spans from BelowAll
 * to AboveAll, and deserialization maps equal copies back onto it.
 */
package unnamed;

import java.util.Objects;

@Flagged
public final class Range<C extends Comparable> extends RangeBase {

    public static final Range<Comparable> ALL = new Range<>(Cut.BelowAll.INSTANCE, Cut.AboveAll.INSTANCE);
    private static final long serialVersionUID = 0;
    public final Cut<C> lowerBound;
    public final Cut<C> upperBound;

    public Range(Cut<C> cut1, Cut<C> cut2) {
        super();
        Objects.requireNonNull(cut1);
        this.lowerBound = cut1;
        Objects.requireNonNull(cut2);
        this.upperBound = cut2;
        // Rejects a lower cut above the upper cut, a lower cut of AboveAll, or an upper cut of
        // BelowAll; the message shows both bounds in the same form as toString.
        if (cut1.compareTo(cut2) <= 0 && cut1 != Cut.AboveAll.INSTANCE && cut2 != Cut.BelowAll.INSTANCE) {

        } else {
            StringBuilder iStringBuilder0 = StringBuilderUtils.builderOf("Invalid range: ");
            StringBuilder stringBuilder0 = new StringBuilder(16);
            cut1.describeAsLowerBound(stringBuilder0);
            stringBuilder0.append("..");
            cut2.describeAsUpperBound(stringBuilder0);
            throw new IllegalArgumentException(iStringBuilder0.append(stringBuilder0.toString()).toString());
        }
    }

    public static <C extends Comparable<?>> Range<C> closed(C closeFilterC0, C closeFilterC1) {
        // The lower end is a BelowValue cut and the upper end an AboveValue cut, so passing the
        // values out of order reaches the constructor's check.
        return new Range(new Cut.BelowValue<>(closeFilterC0), new Cut.AboveValue<>(closeFilterC1));
    }

    public boolean contains(C c0) {
        Objects.requireNonNull(c0);
        // A value is inside when the lower cut is below it and the upper cut is not; a null value
        // throws NullPointerException.
        return this.lowerBound.isLessThan(c0) && !this.upperBound.isLessThan(c0) ? true : false;
    }

    @Override
    public boolean equals(@RuntimeDocumented Object iStringBuilder0) {
        return iStringBuilder0 instanceof Range && this.lowerBound.equals(((Range)iStringBuilder0).lowerBound)
                && this.upperBound.equals(((Range)iStringBuilder0).upperBound) ? true : false;
    }

    @Override
    public int hashCode() {
        // The lower cut is weighted by 31, so swapping the bounds changes the hash, and equal
        // ranges hash alike because equals compares the same two cuts.
        return this.upperBound.hashCode() + this.lowerBound.hashCode() * 0x1F;
    }

    public Object readResolve() {
        // An equal copy of ALL is replaced by the shared instance, keeping Range.ALL a single
        // object after deserialization.
        if(this.equals(Range.ALL)) {
            return Range.ALL;
        }
        return this;
    }

    @Override
    public String toString() {
        Cut cut0 = this.lowerBound;
        Cut cut1 = this.upperBound;
        StringBuilder stringBuilder0 = new StringBuilder(16);
        cut0.describeAsLowerBound(stringBuilder0);
        stringBuilder0.append("..");
        cut1.describeAsUpperBound(stringBuilder0);
        return stringBuilder0.toString();
    }
}
