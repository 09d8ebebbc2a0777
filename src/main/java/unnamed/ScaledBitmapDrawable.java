package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Drawable of the image views (BaseCustomImageView.setImageBitmap): draws its bitmap scaled to the
 * drawable's bounds, and reports the bitmap's size as its intrinsic size, so the view's matrix
 * places the whole image. A null bitmap draws nothing and has a size of 0x0.
 */
public class ScaledBitmapDrawable extends Drawable {
    @Nullable
    public final Bitmap bitmap;
    public final int bitmapWidth;
    public final int bitmapHeight;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public ScaledBitmapDrawable(@Nullable Bitmap bitmap) {
        this.bitmap = bitmap;
        this.bitmapWidth = bitmap != null ? bitmap.getWidth() : 0;
        this.bitmapHeight = bitmap != null ? bitmap.getHeight() : 0;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, getBounds(), paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmapWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmapHeight;
    }
}
