/*
 * Builds, once per shape, a paint whose bitmap shader stretches the bitmap over a square centered
 * on the shape's bounds, plus an optional solid paint. draw fills the shape's path with the solid
 * color first and the bitmap on top.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

/**
 * Fills the path of a {@link PathShape} with a {@link Bitmap} scaled to cover the shape's
 * bounds, optionally over a solid color.
 */
public final class ShaderCanvasDrawer extends DrawableLayer {
    public Paint bitmapPaint;
    public Paint borderPaint;

    public ShaderCanvasDrawer(@NonNull PathShape pathShape, @NonNull Bitmap thumbBitmap, @ColorInt int borderColor) {
        super(pathShape);
        Matrix matrix = new Matrix();
        // The square's side is the larger bound dimension, so the bitmap covers the whole shape.
        float scale = Math.max(pathShape.bounds.width(), pathShape.bounds.height());
        // Example: bounds 100x60 at (0,0) give side 100 and offset (0,-20), so the square spans y
        // -20 to 80 around the shape's 0 to 60.
        matrix.setTranslate(
                pathShape.bounds.left - (scale - pathShape.bounds.width()) / 2,
                pathShape.bounds.top - (scale - pathShape.bounds.height()) / 2);

        // Maps bitmap pixels onto the square; a non-square bitmap is stretched unevenly.
        matrix.preScale(scale / thumbBitmap.getWidth(), scale / thumbBitmap.getHeight());

        BitmapShader shader = new BitmapShader(thumbBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        bitmapPaint.setShader(shader);
        if (pathShape.effect != null) {
            bitmapPaint.setPathEffect(pathShape.effect);
        }

        if (borderColor != 0) {
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            borderPaint.setColor(borderColor);
            if (pathShape.effect != null) {
                borderPaint.setPathEffect(pathShape.effect);
            }
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Path path = shape.path;
        if (borderPaint != null) {
            canvas.drawPath(path, borderPaint);
        }

        canvas.drawPath(path, bitmapPaint);
    }
}
