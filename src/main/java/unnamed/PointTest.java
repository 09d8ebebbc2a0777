package unnamed;

/**
 * Implementations decide the coordinate space. Both coordinates are passed as floats.
 */
public interface PointTest {
    /**
     * Checks whether the given point is accepted by this test.
     *
     * @param x X coordinate of the point to check
     * @param y Y coordinate of the point to check
     * @return {@code true} if the point is accepted
     */
    boolean containsPoint(float x, float y);
}
