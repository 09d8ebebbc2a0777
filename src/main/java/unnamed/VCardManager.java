/*
 * Loads vCard lists from files and decodes their embedded photos, keeping both in in-memory LRU
 * caches that are emptied on low memory. Lists are cached per file path and photos per
 * index-and-path key; the caches are filled by the synchronous worker-thread methods and by the
 * runnables, which receive a cache or reach this manager through VCardLoaderProvider. The
 * asynchronous entry points check the cache first and post a cached result through ThreadManager;
 * otherwise they queue a worker runnable that loads the data and reports back. Photos are cached
 * unshaped and are shaped only when returned.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.collection.LruCache;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.vcard.VCard;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.BitmapUtils;

public class VCardManager implements ImageLoader, VCardLoader, LowMemoryListener {

    public static class PhotoLoadParams {
        @NonNull
        public final LruCache<String, Bitmap> cache;
        /**
         * The callback is held weakly, so a queued photo load does not keep the caller alive;
         * get() on it can return null once the caller is collected.
         */
        @NonNull
        public final WeakReference<VCardPhotoCallback> callback;
        @NonNull
        public final ImageSize params;

        public PhotoLoadParams(@NonNull LruCache<String, Bitmap> cache, @Nullable VCardPhotoCallback callback,
                        @NonNull ImageSize params) {
            this.cache = cache;
            this.callback = new WeakReference<>(callback);
            this.params = params;
        }
    }

    public static class LoadPhotoRunnable implements Runnable {

        @NonNull
        public final PhotoLoadParams request;
        @NonNull
        public final String filePath;

        public int vCardIndex;

        public LoadPhotoRunnable(@NonNull LruCache<String, Bitmap> bitmapCache, @NonNull String filePath, @NonNull ImageSize params, int index, @Nullable VCardPhotoCallback callback) {
            request = new PhotoLoadParams(bitmapCache, callback, params);
            this.filePath = filePath;
            this.vCardIndex = index;
        }

        @Override
        @WorkerThread
        public void run() {
            // Goes through the provider singleton and casts it to VCardManager, so it reuses the
            // shared vCard cache; a provider returning another implementation would throw
            // ClassCastException. The raw bytes, possibly null, are handed to a main-thread task
            // for delivery.
            byte[] photoBytes = VCardUtils.getPhotoData(((VCardManager) VCardLoaderProvider.getInstance()).getVCards(filePath), vCardIndex);
            WmcTask.Builder builder = new WmcTask.Builder(TAG.concat(".LoadVCardPhotoRunnable.run"));
            builder.onMainThread = true;
            builder.setRunnable(new BitmapDeliveryRunnable(LoadPhotoRunnable.this, photoBytes));
            ThreadManager.execute2(builder.build());
        }
    }

    /**
     * Sizes entries by their byte count, which makes MAX_CACHE_SIZE a budget in bytes rather than
     * a number of bitmaps.
     */
    public static class BitmapLruCache extends LruCache<String, Bitmap> {

        public BitmapLruCache() {
            // Max image cache size is 1/40 of the memory class.
            super(MAX_CACHE_SIZE);
        }

        @Override
        public int sizeOf(String key, Bitmap value) {
            return BitmapUtils.getByteSize(value);
        }
    }

    public static class LoadVCardsRunnable implements Runnable {

        @NonNull
        public final LruCache<String, List<VCard>> cache;
        @NonNull
        public final String filePath;
        @NonNull
        public final WeakReference<VCardListener> callbackRef;

        public LoadVCardsRunnable(@NonNull LruCache<String, List<VCard>> cache, @NonNull String filePath, @Nullable VCardListener callback) {
            this.cache = cache;
            this.filePath = filePath;
            this.callbackRef = new WeakReference<>(callback);
        }


        @Override
        @WorkerThread
        public void run() {
            List<VCard> vcards = VCard.loadFromFile(filePath);
            if (vcards == null) {
                vcards = new ArrayList<>(0);
            }
            // A file that fails to load is cached as an empty list, so later lookups hit the cache
            // instead of reading the file again.
            cache.put(filePath, vcards);
            VCardListener listener = callbackRef.get();
            if (listener != null) {
                listener.onVCardsLoaded(vcards);
            }
        }
    }

    @NonNull
    public static String buildCacheKey(int index, @NonNull String path) {
        // Example: index 2 and path "/a.vcf" give the key "2_/a.vcf", so different photos of one
        // file get separate cache entries.
        return index + "_" + path;
    }

    @Nullable
    @BitmapOperation
    public static Bitmap shapeAvatar(@Nullable Bitmap bitmap) {
        // The shape is chosen by AvatarShape.fromMask for a fixed mask value; only ROUND makes
        // shapeBitmap crop to a circle.
        boolean isRound = AvatarShape.fromMask(2130969338) == AvatarShape.ROUND;
        return shapeBitmap(bitmap, isRound);
    }

    @Nullable
    @BitmapOperation
    public static Bitmap shapeBitmap(@Nullable Bitmap bitmap, boolean isRound) {
        // The circle keeps the bitmap's own width and height; a null bitmap, or a non-round
        // request, is returned unchanged.
        return isRound && bitmap != null ? BitmapUtils.createCircleBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight()) : bitmap;
    }

    private static final String TAG = "VCardManager";

    /**
     * Example: a memory class of 256 MB gives 268435456 / 40 = 6710886 bytes for the photo cache.
     */
    public static final int MAX_CACHE_SIZE = (int) (long) (AppUtils.getMemoryClassMb() * 1024 * 1024) / 40;

    /**
     * Cache for vCard files, mapping the file path to each respective vCard.
     * Max cache size is 50 vCard files.
     */
    public final LruCache<String, List<VCard>> vCardCache = new LruCache<>(50);

    /**
     * {@link Bitmap} cache for vCard photos, mapping the file path and bitmap index to each respective {@link Bitmap}
     */
    public final LruCache<String, Bitmap> bitmapCache = new BitmapLruCache();

    public VCardManager() {
        WmcApplication instance = WmcApplication.instance;
        // The contains check keeps a second construction from registering the same instance twice,
        // so onLowMemory runs once per low-memory event for it.
        if (!instance.lowMemoryListeners.contains(this)) {
            instance.lowMemoryListeners.add(this);
        }
    }

    @Nullable
    @WorkerThread
    public Bitmap getPhoto(@NonNull String filePath, int index, int width, int height, boolean isRound) {
        UiLog.debug(TAG, "getVCardPhoto", "filePath = " + filePath + " | vCardIndex = " + index + " | transform = " + isRound);
        if (TextUtils.isEmpty(filePath)) {
            UiLog.warn(TAG, "getVCardPhoto", "Invalid vCard file path");
            return null;
        }

        String cacheKey = buildCacheKey(index, filePath);
        Bitmap bitmap = bitmapCache.get(cacheKey);
        // A cached bitmap much smaller than requested is ignored and reloaded, and the new result
        // then replaces it under the same key.
        if (bitmap != null && isBitmapLargeEnough(bitmap, new ImageSize(width, height))) {
            UiLog.debug(TAG, "getVCardPhoto", "vCard image is available on cache");
            return shapeBitmap(bitmap, isRound);
        }

        List<VCard> cards = getVCards(filePath);
        byte[] avatar = VCardUtils.getPhotoData(cards, index);
        if (avatar == null) {
            return null;
        }

        try {
            boolean isDebug = WmcApplication.debugMode;
            FutureTarget<Bitmap> mTarget = GlideRequestManager.with(COMLibApp.getContext())
                    .asBitmap()
                    .load(avatar)
                    .apply(RequestOptions.centerCropTransform()
                            .override(width, height))
                    .submit();
            // If the decode is interrupted or fails, bitmap keeps whatever the cache lookup
            // returned, which is either null or the undersized cached bitmap that is then stored
            // again and returned.
            bitmap = (Bitmap) mTarget.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }

        if (bitmap != null) {
            // The unshaped bitmap is stored, so the same entry can serve both round and square
            // requests.
            bitmapCache.put(cacheKey, bitmap);
        }
        return shapeBitmap(bitmap, isRound);
    }

    @Nullable
    public Bitmap getPhotoFromCache(@NonNull String filePath, int index, int width, int height) {
        if (TextUtils.isEmpty(filePath)) {
            UiLog.warn(TAG, "getVCardPhotoFromCache", "Invalid vCard file path");
            return null;
        }
        String cacheKey = buildCacheKey(index, filePath);
        Bitmap bitmap = bitmapCache.get(cacheKey);
        if (bitmap != null && isBitmapLargeEnough(bitmap, new ImageSize(width, height))) {
            return shapeAvatar(bitmap);
        }
        return null;
    }

    @WorkerThread
    @NonNull
    public List<VCard> getVCards(@NonNull String filePath) {
        if (filePath.isEmpty()) {
            UiLog.warn(TAG, "getVCards", "Invalid vCard file path");
            return Collections.emptyList();
        }
        List<VCard> vcards = vCardCache.get(filePath);
        if (vcards != null) {
            return vcards;
        }

        vcards = VCard.loadFromFile(filePath);
        if (vcards == null) {
            vcards = new ArrayList<>(0);
        }
        vCardCache.put(filePath, vcards);
        return vcards;
    }

    @Nullable
    public List<VCard> getVCardsFromCache(@NonNull String filePath) {
        if (filePath.isEmpty()) {
            UiLog.warn(TAG, "getVCardsFromCache", "Invalid vCard file path");
            return null;
        }
        return vCardCache.get(filePath);
    }

    public final boolean isBitmapLargeEnough(@NonNull Bitmap bitmap, @NonNull ImageSize params) {
        // Accepts bitmaps down to 80% of each requested side; for a 100x100 request an 80x80
        // bitmap passes and a 79x100 one fails.
        return bitmap.getHeight() >= params.height * 0.8f && bitmap.getWidth() >= params.width * 0.8f;
    }

    public boolean isCached(@NonNull String filePath) {
        return !filePath.isEmpty() && getVCardsFromCache(filePath) != null;
    }

    /**
     * On a large-enough cache hit the shaped bitmap is posted to the main thread; otherwise a
     * LoadPhotoRunnable is queued on a worker, which reads the vCards and hands the raw photo
     * bytes on.
     */
    public void loadVCardPhoto(@NonNull String filePath, int index, int width, int height, @Nullable VCardPhotoCallback callback) {
        UiLog.debug(TAG, "loadVCardPhoto", "filePath = " + filePath + " | vCardIndex = " + index + " | callback = " + callback);
        if (filePath.isEmpty()) {
            UiLog.warn(TAG, "loadVCardPhoto", "Invalid vCard file path");
            return;
        }

        ImageSize params = new ImageSize(width, height);
        Bitmap bitmap = bitmapCache.get(buildCacheKey(index, filePath));
        if (bitmap != null && isBitmapLargeEnough(bitmap, params)) {
            UiLog.debug(TAG, "loadVCardPhoto", "vCard image is available on cache");
            bitmap = shapeAvatar(bitmap);
            WmcTask.Builder builder = new WmcTask.Builder(TAG.concat(".loadVCardPhoto.callback").concat(filePath));
            builder.onMainThread = true;
            builder.setRunnable(new BitmapDeliveryRunnable(callback, bitmap));
            ThreadManager.execute2(new WmcTask(builder));
            return;
        }

        WmcTask.Builder builder = new WmcTask.Builder(TAG.concat(".loadVCardPhoto").concat(filePath));
        builder.setRunnable(new LoadPhotoRunnable(bitmapCache, filePath, params, index, callback));
        ThreadManager.execute2(new WmcTask(builder));
    }

    public void loadVCards(@NonNull String filePath, @Nullable VCardListener callback) {
        if (filePath.isEmpty()) {
            UiLog.warn(TAG, "loadVCards", "Invalid vCard file path");
            return;
        }

        //If the vcard is already stored in cache, we should notify the listener
        List<VCard> vcards = vCardCache.get(filePath);
        if (vcards != null) {
            WmcTask.Builder builder = new WmcTask.Builder(TAG.concat(".loadVCards.callback.").concat(filePath));
            builder.priority = 1;
            builder.duplicatedPolicy = 10;
            builder.setRunnable(new ContactLoadTask(callback, vcards));
            ThreadManager.execute2(new WmcTask(builder));
            return;
        }

        //fire a new request
        WmcTask.Builder builder = new WmcTask.Builder(TAG.concat(".loadVCards").concat(filePath));
        builder.priority = 1;
        builder.duplicatedPolicy = 10;
        builder.setRunnable(new LoadVCardsRunnable(vCardCache, filePath, callback));
        ThreadManager.execute2(new WmcTask(builder));
    }

    @Override
    public void onLowMemory() {
        // vCardCache uses the default LruCache sizing, so its size is an entry count, while
        // bitmapCache's size is in bytes through BitmapLruCache.sizeOf.
        int vCardsClassSize = vCardCache.size();
        int photosMemorySize = bitmapCache.size();

        UiLog.info(TAG, "onLowMemory", StringBuilderUtils.builderOf("Cleaning vcard cache: ")
                .append(vCardsClassSize)
                .append(photosMemorySize)
                .append(" bytes will be released")
                .toString());

        // evictAll empties both caches, so the next request for any file or photo reloads it from
        // disk.
        vCardCache.evictAll();
        bitmapCache.evictAll();
    }
}
