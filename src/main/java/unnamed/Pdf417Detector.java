/*
 * Locates PDF417 barcode rows in a bit matrix by finding the start and stop patterns and following
 * each one down the image. detectRows calls findVertexPoints once for each pattern.
 * findVertexPoints scans every fifth row with findGuardPattern, backs up to the topmost matching
 * row, follows the match downward and returns four corners, or all nulls when the run is under 10
 * rows tall. findGuardPattern counts alternating bar and space runs and accepts them through
 * patternMatchVariance. Each result is an eight-point array: the start pattern fills slots 0, 4, 1
 * and 5, and the stop pattern fills 6, 2, 7 and 3.
 */
package unnamed;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Pdf417Detector {
    /**
     * Module widths of the start pattern's bar and space runs, 17 modules in all.
     */
    public static final int[] GUARD_PATTERN = {8, 1, 1, 1, 1, 1, 1, 3};
    /**
     * Module widths of the stop pattern, 18 modules in all.
     */
    public static final int[] MIDDLE_PATTERN = {7, 1, 1, 3, 1, 1, 1, 2, 1};
    /**
     * Vertex slots for the start pattern's top-left, top-right, bottom-left and bottom-right
     * corners, in the order findVertexPoints returns them.
     */
    public static final int[] LEFT_INDICES = {0, 4, 1, 5};
    /**
     * Vertex slots for the stop pattern's corners, in the same order.
     */
    public static final int[] RIGHT_INDICES = {6, 2, 7, 3};

    public static List<ResultPoint[]> detectRows(boolean multiple, BitMatrix image) {
        int rowStep = 0;
        int x = 0;
        boolean found = false;
        ArrayList rows = new ArrayList<>();

        while (rowStep < image.height) {
            Point2D[] start = findVertexPoints(image, image.height, image.width, rowStep, x, GUARD_PATTERN);
            Point2D[] vertices = new Point2D[8];
            for (int i = 0; i < LEFT_INDICES.length; i++) {
                vertices[LEFT_INDICES[i]] = start[i];
            }
            int rowIndex = rowStep;
            // The stop search begins at the start pattern's top-right point, so it only looks to
            // the right of the start pattern and from its top row down.
            if (vertices[4] != null) {
                x = (int) vertices[4].mX;
                rowStep = (int) vertices[4].mY;
            } else {
                rowStep = rowIndex;
            }
            Point2D[] end = findVertexPoints(image, image.height, image.width, rowStep, x, MIDDLE_PATTERN);
            for (int i = 0; i < RIGHT_INDICES.length; i++) {
                vertices[RIGHT_INDICES[i]] = end[i];
            }
            // Neither outer corner was found: if nothing was found since the last reset, the scan
            // ends. Otherwise it resumes 5 rows below the lowest bottom edge of any stored row,
            // from column 0.
            if (vertices[0] == null && vertices[3] == null) {
                if (!found) {
                    return rows;
                }
                found = false;
                for (Point2D[] row : (ArrayList<Point2D[]>) rows) {
                    if (row[1] != null) {
                        rowIndex = (int) Math.max(rowIndex, row[1].mY);
                    }
                    if (row[3] != null) {
                        rowIndex = Math.max(rowIndex, (int) row[3].mY);
                    }
                }
                rowStep = rowIndex + 5;
                x = 0;
            } else {
                rows.add(vertices);
                // With multiple false, the first barcode ends the scan.
                if (!multiple) {
                    break;
                }
                // The next search starts at the stop pattern's top-right point, or at the start
                // pattern's top-right point when no stop pattern was found.
                if (vertices[2] != null) {
                    x = (int) vertices[2].mX;
                    rowStep = (int) vertices[2].mY;
                } else {
                    x = (int) vertices[4].mX;
                    rowStep = (int) vertices[4].mY;
                }
                found = true;
            }
        }
        return rows;
    }

    public static Point2D[] findVertexPoints(BitMatrix image, int maxRows, int maxCols, int startRow, int startCol, int[] pattern) {
        int startRowPos = 0;
        int endRowPos = 0;
        boolean found = false;
        Point2D[] result = new Point2D[4];
        int[] counters = new int[pattern.length];

        // Rows are sampled 5 pixels apart; on the first hit the loop walks up one row at a time to
        // the top of the pattern, keeping the topmost match.
        for (int i = startRow; i < maxRows; i += 5) {
            int[] loc = findGuardPattern(image, startCol, i, maxCols, false, pattern, counters);
            if (loc != null) {
                int j = i;
                while (j > 0) {
                    j--;
                    int[] nextLoc = findGuardPattern(image, startCol, j, maxCols, false, pattern, counters);
                    if (nextLoc != null) {
                        loc = nextLoc;
                    } else {
                        startRowPos = j + 1;
                        break;
                    }
                }
                // If the upward walk reaches row 0 while still matching, the top stays at row 0.
                result[0] = new Point2D(loc[0], startRowPos);
                result[1] = new Point2D(loc[1], startRowPos);
                found = true;
                break;
            }
        }
        if (found) {
            int[] counts = {(int) result[0].mX, (int) result[1].mX};
            int failedHeight = 0;
            int y = startRowPos + 1;
            // Follows the pattern down, starting each search from the last left edge. A row
            // matches only if both edges moved by less than 5 pixels, and a miss that comes after
            // 26 straight misses ends the walk.
            for (; y < maxRows; y++) {
                int[] loc = findGuardPattern(image, counts[0], y, maxCols, false, pattern, counters);
                if (loc == null || Math.abs(counts[0] - loc[0]) >= 5 || Math.abs(counts[1] - loc[1]) >= 5) {
                    if (failedHeight > 25) {
                        break;
                    }
                    failedHeight++;
                } else {
                    counts[0] = loc[0];
                    counts[1] = loc[1];
                    failedHeight = 0;
                }
            }
            // The bottom is the last matching row; e.g. leaving at y=140 after 26 misses gives 140
            // - 27 = 113.
            endRowPos = y - (failedHeight + 1);
            result[2] = new Point2D(counts[0], endRowPos);
            result[3] = new Point2D(counts[1], endRowPos);
        }
        // A pattern under 10 rows tall, or none at all (both positions 0), is discarded.
        if (endRowPos - startRowPos < 10) {
            for (int i = 0; i < 4; i++) {
                result[i] = null;
            }
        }
        return result;
    }

    public static int[] findGuardPattern(BitMatrix image, int column, int row, int width, boolean whiteFirst, int[] pattern, int[] counters) {
        Arrays.fill(counters, 0, counters.length, 0);
        int pixelDrift = 0;

        // If the start pixel is set, this backs up at most 3 pixels to the left, and never past
        // column 0, so the count starts nearer the beginning of the bar.
        while (image.get(column, row) && column > 0) {
            if (pixelDrift < 3) {
                pixelDrift++;
                column--;
            }
            else {
                break;
            }
        }

        int patternStart = column;
        int patternLength = pattern.length;
        boolean isWhite = whiteFirst;
        int counterPosition = 0;
        for (int x = column; x < width; x++) {
            // XOR with isWhite flips the test, so a pixel extends the current run when its colour
            // matches what this run expects.
            if (image.get(x, row) ^ isWhite) {
                counters[counterPosition]++;
            } else {
                // All runs are filled but do not match: the first bar-space pair is dropped, the
                // rest shift left by two, and patternStart moves past the dropped pair.
                if (counterPosition == patternLength - 1) {
                    if (patternMatchVariance(counters, pattern, 0.8F) < 0.42F) {
                        return new int[]{patternStart, x};
                    }
                    patternStart += counters[0] + counters[1];
                    System.arraycopy(counters, 2, counters, 0, patternLength - 2);
                    counters[patternLength - 2] = 0;
                    counters[patternLength - 1] = 0;
                    counterPosition--;
                } else {
                    counterPosition++;
                }
                counters[counterPosition] = 1;
                isWhite = !isWhite;
            }
        }
        // A pattern that ends at the image edge is still accepted.
        if (counterPosition == patternLength - 1 && patternMatchVariance(counters, pattern, 0.8F) < 0.42F) {
            return new int[]{patternStart, width - 1};
        }
        return null;
    }

    public static float patternMatchVariance(int[] counters, int[] pattern, float maxIndividualVariance) {
        int patternLength = counters.length;
        int numCounters = 0;
        int total = 0;
        for (int x = 0; x < patternLength; x++) {
            numCounters += counters[x];
            total += pattern[x];
        }
        // Fewer pixels than modules cannot show the pattern at one pixel or more per module.
        if (numCounters < total) {
            return Float.POSITIVE_INFINITY;
        }

        // The pattern is scaled to the observed width, e.g. runs summing to 34 over 17 modules
        // give 2px per module. Any run off by more than 0.8 of a module rejects the match;
        // otherwise the mean error per pixel is returned.
        float unitBarWidth = numCounters / (float) total;
        float totalVariance = 0.0f;
        float maxVariance = maxIndividualVariance * unitBarWidth;
        for (int x = 0; x < patternLength; x++) {
            int counter = counters[x];
            float scaledPattern = pattern[x] * unitBarWidth;
            float variance = counter > scaledPattern ? counter - scaledPattern : scaledPattern - counter;
            if (variance > maxVariance) {
                return Float.POSITIVE_INFINITY;
            }
            totalVariance += variance;
        }
        return totalVariance / numCounters;
    }
}
