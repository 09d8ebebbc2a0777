/*
 * Scales a bitmap until it fills the requested size and crops the overflow evenly from both sides,
 * drawing into a bitmap taken from the pool. The cache digest, equals and hashCode depend only on
 * the class, so every instance counts as the same transformation.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public class CenterCropTransformation extends BitmapTransformation
{
    public static final byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.CenterCrop".getBytes(CacheKey.CHARSET_UTF8);
    
    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest)
    {
        messageDigest.update(ID_BYTES);
    }
    
    @Override
    public Bitmap transform(@NonNull final BitmapPool bitmapPool, 
            @NonNull final Bitmap source, 
            final int outWidth, 
            final int outHeight)
    {
        Paint defaultPaint = TransformationUtils.DEFAULT_PAINT;
        Bitmap result = source;
        // A source already at the target size is returned as is and no pool bitmap is taken.
        if (source.getWidth() != outWidth || source.getHeight() != outHeight)
        {
            Matrix matrix = new Matrix();
            // Cross-multiplying compares aspect ratios without division: a 200x100 source into
            // 100x100 gives 20000 > 10000, so the height sets scale 1.0 and dx = (100 - 200) * 0.5
            // = -50 shifts the image left.
            int scaledWidth = source.getWidth() * outHeight;
            int scaledHeight = source.getHeight() * outWidth;
            float dx = 0.0F;
            float scale;
            float dy;
            // Scale to fill the target, then center the overflowing side
            if (scaledWidth > scaledHeight)
            {
                scale = (float) outHeight / source.getHeight();
                dx = (outWidth - source.getWidth() * scale) * 0.5F;
                dy = 0.0F;
            }
            else
            {
                scale = (float) outWidth / source.getWidth();
                dy = (outHeight - source.getHeight() * scale) * 0.5F;
            }
            matrix.setScale(scale, scale);
            // Offsets are turned into whole pixels by adding 0.5 and casting to int, which
            // truncates toward zero.
            matrix.postTranslate((int) (dx + 0.5F), (int) (dy + 0.5F));
            Bitmap cropped = bitmapPool.get(outWidth, outHeight, TransformationUtils.getNonNullConfig(source));
            // The pooled bitmap takes the source's alpha flag, so a transparent source stays
            // transparent.
            cropped.setHasAlpha(source.hasAlpha());
            TransformationUtils.applyMatrix(source, cropped, matrix);
            result = cropped;
        }
        return result;
    }
    
    
    @Override
    public boolean equals(Object o)
    {
        return (o instanceof CenterCropTransformation);
    }
    
    @Override
    public int hashCode()
    {
        // A constant hash matches equals, which treats all instances as equal.
        return -599754482;
    }
    
}
