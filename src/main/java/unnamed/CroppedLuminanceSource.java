/*
 * Gives ZXing decoding a rectangle of a camera frame's luminance bytes. The constructor checks
 * that the rectangle fits and can mirror it in place. getRow copies one cropped row, and getMatrix
 * returns the whole crop in row-major order.
 */
package unnamed;

import com.google.zxing.LuminanceSource;

public final class CroppedLuminanceSource extends LuminanceSource {
    public final int dataHeight;
    public final int dataWidth;
    public final int left;
    public final int top;
    public final byte[] yuvData;

    public CroppedLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top, int width, int height, boolean reverseHorizontal) {
        super(width, height);
        // The crop must end inside the frame: in a 640-wide frame, left 600 with width 50 fails
        // because 650 > 640.
        if (left + width <= dataWidth && top + height <= dataHeight) {
            this.yuvData = yuvData;
            this.dataWidth = dataWidth;
            this.dataHeight = dataHeight;
            this.left = left;
            this.top = top;
            if (reverseHorizontal) {
                // Mirrors each cropped row in the caller's own array by swapping from both ends
                // inward. With top 20, left 10 and dataWidth 640, the first row starts at 12810; a
                // width of 5 swaps offsets 0 with 4 and 1 with 3, and leaves 2 in place.
                int row = (top * dataWidth) + left;
                for (int y = 0; y < height; y++) {
                    int middle = (width / 2) + row;
                    int xRight = (row + width) - 1;
                    int x = row;
                    while (x < middle) {
                        byte temp = yuvData[x];
                        yuvData[x] = yuvData[xRight];
                        yuvData[xRight] = temp;
                        x++;
                        xRight--;
                    }
                    row += dataWidth;
                }
                return;
            }
            return;
        }
        throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
    }

    @Override
    public byte[] getRow(int index, byte[] row) {
        if (index >= 0 && index < getHeight()) {
            int width = getWidth();
            if (row == null || row.length < width) {
                row = new byte[width];
            }
            // Row index starts top + index rows down and left bytes in.
            System.arraycopy(this.yuvData, ((this.top + index) * this.dataWidth) + this.left, row, 0, width);
            return row;
        }
        throw new IllegalArgumentException("Requested row is outside the image: " + index);
    }

    @Override
    public byte[] getMatrix() {
        int width = getWidth();
        int height = getHeight();
        int inputOffset = (this.top * this.dataWidth) + this.left;
        // An uncropped frame returns the backing array itself, not a copy.
        if (width == this.dataWidth && height == this.dataHeight) {
            return this.yuvData;
        }
        byte[] pixels = new byte[(width * height)];
        // A full-width crop forces left to 0, so its rows are contiguous and one copy is enough.
        if (width == this.dataWidth) {
            System.arraycopy(this.yuvData, inputOffset, pixels, 0, pixels.length);
        } else {
            for (int y = 0; y < height; y++) {
                int outputOffset = y * width;
                System.arraycopy(this.yuvData, inputOffset, pixels, outputOffset, width);
                inputOffset += this.dataWidth;
            }
        }
        return pixels;
    }
}
