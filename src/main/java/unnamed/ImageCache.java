package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.storage.StorageManager;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dortatra.wcl.COMLibApp;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.BitmapUtils;

/**
 * {@code ImageCache} manages both a memory and a disk cache for bitmaps.
 */
@Deprecated
public class ImageCache implements LowMemoryListener {

    /**
     * Object used to synchronize access to the {@link #diskCacheStarting} field / initialization of the disk cache.
     */
    public static final Object DISK_CACHE_LOCK = new Object();

    public static final Object FRAGMENT_LOCK = new Object();

    /**
     * Constant for a default compression format configuration value.
     */
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;

    /**
     * Configuration parameters for this {@link ImageCache} instance.
     */
    public ImageCacheParams params;

    /**
     * This is null until initDiskCache opens a cache, and null again after close or a failed open.
     * Access it under DISK_CACHE_LOCK.
     */
    public DiskLruCache diskCache;

    /**
     * Used for synchronization purposes when accessing {@link #diskCache} object.
     */
    public boolean diskCacheStarting = true;

    /**
     * This is only created when the memory cache is enabled and stays null otherwise.
     */
    public Set<SoftReference<Bitmap>> reusableBitmaps;

    /**
     * This is null when memoryCacheEnabled is false.
     */
    public LruCache<String, BitmapDrawable> memoryCache;

    /**
     * Creating a new ImageCache object using the specified parameters. A default cache size will be used.
     *
     * @param cacheParams parameters used to configure the cache.
     */
    public ImageCache(ImageCacheParams cacheParams) {
        // Fields are set before the listener is registered, so onLowMemory never sees an
        // uninitialised instance.
        init(cacheParams);

        // registering LowMemory listener
        WmcApplication.instance.addLowMemoryListener(this);
    }

    /**
     * Returns an {@link ImageCache} instance using the specified parameters. A default cache size will be used.
     *
     * @param fragmentManager a {@link FragmentManager} instance from the parent component (only used to pass to the retaining fragment).
     * @param cacheParams     parameters used to configure the cache.
     * @return An existing retained {@link ImageCache} object or a new one if one did not exist.
     */
    public static ImageCache getInstance(FragmentManager fragmentManager, ImageCacheParams cacheParams) {

        // search for the retaining fragment in case we already used one before
        RetainedCacheFragment retainedCacheFragment = (RetainedCacheFragment) fragmentManager.findFragmentByTag("ImageCache");

        // The tag must match the one passed to findFragmentByTag, or each call adds a new
        // fragment.
        if (retainedCacheFragment == null) {
            // the retaining fragment does not exists, let's create one and store it
            retainedCacheFragment = new RetainedCacheFragment();
            fragmentManager
                    .beginTransaction()
                    .add(retainedCacheFragment, "ImageCache")
                    //  avoids potential crash: "Can not perform this action after onSaveInstanceState"
                    .commitAllowingStateLoss();
        }

        //  otherwise we reuse the one already existing
        ImageCache imageCache = (ImageCache) retainedCacheFragment.cache;

        // The cache is built only once per retained fragment. Later calls get the existing
        // instance and their cacheParams are ignored.
        if (imageCache == null) {
            imageCache = new ImageCache(cacheParams);
            retainedCacheFragment.cache = imageCache;
        }

        return imageCache;
    }

