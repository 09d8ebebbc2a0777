/*
 * A Point2D with a radius and a count, where the three-argument constructor sets the count to 1.
 */
package unnamed;

/**
 * A point that has radius
 */
public final class SizedPoint extends Point2D {
    public final float radius;
    public final int count;

    public SizedPoint(float x, float y, float radius) {
        super(x, y);
        this.radius = radius;
        this.count = 1;
    }

    public SizedPoint(float x, float y, float radius, int count) {
        super(x, y);
        this.radius = radius;
        this.count = count;
    }

}
