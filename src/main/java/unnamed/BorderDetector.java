/*
 * Finds the four corners of a dark region in a BitMatrix, starting from a small square around a
 * given center. The constructor sets that square. detectCorners grows it outward, one side at a
 * time, until every side lies on a white line. It then walks short diagonals inward from each
 * corner of the rectangle to pick the nearest black pixel. hasBlackAlong tests whole row or column
 * segments for the growth step, findBlackPoint samples a line for the corner step, and every
 * failure throws ih3.c.
 */
package unnamed;

public final class BorderDetector {

    public final BitMatrix bitMatrix;
    public final int left;
    public final int right;
    public final int top;
    public final int bottom;
    public final int width;
    public final int height;

    /**
     * The square has half-side modSize / 2 (integer division): modSize 10 at x 50 gives left 45
     * and right 55. If the square does not lie fully inside the matrix, ih3.c is thrown.
     */
    public BorderDetector(BitMatrix bitMatrix, int modSize, int xPos, int yPos) throws ih3 {

        this.bitMatrix = bitMatrix;
        this.width = bitMatrix.width;
        this.height = bitMatrix.height;
        this.left = xPos - modSize / 2;
        this.right = xPos + modSize / 2;
        this.top = yPos - modSize / 2;
        this.bottom = yPos + modSize / 2;
        if(top < 0 || left < 0 || bottom >= height || right >= width){
            throw ih3.c;
        }
    }

    public Point2D[] detectCorners() throws ih3 {
        boolean sizeExceeded = false;
        boolean blackPointFoundOnBorder = true;
        boolean outFound = false;

        boolean foundOnRight = false;
        boolean foundOnBottom = false;
        boolean foundOnLeft = false;
        boolean foundOnTop = false;

        // yPos, hPos, wPos and xPos hold the current top, bottom, left and right edges.
        int yPos = top;
        int hPos = bottom;
        int wPos = left;
        int xPos = right;

        // Grow the rectangle while any of its borders still contains a black point
        while (blackPointFoundOnBorder) {
            blackPointFoundOnBorder = false;

            //search right
            boolean rightNotWhite = true;
            // Until a side first meets black, it moves outward on every check. After that it moves
            // only while the tested column still holds black, so it stops on the first all-white
            // column past the region. The found flags persist across passes, so later passes
            // extend only the sides that touch black.
            while ((rightNotWhite || !foundOnRight) && xPos < width) {
                rightNotWhite = hasBlackAlong(yPos, hPos, xPos, false);
                if (rightNotWhite) {
                    xPos++;
                    blackPointFoundOnBorder = true;
                    foundOnRight = true;
                } else if (!foundOnRight) {
                    xPos++;
                }
            }

            // A side that reaches the image edge ends the growth, and detectCorners then throws
            // ih3.c.
            if (xPos >= width) {
                sizeExceeded = true;
                break;
            }

            //search down
            boolean bottomNotWhite = true;
            while ((bottomNotWhite || !foundOnBottom) && hPos < height) {
                bottomNotWhite = hasBlackAlong(wPos, xPos, hPos, true);
                if (bottomNotWhite) {
                    hPos++;
                    blackPointFoundOnBorder = true;
                    foundOnBottom = true;
                } else if (!foundOnBottom) {
                    hPos++;
                }
            }

            if (hPos >= height) {
                sizeExceeded = true;
                break;
            }

            //search left
            boolean leftNotWhite = true;
            while ((leftNotWhite || !foundOnLeft) && wPos >= 0) {
                leftNotWhite = hasBlackAlong(yPos, hPos, wPos, false);
                if (leftNotWhite) {
                    wPos--;
                    blackPointFoundOnBorder = true;
                    foundOnLeft = true;
                } else if (!foundOnLeft) {
                    wPos--;
                }
            }

            if (wPos < 0) {
                sizeExceeded = true;
                break;
            }

            //search up
            boolean topNotWhite = true;
            while ((topNotWhite || !foundOnTop) && yPos >= 0) {
                topNotWhite = hasBlackAlong(wPos, xPos, yPos, true);
                if (topNotWhite) {
                    yPos--;
                    blackPointFoundOnBorder = true;
                    foundOnTop = true;
                } else if (!foundOnTop) {
                    yPos--;
                }
            }

            if (yPos < 0) {
                sizeExceeded = true;
                break;
            }

            if (blackPointFoundOnBorder) {
                outFound = true;
            }
        }

        if (sizeExceeded || !outFound) {
            throw ih3.c;
        }

        // outLen, the rectangle's width, caps the diagonal length tried at all four corners.
        int outLen = xPos - wPos;

        Point2D pointA = null;
        // Try i walks the diagonal that cuts off the bottom-left corner, from (wPos, hPos - i)
        // toward (wPos + i, hPos), so the first hit lies on the shortest diagonal holding black.
        // If none is found before i reaches outLen, ih3.c is thrown.
        for (int i = 1; pointA == null && i < outLen; i++) {
            pointA = findBlackPoint(wPos, hPos - i, wPos + i, hPos);
        }

        if (pointA == null) {
            throw ih3.c;
        }

        Point2D pointB = null;
        // Same search from the top-left corner; C and D below start from the top-right and
        // bottom-right corners.
        for (int i = 1; pointB == null && i < outLen; i++) {
            pointB = findBlackPoint(wPos, yPos + i, wPos + i, yPos);
        }

        if (pointB == null) {
            throw ih3.c;
        }

        Point2D pointC = null;
        for (int i = 1; pointC == null && i < outLen; i++) {
            pointC = findBlackPoint(xPos, yPos + i, xPos - i, yPos);
        }

        if (pointC == null) {
            throw ih3.c;
        }

        Point2D pointD = null;
        for (int i = 1; pointD == null && i < outLen; i++) {
            pointD = findBlackPoint(xPos, hPos - i, xPos - i, hPos);
        }

        if (pointD == null) {
            throw ih3.c;
        }

        float aX = pointA.xPos;
        float aY = pointA.yPos;
        float bX = pointB.xPos;
        float bY = pointB.yPos;
        float cX = pointC.xPos;
        float cY = pointC.yPos;
        float dX = pointD.xPos;
        float dY = pointD.yPos;

        // Shift each corner by one pixel, depending on which half point D lies in
        if (dX < (float) width / 2) {

            // Both branches return B (top-left), A (bottom-left), C (top-right), D (bottom-right).
            // Here B moves left and down, A right and down, C left and up, D right and up.
            return new Point2D[]{
                    new Point2D(bX - 1, bY + 1),
                    new Point2D(aX + 1, aY + 1),
                    new Point2D(cX - 1, cY - 1),
                    new Point2D(dX + 1, dY - 1),
            };

        } else {

            // Here B moves right and down, A right and up, C left and down, D left and up.
            return new Point2D[]{
                    new Point2D(bX + 1, bY + 1),
                    new Point2D(aX + 1, aY - 1),
                    new Point2D(cX - 1, cY + 1),
                    new Point2D(dX - 1, dY - 1),
            };

        }
    }

