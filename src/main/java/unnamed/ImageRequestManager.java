package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * Process-wide holder of what the bitmap transformations share, reached through
 * {@link #get(Context)}. Its pool keeps no bitmaps: get allocates a new bitmap and put recycles
 * the one handed back.
 */
public final class ImageRequestManager {

    private static volatile ImageRequestManager instance;

    public final BitmapPool bitmapPool;

    private ImageRequestManager(@NonNull BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @NonNull
    public static ImageRequestManager get(@NonNull Context context) {
        if (instance == null) {
            synchronized (ImageRequestManager.class) {
                if (instance == null) {
                    instance = new ImageRequestManager(new UnpooledBitmapPool());
                }
            }
        }
        return instance;
    }

    /** A pool of size zero. */
    public static final class UnpooledBitmapPool implements BitmapPool {
        @Override
        public void put(Bitmap bitmap) {
            bitmap.recycle();
        }

        @NonNull
        @Override
        public Bitmap get(int width, int height, Bitmap.Config config) {
            // A new bitmap starts fully transparent, as get promises.
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void clearMemory() {
        }

        @NonNull
        @Override
        public Bitmap getDirty(int width, int height, Bitmap.Config config) {
            return get(width, height, config);
        }

        @Override
        public void trimMemory(int level) {
        }
    }
}
