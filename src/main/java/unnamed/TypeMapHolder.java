/*
 * Lookup sized to the count of NetworkType.Kind values. For example, ordinal 3 gives case 1 and
 * ordinal 0 gives case 6, while any ordinal not set here stays 0.
 */
package unnamed;

// Switch map from ordinals to case labels.
public final class TypeMapHolder {
    /**
     * Kind.VALUES needs at least seven entries because index 6 is written below; with fewer, class
     * initialization fails.
     */
    public static final int[] TYPE_MAP = new int[((int[]) NetworkType.Kind.VALUES.clone()).length];

    static {
        try {
            TYPE_MAP[3] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            TYPE_MAP[4] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            TYPE_MAP[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            TYPE_MAP[5] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            TYPE_MAP[6] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            TYPE_MAP[0] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            TYPE_MAP[1] = 7;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
