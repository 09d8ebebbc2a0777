/*
 * Glide bitmap transformation that turns a bitmap by a fixed angle and then scales it down only
 * when it is larger than the given bounds. The three ints are the whole identity of an instance:
 * they feed the disk cache key, equals and hashCode, so instances with the same values share
 * cached results.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * The gallery preview's image: turned by rotation degrees, then fitted (never enlarged) into the
 * preview's size, so a large photo is not decoded beyond the screen.
 */
public class PreviewImageTransformation extends BitmapTransformation {

    private static final byte[] ID_BYTES =
            "unnamed.PreviewImageTransformation".getBytes(CHARSET);

    public final int maxWidth;
    public final int maxHeight;
    public final int rotation;

    public PreviewImageTransformation(int maxWidth, int maxHeight, int rotation) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.rotation = rotation;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A rotation of 0 skips the rotate call and keeps the input bitmap as it is.
        Bitmap bitmap = rotation != 0 ? TransformationUtils.rotateImage(toTransform, rotation) : toTransform;
        // Example: a 4000x3000 photo turned by 90 becomes 3000x4000, which is over bounds of
        // 1080x1920, so fitCenter scales it by min(0.36, 0.48) to 1080x1440.
        if (bitmap.getWidth() <= maxWidth && bitmap.getHeight() <= maxHeight) {
            return bitmap;
        }
        return TransformationUtils.fitCenter(pool, bitmap, maxWidth, maxHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Twelve bytes hold three 4-byte ints in the order width, height, rotation; changing that
        // order or the set of fields changes every key, so earlier cached files are no longer
        // found.
        messageDigest.update(ByteBuffer.allocate(12).putInt(maxWidth).putInt(maxHeight).putInt(rotation).array());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PreviewImageTransformation)) {
            return false;
        }
        PreviewImageTransformation other = (PreviewImageTransformation) o;
        return maxWidth == other.maxWidth && maxHeight == other.maxHeight && rotation == other.rotation;
    }

    @Override
    public int hashCode() {
        // Built from the same three fields that equals compares, so equal instances always hash
        // alike.
        return ((maxWidth * 31) + maxHeight) * 31 + rotation;
    }
}
