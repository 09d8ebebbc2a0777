package unnamed;

/**
 * A two-dimensional matrix of bits: (x, y) is bit (x & 31) of bits[y * rowSize + x / 32], so
 * rowSize ints hold one row. A set bit is a black module.
 */
public final class BitMatrix {
    public final int width;
    public final int height;
    public final int rowSize;
    public final int[] bits;

    public BitMatrix(int width, int height) {
        if (width < 1 || height < 1) {
            throw new IllegalArgumentException("Both dimensions must be greater than 0");
        }
        this.width = width;
        this.height = height;
        this.rowSize = (width + 31) / 32;
        this.bits = new int[rowSize * height];
    }

    public BitMatrix(int width, int height, int rowSize, int[] bits) {
        this.width = width;
        this.height = height;
        this.rowSize = rowSize;
        this.bits = bits;
    }

    public boolean get(int x, int y) {
        int offset = y * rowSize + (x / 32);
        return ((bits[offset] >>> (x & 0x1F)) & 1) != 0;
    }

    public void set(int x, int y) {
        int offset = y * rowSize + (x / 32);
        bits[offset] |= 1 << (x & 0x1F);
    }

    /**
     * Sets every bit of the rectangle with its top-left corner at (left, top).
     */
    public void setRegion(int left, int top, int regionWidth, int regionHeight) {
        if (top < 0 || left < 0) {
            throw new IllegalArgumentException("Left and top must be nonnegative");
        }
        if (regionHeight < 1 || regionWidth < 1) {
            throw new IllegalArgumentException("Height and width must be at least 1");
        }
        int right = left + regionWidth;
        int bottom = top + regionHeight;
        if (bottom > this.height || right > this.width) {
            throw new IllegalArgumentException("The region must fit inside the matrix");
        }
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                set(x, y);
            }
        }
    }

    /**
     * Copies row y into row, or into a new BitArray when row is null or too short.
     */
    public BitArray getRow(int y, BitArray row) {
        if (row == null || row.getSize() < width) {
            row = new BitArray(width);
        } else {
            java.util.Arrays.fill(row.bits, 0);
        }
        for (int x = 0; x < width; x++) {
            if (get(x, y)) {
                row.set(x);
            }
        }
        return row;
    }

    /**
     * {x, y} of the first set bit in reading order, or null for an empty matrix.
     */
    public int[] getTopLeftOnBit() {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (get(x, y)) {
                    return new int[]{x, y};
                }
            }
        }
        return null;
    }

    /**
     * {x, y} of the last set bit in reading order, or null for an empty matrix.
     */
    public int[] getBottomRightOnBit() {
        for (int y = height - 1; y >= 0; y--) {
            for (int x = width - 1; x >= 0; x--) {
                if (get(x, y)) {
                    return new int[]{x, y};
                }
            }
        }
        return null;
    }
}
