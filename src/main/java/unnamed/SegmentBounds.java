/*
 * Holds four corner points of a region in a BitMatrix and the axis-aligned limits derived from
 * them. The constructor rejects point sets with a missing side. computeBounds then fills in an
 * absent pair from an edge of the matrix and sets minX, maxX, minY and maxY. The copy constructor
 * reuses the same points and recomputes the limits.
 */
package unnamed;

/**
 * Bounds of a region described by up to four corner points, completed from the image size when
 * one side is missing.
 */
public final class SegmentBounds
{

    public int minX;
    public int maxX;
    public int minY;
    public int maxY;
    public BitMatrix size;
    public Point2D topLeft;
    public Point2D bottomLeft;
    public Point2D topRight;
    public Point2D bottomRight;

    /**
     * @throws NotFoundException if the given points do not describe a region
     */
    public SegmentBounds(BitMatrix size, Point2D topLeft, Point2D bottomRight, Point2D bottomLeft, Point2D topRight)
            throws NotFoundException
    {
        // The points are rejected unless at least one of topLeft and bottomLeft and at least one
        // of bottomRight and topRight are given. topLeft also needs bottomRight, and bottomLeft
        // needs topRight.
        if ((topLeft == null && bottomLeft == null) ||
                (bottomRight == null && topRight == null) ||
                (topLeft != null && bottomRight == null) ||
                (bottomLeft != null && topRight == null))
        {
            throw NotFoundException.INSTANCE;
        }
        else
        {
            this.size = size;
            this.topLeft = topLeft;
            this.bottomRight = bottomRight;
            this.bottomLeft = bottomLeft;
            this.topRight = topRight;
            computeBounds();
        }
    }

    public final void computeBounds()
    {
        if (topLeft == null)
        {
            // With no topLeft, a pair at x = 0 is built at the heights of bottomLeft and topRight,
            // and it replaces any bottomRight that was given.
            topLeft = new Point2D(0, bottomLeft.mY);
            bottomRight = new Point2D(0, topRight.mY);
        }
        else if (bottomLeft == null)
        {
            // With no bottomLeft, points in the last column (width - 1) are made at the heights of
            // topLeft and bottomRight; for a width of 100 their x is 99.
            int width = size.width;
            bottomLeft = new Point2D(width - 1, topLeft.mY);
            topRight = new Point2D(width - 1, bottomRight.mY);
        }

        // minX comes from topLeft and bottomRight, and maxX from bottomLeft and topRight. For
        // example, x values of 0 and 0 against 99 and 99 give minX 0 and maxX 99.
        minX = (int) Math.min(topLeft.mX, bottomRight.mX);
        maxX = (int) Math.max(bottomLeft.mX, topRight.mX);
        minY = (int) Math.min(topLeft.mY, bottomLeft.mY);
        maxY = (int) Math.max(bottomRight.mY, topRight.mY);
    }

    /**
     * Copies the given {@code SegmentBounds} instance
     */
    public SegmentBounds(SegmentBounds bounds)
    {
        // The same Point2D and BitMatrix objects are shared, not copied; computeBounds then
        // recomputes the limits.
        BitMatrix size = bounds.size;
        Point2D topLeft = bounds.topLeft;
        Point2D bottomRight = bounds.bottomRight;
        Point2D bottomLeft = bounds.bottomLeft;
        Point2D topRight = bounds.topRight;
        this.size = size;
        this.topLeft = topLeft;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
        this.topRight = topRight;
        computeBounds();
    }
}
