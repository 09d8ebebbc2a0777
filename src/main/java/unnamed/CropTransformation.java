/*
 * Crops a bitmap to a rectangle given in the coordinates reached after the matrix is applied; the
 * cache key and equality depend on that rectangle and matrix. transform picks a path by the
 * matrix's rotation. For multiples of 90 degrees it cuts the matching region from the source and
 * applies the matrix while copying. Otherwise it draws the whole bitmap through the matrix and
 * cuts the rectangle out of the result.
 */
package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;

public class CropTransformation extends StringKey {

    public final RectF cropRect;

    public final Matrix matrix;

    /**
     * Both arguments are copied, so later changes to the caller's rectangle or matrix leave this
     * transformation and its cache key unchanged.
     */
    public CropTransformation(@NonNull RectF cropRectF, @NonNull Matrix matrix) {
        cropRect = new RectF(cropRectF);
        this.matrix = new Matrix(matrix);
    }

    @NonNull
    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth,
                            int outHeight) {
        float matrixValues[] = new float[9];
        matrix.getValues(matrixValues);
        float angle = MatrixScaleHelper.getRotation(matrixValues);
        AppLogger.logger.logDebug("CropTransformation", "transform", toDescription() + ", matrixAngle=" + angle);
        // A right-angle rotation keeps the crop an axis-aligned box in source pixels, so it can be
        // cut from the source directly; for example 180 % 90 is 0 and takes this path, while 45
        // goes to the else branch.
        if (angle % 90 == 0.0f) {
            Matrix inverse = new Matrix();
            inverse.mapRect(cropRect);
            // Corners of the crop rectangle: left-top, right-top, right-bottom, left-bottom
            float[] corners = new float[8];
            corners[0] = cropRect.left;
            corners[1] = cropRect.top;
            corners[2] = cropRect.right;
            corners[3] = cropRect.top;
            corners[4] = cropRect.right;
            corners[5] = cropRect.bottom;
            corners[6] = cropRect.left;
            corners[7] = cropRect.bottom;
            // The crop corners are mapped back through the inverse so they land in source pixels;
            // e.g. a crop of (10,20)-(110,70) under a 2x scale maps to (5,10)-(55,35), and the
            // copy below scales that 50x25 region back to 100x50.
            matrix.invert(inverse);
            inverse.mapPoints(corners);
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            // The min and max over the x values (indices 0, 2, 4, 6) and the y values (1, 3, 5, 7)
            // give the box that covers all four corners, which is then clipped against the source
            // width and height.
            Rect rect = RectUtils.toClippedRect(new RectF(RectUtils.minOfFour(corners, 0, 2, 4, 6),
                    RectUtils.minOfFour(corners, 1, 3, 5, 7), RectUtils.maxOfFour(corners, 0, 2, 4, 6),
                    RectUtils.maxOfFour(corners, 1, 3, 5, 7)), width, height);
            return Bitmap.createBitmap(toTransform, rect.left, rect.top, rect.width(), rect.height(), matrix, true);
        } else {
            // Here the rectangle is clipped against the requested output size, because the
            // matrix-applied image is drawn into an outWidth by outHeight canvas; anything the
            // matrix places outside that canvas is lost.
            Rect rect = RectUtils.toClippedRect(cropRect, outWidth, outHeight);
            Bitmap transformed = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            new Canvas(transformed).drawBitmap(toTransform, matrix, null);
            return Bitmap.createBitmap(transformed, rect.left, rect.top, rect.width(), rect.height());
        }
    }

    @NonNull
    @Override
    public String getCacheKey() {
        // The key embeds the text of the rectangle and the matrix, so transformations with equal
        // values produce the same key.
        return "CropTransformation " + toDescription();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CropTransformation && cropRect.equals(((CropTransformation) o).cropRect)
                && matrix.equals(((CropTransformation) o).matrix);
    }

    @NonNull
    public final String toDescription() {
        return "(" + "CropRectF=" + cropRect.toShortString() + ", matrix=" + matrix.toShortString()
                + ")";
    }

    @Override
    public int getDigestSize() {
        return 1;
    }
}
