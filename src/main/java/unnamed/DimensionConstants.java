/*
 * Holds a padding value of 10 in both fields, since 20 * 0.5F is cast to int. Also declares two
 * annotations kept only in source.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class DimensionConstants {

    public static int PADDING_DP;

    public static int PADDING_DP_RAW = PADDING_DP = (int) (20 * 0.5F);

    @Retention(RetentionPolicy.SOURCE)
    public @interface Dimension {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RawDimension {
    }

}
