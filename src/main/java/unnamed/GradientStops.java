/*
 * Holds a gradient type, its offsets and two points at a shared y, from start x to end x; equality
 * and hash code use only the type.
 */
package unnamed;

/**
 * Represents a tuple with gradient stops.
 *
 */
public final class GradientStops {
    public final int type;
    public final int[] offsets;
    public final Point2D[] stops;

    public GradientStops(int t, int[] o, int sx, int ex, int y) {
        type = t;
        offsets = o;
        stops = new Point2D[] { new Point2D(sx, y), new Point2D(ex, y) };
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GradientStops)) return false;
        GradientStops other = (GradientStops) obj;
        return type == other.type;
    }

    @Override
    public int hashCode() {
        return type;
    }
}
