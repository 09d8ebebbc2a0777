/*
 * Resamples a bit matrix through a perspective transform into a new matrix of the requested width
 * and height. For each destination row, the centre of every cell is mapped into the source through
 * the transform, points just off the edge are clamped, and the source bit is copied. Any failure
 * surfaces as the shared NotFoundException instance. One reusable instance is exposed as a static
 * field.
 */
package unnamed;

import java.util.Objects;

public final class ImageWarpTransform {
    public static ImageWarpTransform instance = new ImageWarpTransform();

    /**
     * Throws NotFoundException for a non-positive width or height, for any mapped point more than
     * one pixel outside the source, or for a sample read that goes out of bounds.
     */
    public BitMatrix warpImage(BitMatrix bitArray, int width, int height, PerspectiveTransform transform) throws NotFoundException {
        if (width > 0 && height > 0) {
            BitMatrix result = new BitMatrix(width, height);
            // One row at a time, stored as interleaved x,y pairs, so a width of 10 needs 20
            // floats.
            int pointsLength = width * 2;
            float[] points = new float[pointsLength];
            for (int y = 0; y < height; ++y) {
                float rowCenter = ((float) y) + 0.5f;
                for (int x = 0; x < pointsLength; x += 2) {
                    // x/2 is the destination column and 0.5 moves to the cell centre: index 6 is
                    // column 3, which gives x = 3.5.
                    points[x] = ((float) (x / 2)) + 0.5f;
                    points[x + 1] = rowCenter;
                }
                Objects.requireNonNull(transform);
                float a11 = transform.a11;
                float a12 = transform.a12;
                float a13 = transform.a13;
                float a21 = transform.a21;
                float a22 = transform.a22;
                float a23 = transform.a23;
                float a31 = transform.a31;
                float a32 = transform.a32;
                float a33 = transform.a33;
                for (int j = 0; j < pointsLength; j += 2) {
                    float px = points[j];
                    int yIndex = j + 1;
                    float py = points[yIndex];
                    // Projective mapping: x' = (a11·x + a21·y + a31) / d and y' = (a12·x + a22·y +
                    // a32) / d, with d = a13·x + a23·y + a33. Both outputs share the denominator
                    // computed here.
                    float denominator = (px * a13) + (py * a23) + a33;
                    points[j] = ((py * a21) + (px * a11) + a31) / denominator;
                    points[yIndex] = ((py * a22) + (px * a12) + a32) / denominator;
                }
                int maxX = bitArray.width;
                int maxY = bitArray.height;
                // Pull points lying one pixel outside the image back onto its edge, from the start of the row
                int nudged = 1;
                // The scan runs from the row start and continues only while each point needed
                // clamping. The first point that is already inside ends it.
                for (int j = 0; j < pointsLength && nudged != 0; j += 2) {
                    // The int cast truncates toward zero, so -0.6 becomes 0 and -1.4 becomes -1.
                    // Only values that truncate to -1 or to exactly the width or height get
                    // clamped.
                    int px = (int) points[j];
                    int yIndex = j + 1;
                    int py = (int) points[yIndex];
                    if (px >= -1 && px <= maxX && py >= -1 && py <= maxY) {
                        if (px == -1) {
                            points[j] = 0f;
                            nudged = 1;
                        } else {
                            nudged = px != maxX ? 0 : 1;
                            if (nudged != 0) {
                                points[j] = ((float) (maxX - 1));
                            }
                        }
                        if (py == -1) {
                            points[yIndex] = 0f;
                        } else if (py == maxY) {
                            points[yIndex] = ((float) (maxY - 1));
                        } else {
                            continue;
                        }
                        nudged = 1;
                    } else {
                        throw NotFoundException.INSTANCE;
                    }
                }
                // Same again from the end of the row
                int nudgedFromEnd = 1;
                // Mirrors the forward scan from the row's end, because the forward scan stops at
                // the first point that needs no clamping.
                for (int j = pointsLength - 2; j >= 0 && nudgedFromEnd != 0; j -= 2) {
                    int px = (int) points[j];
                    int yIndex = j + 1;
                    int py = (int) points[yIndex];
                    if (px >= -1 && px <= maxX && py >= -1 && py <= maxY) {
                        if (px == -1) {
                            points[j] = 0f;
                            nudgedFromEnd = 1;
                        } else {
                            nudgedFromEnd = px != maxX ? 0 : 1;
                            if (nudgedFromEnd != 0) {
                                points[j] = ((float) (maxX - 1));
                            }
                        }
                        if (py == -1) {
                            points[yIndex] = 0f;
                        } else if (py == maxY) {
                            points[yIndex] = ((float) (maxY - 1));
                        } else {
                            continue;
                        }
                        nudgedFromEnd = 1;
                    } else {
                        throw NotFoundException.INSTANCE;
                    }
                }
                for (int j = 0; j < pointsLength; j += 2) {
                    try {
                        // Column j/2 of the result row is set when the source bit at the truncated
                        // mapped point is set. An out-of-bounds read becomes NotFoundException.
                        if (bitArray.get(((int) points[j]), ((int) points[j + 1]))) {
                            result.set(j / 2, y);
                        }
                    } catch (ArrayIndexOutOfBoundsException ex) {
                        throw NotFoundException.INSTANCE;
                    }
                }
            }
            return result;
        }
        throw NotFoundException.INSTANCE;
    }
}
