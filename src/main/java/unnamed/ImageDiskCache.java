/*
 * Disk cache in the image_manager_disk_cache directory capped at 250 MiB, i.e. 262,144,000 bytes.
 */
package unnamed;

import android.content.Context;

public final class ImageDiskCache extends TimestampedId {
    public ImageDiskCache(Context context) {
        super(new CacheDirectory(context, "image_manager_disk_cache"), 250L * 1024 * 1024 /*MAX_DISK_CACHE_SIZE*/);
    }
}
