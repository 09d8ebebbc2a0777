/*
 * Adapts a bitmap-only transform to the generic resource transformation. The final transform
 * checks the target size, fetches the bitmap pool, puts the source bitmap's own width or height in
 * place of Integer.MIN_VALUE, and calls the subclass's abstract transform. If the subclass returns
 * the very same bitmap, the original resource comes back unchanged; otherwise the new bitmap is
 * wrapped together with the pool.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * Base class for transformations applied to a {@link android.graphics.Bitmap} resource.
 */
public abstract class BitmapTransformation implements ImageTransformation<android.graphics.Bitmap> {

    /**
     * Transforms the given bitmap to the requested size, using the pool for new bitmaps.
     */
    public abstract android.graphics.Bitmap transform(@NonNull BitmapPool pool, @NonNull android.graphics.Bitmap toTransform,
                                                      int outWidth, int outHeight);

    @NonNull
    @Override
    public final Resource<android.graphics.Bitmap> transform(@NonNull Context context,
                                                             @NonNull Resource<android.graphics.Bitmap> resource,
                                                             int outWidth, int outHeight) {
        if (!StringTable.isValidDimensions(outWidth, outHeight)) {
            throw new IllegalArgumentException(StringUtils2.concat("Cannot apply transformation on width: ", outWidth, " or height: ", outHeight, " less than or equal to zero and not Target.SIZE_ORIGINAL"));
        }

        BitmapPool pool = ImageRequestManager.get(context).bitmapPool;
        android.graphics.Bitmap toTransform = resource.get();
        // Integer.MIN_VALUE asks for the source's size on that axis, so a 200x100 bitmap with
        // outWidth MIN_VALUE and outHeight 50 is transformed to 200x50.
        if (outWidth == Integer.MIN_VALUE) {
            outWidth = toTransform.getWidth();
        }
        if (outHeight == Integer.MIN_VALUE) {
            outHeight = toTransform.getHeight();
        }

        android.graphics.Bitmap transformed = transform(pool, toTransform, outWidth, outHeight);

        final Resource<Bitmap> result;
        if (toTransform.equals(transformed)) {
            result = resource;
        } else {
            result = BitmapResources.obtain(transformed, pool);
        }

        return result;
    }
}
