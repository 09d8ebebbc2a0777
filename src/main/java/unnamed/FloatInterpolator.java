/*
 * Scales the difference of two values and adds an offset; for example, interpolate(3, 1, 2, 5)
 * gives (3 - 1) * 2 + 5 = 9.
 */
package unnamed;

public final class FloatInterpolator {

    /**
     * Returns (targetValue - originValue) * targetLength + originLength.
     */
    public static float interpolate(float targetValue, float originValue, float targetLength, float originLength) {
        return ((targetValue - originValue) * targetLength) + originLength;
    }

}
