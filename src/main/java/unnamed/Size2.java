package unnamed;

import androidx.annotation.NonNull;

/**
 * Immutable size wrapper.
 */
public class Size2 implements Comparable {

    /**
     * Width
     */
    public final int width;
    /**
     * Height
     */
    public final int height;

    public Size2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Scales this size, keeping its aspect ratio, so that it covers the given bounds.
     *
     * @param bounds The bounds to cover.
     * @return The scaled size.
     */
    public Size2 fitInside(Size2 bounds) {
        // Comparing cross products avoids floating point. Example: 400x300 against 200x200 gives
        // 266x200, using truncating integer division. A zero width or height throws
        // ArithmeticException.
        if (width * bounds.height <= bounds.width * height) {
            return new Size2(bounds.width, height * bounds.width / width);
        } else {
            return new Size2(width * bounds.height / height, bounds.height);
        }
    }

    /**
     * Scales this size, keeping its aspect ratio, so that it fits within the given bounds.
     *
     * @param bounds The bounds to fit in.
     * @return The scaled size.
     */
    public Size2 fitOutside(Size2 bounds) {
        // Example: 400x300 against 200x200 gives 200x150. The cross products are int and can
        // overflow for very large sides.
        if (width * bounds.height >= bounds.width * height) {
            return new Size2(bounds.width, height * bounds.width / width);
        } else {
            return new Size2(width * bounds.height / height, bounds.height);
        }
    }

    @Override public int compareTo(@NonNull Object another) {
        Size2 other = (Size2) another;
        // Ordering uses area only, so 2x3 and 3x2 compare as 0 while equals() is false.
        int area = height * width;
        int otherArea = other.height * other.width;
        return otherArea < area ? 1 : otherArea > area ? -1 : 0;
    }

    @Override public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || Size2.class != o.getClass()) {
            return false;
        }
        Size2 size = (Size2) o;
        return width == size.width && height == size.height;
    }

    @Override public int hashCode() {
        // Uses the same two fields as equals(), so equal sizes hash alike.
        return 31 * width + height;
    }

    @Override public String toString() {
        return width + "x" + height;
    }
}