    /**
     * Utility method used to generate a safe file cache name for the specified URL.
     *
     * @param url image's url.
     * @return {@code String} object containing the file cache name generated from the specified url.
     */
    public static String hashKeyForDisk(String url) {

        String cacheKey;

        try {
            // MD5 yields 16 bytes, which become a 32-character hex name that is safe for the file
            // system.
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(url.getBytes());
            cacheKey = bytesToHexString(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            // The fallback is the decimal hashCode, which can be negative and so start with '-'.
            cacheKey = String.valueOf(url.hashCode());
        }

        return cacheKey;
    }

    /**
     * Method used to generate custom string object from a bytes array.
     *
     * @param bytes bytes array.
     * @return {@code String} containing the hex representation of the bytes specified in the argument.
     */
    private static String bytesToHexString(byte[] bytes) {

        StringBuilder sb = new StringBuilder();

        for (byte b : bytes) {
            // Masking turns a negative byte into 0..255, e.g. (byte) -1 becomes 255, written as
            // "ff".
            String hex = Integer.toHexString(0xFF & b);

            // Single-digit values are padded so every byte takes two chars, e.g. 0x0A becomes
            // "0a".
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }

        return sb.toString();
    }

    /**
     * Adding a bitmap to both memory and disk cache.
     *
     * @param data        image unique identifier.
     * @param bitmapDrawable {@link BitmapDrawable} object containing the bitmap to cache.
     */
    public void addBitmapToCache(String data, BitmapDrawable bitmapDrawable) {

        //  discard if the data is null
        if (data == null) {
            return;
        }

        // add the bitmap to memory cache, if one is available
        if (memoryCache != null) {

            // The drawable is marked active before it enters the memory cache.
            if (CountingBitmapDrawable.class.isInstance(bitmapDrawable)) {
                ((CountingBitmapDrawable) bitmapDrawable).updateActiveCount(true);
            }

            // An existing entry for the same key is replaced.
            memoryCache.put(data, bitmapDrawable);
        }

        // also add bitmap to disk cache, if one is available
        synchronized (DISK_CACHE_LOCK) {

            if (diskCache != null) {

                // generating a safe hash key used to store the bitmap in the cache
                final String key = hashKeyForDisk(data);

                OutputStream out = null;
                try {
                    // A disk entry is only written when none exists for the key; existing entries
                    // are never overwritten.
                    DiskLruCache.Snapshot snapshot = diskCache.get(key);

                    if (snapshot == null) {

                        final DiskLruCache.Editor editor = diskCache.edit(key);

                        if (editor != null) {

                            // Index 0 is the only value slot, because the cache is opened with one
                            // value per entry.
                            out = editor.newOutputStream(0);
                            bitmapDrawable.getBitmap().compress(params.compressFormat, params.compressQuality, out);
                            editor.commit();
                            out.close();
                        }
                    } else {
                        // An existing entry is left as is; its stream is only closed to release
                        // the file.
                        snapshot.getInputStream(0).close();
                    }
                } catch (Exception ex) {
                    UiLog.debug("ImageCache", "addBitmapToCache", ex.toString());
                }
            }
        }
    }

    /**
     * Clear the entire image cache including memory and disk cache.
     */
    public void clearCache() {

        clearMemoryCache();

        synchronized (DISK_CACHE_LOCK) {

            // Readers block from here until initDiskCache clears the flag. If no open disk cache
            // exists, initDiskCache is not called here and the flag stays true until the next
            // initDiskCache call.
            diskCacheStarting = true;

            if (diskCache != null && !diskCache.isClosed()) {
                try {
                    diskCache.close();
                    diskCache.delete();
                    UiLog.debug("ImageCache", "clearDiskCache", "Disk cache cleared");
                } catch (IOException e) {
                    UiLog.error("ImageCache", "clearDiskCache", "clearCache - " + e);
                }
                diskCache = null;
                // This reopens an empty cache in the same directory. The lock is re-entrant, so
                // the nested synchronized block does not deadlock.
                initDiskCache();
            }
        }
    }

    public void clearMemoryCache() {

        if (memoryCache != null) {
            memoryCache.evictAll();

            UiLog.debug("ImageCache", "clearMemoryCache", "Memory cache cleared");
        }
    }

    /**
     * Closes the disk cache associated with this ImageCache object. Note that this includes disk access so this should
     * not be executed on the main/UI thread. By default an ImageCache does not initialize the disk cache when it is
     * created, instead you should call initDiskCache() to initialize it on a background thread.
     */
    public void close() {

        synchronized (DISK_CACHE_LOCK) {

            if (diskCache == null) {
                return;
            }

            try {
                if (!diskCache.isClosed()) {
                    diskCache.close();
                    diskCache = null;
                    UiLog.debug("ImageCache", "close", "Disk cache closed");
                }
            } catch (IOException e) {
                UiLog.error("ImageCache", "close", e.toString());
            }
        }
    }

    /**
     * Flushes the disk cache associated with this ImageCache object. Note that this includes disk access so this should
     * not be executed on the main/UI thread. By default an ImageCache does not initialize the disk cache when it is
     * created, instead you should call initDiskCache() to initialize it on a background thread.
     */
    public void flush() {

        synchronized (DISK_CACHE_LOCK) {

            if (diskCache == null) {
                return;
            }

            try {
                diskCache.flush();
                UiLog.debug("ImageCache", "flush", "Disk cache flushed");
            } catch (IOException e) {
                UiLog.error("ImageCache", "flush", e.toString());
            }
        }
    }

    /**
     * Initialize the cache, providing all parameters.
     *
     * @param cacheParams The cache parameters to initialize the cache.
     */
    private void init(ImageCacheParams cacheParams) {

        this.params = cacheParams;

        // if memory cache is enabled
        if (params.memoryCacheEnabled) {

            UiLog.debug("ImageCache", "init", "Memory cache created (size = 5120)");

            reusableBitmaps = Collections.synchronizedSet(new HashSet<SoftReference<Bitmap>>());

            memoryCache = new BitmapLruCache(this, 5120);
        }
    }

    /**
     * Initializes the disk cache. Note that this includes disk access so this should not be executed on the main/UI
     * thread. An {@link ImageCache} object by default does not initialize the disk cache when it is created, instead
     * you should call initDiskCache() to initialize it.
     */
    public void initDiskCache() {

        // initialize the cache only if needed
        synchronized (DISK_CACHE_LOCK) {

            // An already open cache is kept; in that case only the flag is cleared and waiters are
            // woken.
            if (diskCache == null || diskCache.isClosed()) {

                final File diskCacheDir = params.diskCacheDir;

                if (params.diskCacheEnabled && diskCacheDir != null) {
                    if (!diskCacheDir.exists()) {
                        diskCacheDir.mkdirs();
                    }

                    long usableSpace;

                    // compute available space
                    if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
                        try {
                            final StorageManager storageManager = (StorageManager) COMLibApp.getContext().getSystemService(Context.STORAGE_SERVICE);
                            usableSpace = storageManager.getAllocatableBytes(storageManager.getUuidForPath(diskCacheDir));
                        } catch (IOException e) {
                            UiLog.error("ImageCache", "getUsableSpace", e.toString());
                            //  fallback
                            usableSpace = diskCacheDir.getUsableSpace();
                        }
                    } else {
                        usableSpace = diskCacheDir.getUsableSpace();
                    }

                    // the disk cache needs at least 10 MB of free space
                    if (usableSpace > 10485760L) {
                        try {
                            // The arguments are app version 1, one value per entry, and a maximum
                            // size of 10 MB.
                            diskCache = DiskLruCache.open(diskCacheDir, 1, 1, 10485760L);
                            UiLog.debug("ImageCache", "initDiskCache", "Disk cache initialized");
                        } catch (final IOException ex) {
                            // Clearing the directory makes later initDiskCache calls skip the disk
                            // cache entirely.
                            params.diskCacheDir = null;
                            UiLog.error("ImageCache", "initDiskCache", ex.toString());
                        }
                    }
                }
            }

            // This always runs, even when no cache was opened, so waiting readers wake and see a
            // null cache.
            diskCacheStarting = false;
            DISK_CACHE_LOCK.notifyAll();
        }
    }

