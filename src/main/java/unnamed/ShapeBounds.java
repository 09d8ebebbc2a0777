package unnamed;

import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

/**
 * The bounds of an avatar and of the bays a multi-participant avatar splits it into.
 */
public final class ShapeBounds {

    /**
     * The whole avatar in the given shape. The shapes keep the order of
     * {@link ShapeFactory#makeShape}: round, square, rounded square, hexagon.
     */
    @NonNull
    public static PathShape fullBounds(@NonNull AvatarShape shape, @NonNull RectF bounds) {
        return ShapeFactory.makeShape(shape.ordinal(), bounds);
    }

    /**
     * The left (0) or right (1) half of the bounds, for an avatar of two participants.
     */
    @NonNull
    public static PathShape twoBayBounds(@NonNull AvatarShape shape, @NonNull RectF bounds,
                                         @IntRange(from = 0, to = 1) int index) {
        if (index < 0 || index > 1) {
            throw new IllegalArgumentException("Illegal index: " + index);
        }
        final float halfWidth = bounds.width() / 2;
        final Path path = new Path();
        path.addRect(index * halfWidth, 0, (index + 1) * halfWidth, bounds.height(), Path.Direction.CW);
        path.close();
        // Cut to the avatar's shape, so a round avatar splits into two half circles.
        path.op(fullBounds(shape, bounds).path, Path.Op.INTERSECT);
        return new PathShape(path, ShapeFactory.sideMidpoint(bounds, index));
    }

    /**
     * One quarter of the bounds (0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right), for an
     * avatar of three or four participants.
     */
    @NonNull
    public static PathShape bayBounds(@NonNull AvatarShape shape, @NonNull RectF bounds,
                                      @IntRange(from = 0, to = 3) int index) {
        final PathShape quadrant = ShapeFactory.quadrant(bounds, index);
        final Path path = new Path(quadrant.path);
        path.op(fullBounds(shape, bounds).path, Path.Op.INTERSECT);
        return new PathShape(path, ShapeFactory.quarterMidpoint(bounds, index));
    }
}
