package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

/**
 * The avatar bitmaps {@link ShapeDrawable} decoded last: one picked by resource id, and the default.
 */
public enum AvatarBitmapCache {
    INSTANCE;

    public int cachedResId;
    public WeakReference<Bitmap> cachedBitmap = new WeakReference<>(null);
    public Bitmap defaultBitmap;
}
