/*
 * Plain record of eight public fields, with value-based equals and hashCode over all of them.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SubscriptionRecord {

    public Long timestampMillis;
    @StateQualifier
    public int state;
    public String name;
    public boolean active;
    public String detail;
    public float ratio;
    public double primaryScore;
    public double secondaryScore;

    /**
     * Stores every argument as given, with no checks; equals expects timestampMillis and name to
     * be non-null.
     */
    public SubscriptionRecord(@NonNull Long timestampMillis, @StateQualifier int state, @NonNull String name, boolean active,
                              @Nullable String detail, float ratio, double primaryScore, double secondaryScore) {
        this.timestampMillis = timestampMillis;
        this.state = state;
        this.name = name;
        this.active = active;
        this.detail = detail;
        this.ratio = ratio;
        this.primaryScore = primaryScore;
        this.secondaryScore = secondaryScore;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Compares exact classes, so a subclass instance never equals a SubscriptionRecord.
        if (o == null || SubscriptionRecord.class != o.getClass()) {
            return false;
        }

        final SubscriptionRecord that = (SubscriptionRecord) o;
        // Primitives compare with ==, so a NaN score or ratio makes a record unequal to a separate
        // copy; detail may be null on both sides.
        return state == that.state
                && timestampMillis.equals(that.timestampMillis)
                && active == that.active
                && name.equals(that.name)
                && primaryScore == that.primaryScore
                && secondaryScore == that.secondaryScore
                && ratio == that.ratio
                && (detail != null ? detail.equals(that.detail) : that.detail == null);
    }

    @Override
    public int hashCode() {
        int result;
        long temp;

        result = timestampMillis != null ? timestampMillis.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (detail != null ? detail.hashCode() : 0);
        // Both +0.0f and -0.0f compare equal to +0.0f, so either hashes to 0, matching how equals
        // treats them.
        result = 31 * result + (ratio != +0.0f ? Float.floatToIntBits(ratio) : 0);

        temp = Double.doubleToLongBits(primaryScore);
        // Folds the 64-bit pattern into an int by XOR of its halves: 1.0 gives 0x3FF0000000000000,
        // which folds to 0x3FF00000.
        result = (31 * result) + (int) (temp ^ (temp >>> 32));

        temp = Double.doubleToLongBits(secondaryScore);
        result = (31 * result) + (int) (temp ^ (temp >>> 32));

        result = (31 * result) + (active ? 1 : 0);
        result = (31 * result) + state;

        return result;
    }


    /**
     * Nested annotation with default retention, used to mark the state field and parameter.
     */
    public @interface StateQualifier {
    }
}
