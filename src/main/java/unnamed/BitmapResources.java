package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A bitmap resource that returns its bitmap to the pool it came from when it is recycled.
 */
public class BitmapResources implements Resource<Bitmap> {
    public final Bitmap bitmap;
    public final BitmapPool bitmapPool;

    public BitmapResources(@NonNull Bitmap bitmap, @NonNull BitmapPool bitmapPool) {
        if (bitmap == null) throw new NullPointerException("Bitmap must not be null");
        if (bitmapPool == null) throw new NullPointerException("BitmapPool must not be null");
        this.bitmap = bitmap;
        this.bitmapPool = bitmapPool;
    }

    /** Null for a null bitmap, so a failed decode gives no resource. */
    @Nullable
    public static BitmapResources obtain(@Nullable Bitmap bitmap, @NonNull BitmapPool bitmapPool) {
        if (bitmap == null) {
            return null;
        }
        return new BitmapResources(bitmap, bitmapPool);
    }

    @NonNull
    @Override
    public Class<Bitmap> getResourceClass() {
        return Bitmap.class;
    }

    @NonNull
    @Override
    public Bitmap get() {
        return bitmap;
    }

    @Override
    public int getSize() {
        return StringTable.getBitmapByteSize(bitmap);
    }

    @Override
    public void recycle() {
        bitmapPool.put(bitmap);
    }
}
