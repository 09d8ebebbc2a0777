/*
 * Payload that adds a circular flag and a target width and height to the matrix and points it
 * passes to TaggedPayload.
 */
package unnamed;

public final class ScaledBitmapTask extends TaggedPayload {

    public final boolean circular;

    public final int width;

    public final int height;

    public ScaledBitmapTask(BitMatrix bytes, Point2D[] points, boolean isCircular, int width, int height) {
        super(bytes, points);
        this.circular = isCircular;
        this.width = width;
        this.height = height;
    }
}
