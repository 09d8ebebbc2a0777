package unnamed;

/**
 * Running least-squares sums over the touch samples of one drag (x = position, y = position),
 * filled by CallHeadView before it predicts where a fling ends; SwipeTracker.predictY reads it.
 * The squares and products are taken around the running means.
 */
public class MotionStats {
    public double sumX;
    public double sumSquaresX;
    public double sumY;
    public double sumSquaresY;
    public double sumProducts;
    public long count;
    public double meanX;
    public double meanY;
}