    /**
     * Helper function to find a black point along a line formed by p1,p2.
     */
    public final Point2D findBlackPoint(float p1X, float p1Y, float p2X, float p2Y) {

        // dist is the rounded line length. The loop takes dist samples from p1 and stops one step
        // short of p2, so a length that rounds to 0 samples nothing and returns null.
        int dist = AppUtils.roundToInt(AppUtils.distance(p1X, p1Y, p2X, p2Y));
        float xStep = (p2X - p1X) / dist;
        float yStep = (p2Y - p1Y) / dist;

        for (int i = 0; i < dist; i++) {
            int xPos = AppUtils.roundToInt(p1X + i * xStep);
            int yPos = AppUtils.roundToInt(p1Y + i * yStep);
            if (bitMatrix.get(xPos, yPos)) {
                return new Point2D(xPos, yPos);
            }
        }

        return null;
    }

    /**
     * Scans the inclusive range from x to y, along row index when isHorizontal and down column
     * index otherwise, and returns on the first set bit.
     */
    public final boolean hasBlackAlong(int x, int y, int index, boolean isHorizontal) {
        if (isHorizontal) {
            for (int i = x; i <= y; i++) {
                if (bitMatrix.get(i, index)) {
                    return true;
                }
            }
        } else {
            for (int i = x; i <= y; i++) {
                if (bitMatrix.get(index, i)) {
                    return true;
                }
            }
        }

        return false;
    }
}
