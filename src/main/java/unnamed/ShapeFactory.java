package unnamed;

import android.graphics.CornerPathEffect;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Shape factory
 */
public final class ShapeFactory {

    /**
     * Angles in degrees for pointOnCircle. Android's y axis points down, so 90 lands below the
     * center and 270 above it. This array is ordered left, top, bottom, right.
     */
    public static final int[] cardinalAngles = {180, 270, 90, 0};
    public static final int[] verticalAngles = {90, 270};
    /**
     * With y pointing down, 225 is up-left, 315 up-right, 135 down-left and 45 down-right.
     */
    public static final int[] diagonalAngles = {225, 315, 135, 45};
    /**
     * 360 gives the same point as 0 and stays within pointOnCircle's 0..360 range.
     */
    public static final int[] horizontalAngles = {180, 360};

    /**
     * Returns the point at the given angle on a circle centered in the drawing bounds. The
     * circle's radius is three fifths of half the width.
     *
     * @param drawingBounds The bounds of the drawable.
     * @param degrees       The deg to get the point on the circle.
     * @return the point on the circle from the provided data.
     */
    @NonNull
    public static PointF pointOnCircle(@NonNull final RectF drawingBounds,
                                       @IntRange(from = 0, to = 360) final int degrees) {
        // Both centers come from width and height only, so the point is relative to the bounds'
        // origin, not its left/top. The casts truncate toward zero.
        final int centerX = (int) (drawingBounds.width() / 2);
        final int centerY = (int) (drawingBounds.height() / 2);
        // Integer division happens before the multiply. Width 200 gives centerX 100 and r 60.
        // Width 18 gives centerX 9 and r 3, not 5.4. The radius never depends on height.
        final int r = (centerX / 5) * 3;
        final float x = (float) (centerX + r * Math.cos(Math.toRadians(degrees)));
        final float y = (float) (centerY + r * Math.sin(Math.toRadians(degrees)));
        return new PointF(x, y);
    }

    /**
     * Returns the center of the left (0) or right (1) half of the provided drawing bounds.
     *
     * @param drawingBounds The bounds to split into halves.
     * @param side          The side to find the midpoint of.
     * @return the center of the requested half, or (0, 0) for any other {@code side}.
     */
    @NonNull
    public static PointF sideMidpoint(@NonNull final RectF drawingBounds,
                                      @IntRange(from = 0, to = 1) final int side) {
        // Coordinates are relative to the origin. For 200x100 bounds, side 0 gives (50, 50) and
        // side 1 gives (150, 50).
        final float halfWidth = drawingBounds.width() / 2;
        float x = 0;
        float y = 0;
        switch (side) {
            case 0:
                y = drawingBounds.height() / 2;
                x = drawingBounds.width() / 4;
                break;
            case 1:
                y = drawingBounds.height() / 2;
                x = halfWidth + (halfWidth / 2);
                break;
            default:
                break;
        }
        return new PointF(x, y);
    }

    /**
     * @param drawingBounds The bounds to split into quadrants.
     * @return the center of the provided quadrant {@code index}, or (0, 0) if {@code index} < 0
     * or {@code index} > 3.
     */
    @NonNull
    public static PointF quarterMidpoint(@NonNull final RectF drawingBounds,
                                         @IntRange(from = 0, to = 3) final int index) {
        // Index order is 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right. quadrant relies
        // on this same order.
        final float halfWidth = drawingBounds.width() / 2;
        final float halfHeight = drawingBounds.height() / 2;
        float x = 0;
        float y = 0;
        switch (index) {
            case 0:
                x = halfWidth / 2;
                y = halfHeight / 2;
                break;
            case 1:
                x = halfWidth + (halfWidth / 2);
                y = halfHeight / 2;
                break;
            case 2:
                x = halfWidth / 2;
                y = halfHeight + (halfHeight / 2);
                break;
            case 3:
                x = halfWidth + (halfWidth / 2);
                y = halfHeight + (halfHeight / 2);
                break;
            default:
                break;
        }
        return new PointF(x, y);
    }