    /**
     * {@link LowMemoryListener} implementation.
     */
    @Override
    public void onLowMemory() {

        // retrieving disk cache size
        final long diskCacheSize = diskCache != null ? diskCache.size() : 0;

        // retrieving bitmap cache size
        final long bitmapCacheSize = memoryCache != null ? memoryCache.size() : 0;

        // The sizes are read without DISK_CACHE_LOCK and only serve the log line.
        UiLog.info("ImageCache", "onLowMemory", "Cleaning custom image caches: " + (diskCacheSize + bitmapCacheSize) + " bytes will be released");

        //  enqueuing the low memory task
        final WmcTask.Builder taskBuilder = new WmcTask.Builder("ImageCache.onLowMemory");
        taskBuilder.priority = 1;
        taskBuilder.setRunnable(new SwitchRunnable3(this));

        // The actual clearing runs in the scheduled task, not on the thread that reported low
        // memory.
        ThreadManager.execute(taskBuilder.build());
    }

    /**
     * Class containing various configuration parameters for the ImageCache.
     */
    public static class ImageCacheParams {

        /**
         * The configuration value for the compression quality of the bitmap. The optimal value will depend on the
         * compression format and the type of the images.
         */
        public int compressQuality = 100;

        /**
         * A flag indicating whether memory cache should be enabled (default is true).
         */
        public boolean memoryCacheEnabled = true;

