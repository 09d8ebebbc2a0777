/*
 * Glide transformation that scales a bitmap to cover a square whose side is the smaller requested
 * edge, centers it, and paints it inside a circle on a pooled bitmap with alpha. Equality, hash
 * and cache digest are fixed, so every instance counts as the same transformation.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import java.util.concurrent.locks.Lock;

public class CircleCropTransformation extends BitmapTransformation {

    public static final byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.CircleCrop.1".getBytes(CacheKey.CHARSET_UTF8);

    @NonNull
    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Paint defaultPaint = TransformationUtils.DEFAULT_PAINT;
        int destMinEdge = Math.min(outWidth, outHeight);
        float destMinEdgeF = destMinEdge;
        float radius = destMinEdgeF / 2.0F;
        int srcWidth = toTransform.getWidth();
        int srcHeight = toTransform.getHeight();
        float srcWidthF = srcWidth;
        float srcHeightF = srcHeight;

        // Scale the source so that it covers the square, then center it
        float scale = Math.max(destMinEdgeF / srcWidthF, destMinEdgeF / srcHeightF);
        float scaledWidth = srcWidthF * scale;
        float scaledHeight = scale * srcHeightF;
        float left = (destMinEdgeF - scaledWidth) / 2.0F;
        float top = (destMinEdgeF - scaledHeight) / 2.0F;
        RectF destRect = new RectF(left, top, scaledWidth + left, scaledHeight + top);

        Bitmap.Config safeConfig = TransformationUtils.getAlphaSafeConfig(toTransform);
        Bitmap source;
        // A source in another config is first copied into a pooled bitmap of the alpha-safe
        // config; that copy goes back to the pool after drawing.
        if (safeConfig.equals(toTransform.getConfig())) {
            source = toTransform;
        } else {
            source = pool.get(toTransform.getWidth(), toTransform.getHeight(), safeConfig);
            new Canvas(source).drawBitmap(toTransform, 0.0F, 0.0F, null);
        }

        Bitmap result = pool.get(destMinEdge, destMinEdge, TransformationUtils.getAlphaSafeConfig(toTransform));
        result.setHasAlpha(true);

        Lock lock = TransformationUtils.BITMAP_DRAWABLE_LOCK;
        lock.lock();
        try {
            // Drawing happens under the shared lock; the circle goes down before the bitmap, and
            // setBitmap(null) detaches the canvas from result before the lock is released.
            Canvas canvas = new Canvas(result);
            canvas.drawCircle(radius, radius, radius, TransformationUtils.CIRCLE_CROP_SHAPE_PAINT);
            canvas.drawBitmap(source, null, destRect, TransformationUtils.CIRCLE_CROP_BITMAP_PAINT);
            canvas.setBitmap(null);
        } finally {
            lock.unlock();
        }

        if (!source.equals(toTransform)) {
            pool.put(source);
        }

        return result;
    }



    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }



    @Override
    public boolean equals(Object o) {
        return o instanceof CircleCropTransformation;
    }



    @Override
    public int hashCode() {
        return 1101716364;
    }
}