    /**
     * Creates a circle at the provided offsets.
     *
     * @param leftOffset   The left offset of the circle.
     * @param topOffset    The top offset of the circle.
     * @param circleRadius The size of the circle; half of it is used as the radius.
     * @return the circle that was created from the provided data.
     */
    @NonNull
    public static PathShape circleAt(final int leftOffset, final int topOffset,
                                     final int circleRadius) {
        // Integer division happens before the float conversion, so circleRadius 7 gives a radius
        // of 3. The circle's bounding square starts at (leftOffset, topOffset).
        final float radius = circleRadius / 2;
        final Path path = new Path();
        path.addCircle(leftOffset + radius, topOffset + radius, radius, Path.Direction.CW);
        path.close();
        return new PathShape(path, radius, radius);
    }

    /**
     * Creates a circle whose radius is half the width of the provided draw bounds.
     *
     * @param drawingBounds the bounds to draw the circle in.
     * @return the circle that was created from the provided data.
     */
    @NonNull
    public static PathShape circle(@NonNull final RectF drawingBounds) {
        // The circle is centered at (radius, radius), so it touches the left and top edges of a
        // box at the origin. Height is ignored.
        final float radius = drawingBounds.width() / 2;
        final Path path = new Path();
        path.addCircle(radius, radius, radius, Path.Direction.CW);
        path.close();
        return new PathShape(path, radius, radius);
    }

    /**
     * Creates a hexagon that takes up as much space as possible with respect to the
     * provided width and height, with rounded corners.
     *
     * @param width  the width of the drawing bounds.
     * @param height the height of the drawing bounds.
     * @return the hexagon that was created from the provided data.
     */
    @NonNull
    public static PathShape hexagon(final float width, final float height) {
        final float halfWidth = width / 2;
        final float halfHeight = height / 2;
        // w is the circumradius, half the smaller side. h = sqrt(3)/2 * w is the half-height of
        // the hexagon, whose top and bottom edges are flat. For 100x80, w is 40 and h is about
        // 34.6, so x spans 10..90 and y spans 5.4..74.6.
        final float w = Math.min(halfWidth, halfHeight);
        final float h = (float) (Math.sqrt(3) * w / 2);
        final Path path = new Path();
        // The path starts at the rightmost vertex and moves upward first, visiting the six
        // vertices in order.
        path.moveTo(halfWidth + w, halfHeight);
        path.lineTo(halfWidth + (w / 2), halfHeight - h);
        path.lineTo(halfWidth - (w / 2), halfHeight - h);
        path.lineTo(halfWidth - w, halfHeight);
        path.lineTo(halfWidth - (w / 2), halfHeight + h);
        path.lineTo(halfWidth + (w / 2), halfHeight + h);
        path.lineTo(halfWidth + w, halfHeight);
        path.close();
        // This is the smaller of the truncated dimensions. Sides of 80 or more get a corner radius
        // of 8. Otherwise the radius is a tenth of the side, at least 2: 50 gives 5 and 15 gives
        // 2.
        final int averageLength = (int) width < (int) height ? (int) width : (int) height;
        final float radius;
        if (averageLength >= 80) {
            radius = 8;
        } else {
            radius = Math.max(averageLength / 10, 2);
        }
        final CornerPathEffect effect = new CornerPathEffect(radius);
        return new PathShape(path, halfWidth, halfHeight, effect, true);
    }