        /**
         * A flag indicating if disk cache should be enabled (default is true).
         */
        public boolean diskCacheEnabled = true;

        /**
         * The target compression format (default is PNG).
         */
        public Bitmap.CompressFormat compressFormat = DEFAULT_COMPRESS_FORMAT;

        /**
         * Directory used for the disk cache.
         */
        public File diskCacheDir;

        /**
         * Creating a new ImageCacheParams object using the specified disk cache path.
         *
         * @param diskCacheDirName path of the directory that will host the image cache on disk.
         */
        public ImageCacheParams(@NonNull String diskCacheDirName) {

            UiLog.debug("ImageCache", "getDiskCacheDir", "path=" + diskCacheDirName);

            diskCacheDir = new File(diskCacheDirName);
        }
    }

    /**
     * A holding fragment for {@link ImageCache} in order to preserve it across configuration changes.
     */
    public static class RetainedCacheFragment extends Fragment {

        /**
         * The retained {@link ImageCache} object.
         */
        public Object cache;

        /**
         * Called when the fragment is starting.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // make sure this gets retained across orientation changes
            setRetainInstance(true);
        }
    }

    /**
     * Returns null on a miss, on I/O errors, or when no disk cache is open. The whole lookup and
     * decode happen under DISK_CACHE_LOCK, so writers wait for it.
     */
    public Bitmap getBitmapFromDiskCache(String data) {
        Bitmap bitmap = null;

        final String key = hashKeyForDisk(data);

        InputStream inputStream = null;

        synchronized (DISK_CACHE_LOCK) {
            // The flag is rechecked after every wake-up, because notifyAll also wakes threads
            // whose condition is still unmet.
            while (diskCacheStarting) {
                try {
                    DISK_CACHE_LOCK.wait();
                } catch (final InterruptedException ex) {
                    UiLog.error("ImageCache", "getBitmapFromDiskCache", ex.toString());
                }
            }
            if (diskCache != null) {
                try {

                    DiskLruCache.Snapshot snapshot = diskCache.get(key);

                    if (snapshot != null) {
                        UiLog.debug("ImageCache", "getBitmapFromDiskCache", "Disk cache hit");
                        inputStream = snapshot.getInputStream(0);

                        if (inputStream != null) {
                            // The cast requires the snapshot stream to be a FileInputStream,
                            // because decoding reads from its file descriptor.
                            final FileDescriptor fd = ((FileInputStream) inputStream).getFD();
                            bitmap = BitmapUtils.decodeReusingBitmap(fd, Integer.MAX_VALUE, Integer.MAX_VALUE, this);
                        }
                    }
                } catch (final IOException ex) {
                    UiLog.error("ImageCache", "getBitmapFromDiskCache", ex.toString());
                } finally {
                    // The stream is closed on every path, including a hit that fails to decode.
                    AppUtils.closeQuietly(inputStream);
                }
            }
            return bitmap;
        }
    }

    /**
     * Lookup order is memory, then disk, then asset. Nothing found here is added back to the
     * memory cache.
     */
    public Bitmap getBitmapFromMemCacheDisk(Context con, final String data) {
        Bitmap bitmap = null;
        // An empty memory cache is skipped and lookup starts at the disk cache.
        if (memoryCache.size() > 0) {
            if (memoryCache.get(data) != null) {
                UiLog.debug("ImageCache", "getBitmapFromMemCacheDisk", "Memory cache hit");
                bitmap = memoryCache.get(data).getBitmap();
            } else {
                UiLog.debug("ImageCache", "getBitmapFromMemCacheDisk", "Disk hit");
                bitmap = getBitmapFromDiskCache(data);
                if (bitmap == null) {
                    UiLog.debug("ImageCache", "getBitmapFromMemCacheDisk", "Asset hit");
                    bitmap = BitmapUtils.decodeAsset(con, data);
                    if (bitmap == null) {
                        UiLog.debug("ImageCache", "getBitmapFromMemCacheDisk", "Internal hit");
                        bitmap = BitmapUtils.decodeAsset(con, data);
                    }
                }
            }
        } else {
            bitmap = getBitmapFromDiskCache(data);
            if (bitmap == null) {
                UiLog.debug("ImageCache", "getBitmapFromMemCacheDisk", "Asset hit");
                bitmap = BitmapUtils.decodeAsset(con, data);
            }
        }

        return bitmap;
    }
}
