package unnamed;

import android.graphics.drawable.BitmapDrawable;

import androidx.collection.LruCache;

import java.lang.ref.SoftReference;

/**
 * LRU memory cache of bitmap drawables. When a drawable that is not reference counted is removed
 * from the cache, its bitmap is added to the reusable bitmap pool.
 */
public class BitmapLruCache extends LruCache<String, BitmapDrawable> {

    public final ImageCache pool;

    public BitmapLruCache(ImageCache pool, int maxSize) {
        super(maxSize);
        this.pool = pool;
    }

    @Override
    public int sizeOf(String key, BitmapDrawable value) {
        // The cache size will be measured in kilobytes rather than number of items.
        int bitmapSizeKb = value.getBitmap().getAllocationByteCount() / 1024;
        // Sizes are in kilobytes with a floor of 1, so maxSize is in KB. A 4,000,000-byte bitmap
        // counts 3906; a 500-byte one counts 1.
        return bitmapSizeKb == 0 ? 1 : bitmapSizeKb;
    }

    @Override
    public void entryRemoved(boolean evicted, String key,
                             BitmapDrawable oldValue, BitmapDrawable newValue) {
        // Runs on eviction, removal and replacement. Counting drawables only drop their active
        // count, while other bitmaps go to the reuse pool.
        if (CountingBitmapDrawable.class.isInstance(oldValue)) {
            CountingBitmapDrawable countingBitmapDrawable = (CountingBitmapDrawable) oldValue;
            countingBitmapDrawable.updateActiveCount(false);
        } else {
            pool.reusableBitmaps.add(new SoftReference<>(oldValue.getBitmap()));
        }
    }
}