    /**
     * Creates a quadrant with the provided {@code index}.
     *
     * @param drawingBounds the drawing bounds to create the quadrant in.
     * @param index         the quadrant index to create.
     * @return the quadrant with the provided {@code index} from the provided bounds.
     * @throws IllegalArgumentException if {@code index} < 0 || {@code index} > 3.
     */
    @NonNull
    public static PathShape quadrant(@NonNull final RectF drawingBounds,
                                     @IntRange(from = 0, to = 3) final int index) {
        // Checked up front because the switch's default would otherwise return an empty path.
        if (index < 0 || index > 3) {
            throw new IllegalArgumentException("Illegal index: " + index);
        }
        final Path path = new Path();
        switch (index) {
            case 0:
                // Quadrants are relative to the origin, and their indices match quarterMidpoint,
                // so the returned midpoint is the center of this rectangle.
                path.addRect(0.0f, 0.0f, drawingBounds.width() / 2, drawingBounds.height() / 2,
                        Path.Direction.CW);
                break;
            case 1:
                path.addRect(drawingBounds.width() / 2, 0, drawingBounds.width(),
                        drawingBounds.height() / 2, Path.Direction.CW);
                break;
            case 2:
                path.addRect(0, drawingBounds.height() / 2, drawingBounds.width() / 2,
                        drawingBounds.height(), Path.Direction.CW);
                break;
            case 3:
                path.addRect(drawingBounds.width() / 2, drawingBounds.height() / 2,
                        drawingBounds.width(), drawingBounds.height(), Path.Direction.CW);
                break;
            default:
                break;
        }
        path.close();
        final PointF midpoint = quarterMidpoint(drawingBounds, index);
        return new PathShape(path, midpoint);
    }

    /**
     * Creates a square with the 4 corners rounded with a 24% radius.
     *
     * @param drawingBounds the bounds to draw the square in.
     * @return a square with the 4 corners rounded with a 24% radius.
     */
    @NonNull
    public static PathShape roundedSquare(@NonNull final RectF drawingBounds) {
        // The radius comes from width only: width 100 gives 24. The sides stay straight only when
        // the height is at least 0.48 of the width.
        final float radius = drawingBounds.width() * 0.24f;
        final Path path = new Path();

        // top left corner
        path.moveTo(drawingBounds.left + radius, drawingBounds.top);

        // top-right corner
        path.lineTo(drawingBounds.right - radius, drawingBounds.top);
        // Each quadTo uses the bound's own corner as the control point, which rounds the corner.
        path.quadTo(drawingBounds.right, drawingBounds.top, drawingBounds.right,
                drawingBounds.top + radius);

        // bottom-right corner
        path.lineTo(drawingBounds.right, drawingBounds.bottom - radius);
        path.quadTo(drawingBounds.right, drawingBounds.bottom, drawingBounds.right - radius,
                drawingBounds.bottom);

        // bottom-left corner
        path.lineTo(drawingBounds.left + radius, drawingBounds.bottom);
        path.quadTo(drawingBounds.left, drawingBounds.bottom, drawingBounds.left,
                drawingBounds.bottom - radius);

        // top left corner
        path.lineTo(drawingBounds.left, drawingBounds.top + radius);
        path.quadTo(drawingBounds.left, drawingBounds.top, drawingBounds.left + radius,
                drawingBounds.top);

        path.close();

        return new PathShape(path, drawingBounds.centerX(), drawingBounds.centerY());
    }

    @NonNull
    public static PathShape rect(@NonNull final RectF drawingBounds) {
        final Path path = new Path();
        // Unlike most shapes here, this rectangle uses the bounds as given, including left and
        // top.
        path.addRect(drawingBounds, Path.Direction.CW);
        path.close();
        return new PathShape(path, drawingBounds.centerX(), drawingBounds.centerY());
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ShapeType {

    }

    @NonNull
    public static PathShape makeShape(@ShapeType final int shape, @NonNull final RectF bounds) {
        // Recognised codes are 0 to 3.
        switch (shape) {
            case 0:
                return ShapeFactory.circle(bounds);

            case 1:
                return ShapeFactory.rect(bounds);

            case 2:
                return ShapeFactory.roundedSquare(bounds);

            case 3:
                // The hexagon takes only width and height, not the position of the bounds.
                return ShapeFactory.hexagon(bounds.width(), bounds.height());

        }

        // An unknown code logs an assertion and falls back to a rectangle, so a shape is always
        // returned.
        Logs.logger.logFatalError(new AssertionError("makeShape: Shape=" + shape));
        return ShapeFactory.rect(bounds);
    }
}
