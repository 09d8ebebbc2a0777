/*
 * Immutable float point with exact value equality, plus a helper that reorders three points in
 * place into a fixed triangle order.
 */
package unnamed;

public class Point2D {
    public final float mX;
    public final float mY;

    public Point2D(float x, float y) {
        mX = x;
        mY = y;
    }

    public static float distance(Point2D first, Point2D second) {
        return AppUtils.distance(first.mX, first.mY, second.mX, second.mY);
    }

    // Reorders the three points so that the middle one is the vertex opposite the longest side
    // and the outer two follow a fixed winding.
    public static void orderTriangle(Point2D[] points) {
        Point2D anchor;
        Point2D left;
        Point2D right;
        float dist12 = distance(points[0], points[1]);
        float dist23 = distance(points[1], points[2]);
        float dist13 = distance(points[0], points[2]);
        // The anchor is the point that is not on the longest side, and ties go to the earlier
        // branch. For (0,0),(4,0),(0,3) the sides are 4, 5 and 3, so the side between the last two
        // is the longest; (0,0) becomes the anchor, (4,0) left and (0,3) right.
        if (dist23 >= dist12 && dist23 >= dist13) {
            anchor = points[0];
            left = points[1];
            right = points[2];
        } else if (dist13 >= dist23 && dist13 >= dist12) {
            anchor = points[1];
            left = points[0];
            right = points[2];
        } else {
            anchor = points[2];
            left = points[0];
            right = points[1];
        }

        float dv1x = left.mX - anchor.mX;
        float dv1y = left.mY - anchor.mY;
        float dv2x = right.mX - anchor.mX;
        float dv2y = right.mY - anchor.mY;
        // The sign of this value gives the turn from left to right around the anchor. In the
        // example it is 0*0-4*3 = -12, so the pair swaps and the array ends as (0,3),(0,0),(4,0).
        // Zero, for collinear points, keeps the order.
        float cross = dv1y * dv2x - dv1x * dv2y;
        if (cross < 0.0F) {
            Point2D swap = right;
            right = left;
            left = swap;
        }

        // The array is overwritten in place. It needs at least three entries, and any entries
        // after the third are left alone.
        points[0] = left;
        points[1] = anchor;
        points[2] = right;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof Point2D)) {
            return false;
        } else {
            Point2D point;
            return this.mX == (point = (Point2D)other).mX && this.mY == point.mY;
        }
    }

    @Override
    public final int hashCode() {
        return Float.floatToIntBits(this.mX) * 31 + Float.floatToIntBits(this.mY);
    }

    @Override
    public final String toString() {
        return "(" + this.mX + "," + this.mY + ")";
    }
}
