package unnamed;

import java.io.Serializable;

/**
 * One bound of a {@link Range}: the point just below a value, just above a value, or below or
 * above every value. Cuts order the way those points lie on the line, so a range is valid when its
 * lower cut does not come after its upper cut.
 */
public abstract class Cut<C extends Comparable> implements Comparable<Cut<C>>, Serializable {
    private static final long serialVersionUID = 0;
    // Null for BelowAll and AboveAll.
    public final C endpoint;

    Cut(C endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * True when this cut lies below the given value, so a range starting at this cut can hold it
     * and a range ending at it cannot.
     */
    public abstract boolean isLessThan(C value);

    public abstract void describeAsLowerBound(StringBuilder sb);

    public abstract void describeAsUpperBound(StringBuilder sb);

    @SuppressWarnings("unchecked")
    static int compareEndpoints(Comparable left, Comparable right) {
        return left.compareTo(right);
    }

    @Override
    public int compareTo(Cut<C> that) {
        if (that instanceof BelowAll) {
            return 1;
        }
        if (that instanceof AboveAll) {
            return -1;
        }
        int result = compareEndpoints(this.endpoint, that.endpoint);
        if (result != 0) {
            return result;
        }
        // At the same value the cut below it comes first.
        return Boolean.compare(this instanceof AboveValue, that instanceof AboveValue);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Cut) {
            try {
                return this.compareTo((Cut<C>) obj) == 0;
            } catch (ClassCastException e) {
                // Endpoints of types that cannot be compared are never equal.
                return false;
            }
        }
        return false;
    }

    @Override
    public abstract int hashCode();

    /**
     * Below every value: the lower bound of a range without a lower end.
     */
    public static final class BelowAll extends Cut<Comparable> {
        private static final long serialVersionUID = 0;
        public static final BelowAll INSTANCE = new BelowAll();

        private BelowAll() {
            super(null);
        }

        @Override
        public boolean isLessThan(Comparable value) {
            return true;
        }

        @Override
        public void describeAsLowerBound(StringBuilder sb) {
            sb.append("(-\u221e");
        }

        @Override
        public void describeAsUpperBound(StringBuilder sb) {
            throw new AssertionError();
        }

        @Override
        public int compareTo(Cut<Comparable> that) {
            return that instanceof BelowAll ? 0 : -1;
        }

        @Override
        public int hashCode() {
            return BelowAll.class.hashCode();
        }
    }

    /**
     * Above every value: the upper bound of a range without an upper end.
     */
    public static final class AboveAll extends Cut<Comparable> {
        private static final long serialVersionUID = 0;
        public static final AboveAll INSTANCE = new AboveAll();

        private AboveAll() {
            super(null);
        }

        @Override
        public boolean isLessThan(Comparable value) {
            return false;
        }

        @Override
        public void describeAsLowerBound(StringBuilder sb) {
            throw new AssertionError();
        }

        @Override
        public void describeAsUpperBound(StringBuilder sb) {
            sb.append("+\u221e)");
        }

        @Override
        public int compareTo(Cut<Comparable> that) {
            return that instanceof AboveAll ? 0 : 1;
        }

        @Override
        public int hashCode() {
            return AboveAll.class.hashCode();
        }
    }

    /**
     * Just below the endpoint: as a lower bound the endpoint is included, as an upper bound it is
     * not.
     */
    public static final class BelowValue<C extends Comparable> extends Cut<C> {
        private static final long serialVersionUID = 0;

        public BelowValue(C endpoint) {
            super(endpoint);
            if (endpoint == null) {
                throw new NullPointerException();
            }
        }

        @Override
        public boolean isLessThan(C value) {
            return compareEndpoints(this.endpoint, value) <= 0;
        }

        @Override
        public void describeAsLowerBound(StringBuilder sb) {
            sb.append('[').append(this.endpoint);
        }

        @Override
        public void describeAsUpperBound(StringBuilder sb) {
            sb.append(this.endpoint).append(')');
        }

        @Override
        public int hashCode() {
            return this.endpoint.hashCode();
        }
    }

    /**
     * Just above the endpoint: as a lower bound the endpoint is excluded, as an upper bound it is
     * included.
     */
    public static final class AboveValue<C extends Comparable> extends Cut<C> {
        private static final long serialVersionUID = 0;

        public AboveValue(C endpoint) {
            super(endpoint);
            if (endpoint == null) {
                throw new NullPointerException();
            }
        }

        @Override
        public boolean isLessThan(C value) {
            return compareEndpoints(this.endpoint, value) < 0;
        }

        @Override
        public void describeAsLowerBound(StringBuilder sb) {
            sb.append('(').append(this.endpoint);
        }

        @Override
        public void describeAsUpperBound(StringBuilder sb) {
            sb.append(this.endpoint).append(']');
        }

        @Override
        public int hashCode() {
            // Differs from the BelowValue cut at the same endpoint.
            return ~this.endpoint.hashCode();
        }
    }
}
