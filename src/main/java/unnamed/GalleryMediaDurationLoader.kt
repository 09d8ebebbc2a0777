/*
 * Runnable that walks the gallery items in list order. Each item still carrying the default
 * duration text as its source gets a label formatted from its key, and the listener is told that
 * key. Setting cancelled from another thread stops the walk before the next item.
 */
package unnamed

import java.util.concurrent.atomic.AtomicBoolean

class GalleryMediaDurationLoader(
    val galleryItems: List<ExpiringParcelable>,
    val loadGalleryMediaDurationListener: LoadDurationListener
) : Runnable {
    /**
     * Read once at construction; items whose source differs from it are skipped.
     */
    private val sessionToken: String = AudioUtils.INSTANCE.getDefaultDurationText()
    @JvmField
    val cancelled = AtomicBoolean(false)

    override fun run() {
        for (mediaItem in galleryItems) {
            if (cancelled.get()) {
                break
            }
            // Only items with a nonzero priority whose source equals this loader's token get a
            // duration.
            if (mediaItem.priority != 0 &&
                    mediaItem.source == sessionToken
            ) {
                val filePath = mediaItem.key
                mediaItem.source = AudioUtils.INSTANCE.formatLabel(filePath)
                // Cancellation is checked again after formatting, so an item relabelled during a
                // cancel is updated but not reported.
                if (!cancelled.get()) {
                    loadGalleryMediaDurationListener.onMediaDurationLoaded(filePath)
                }
            }
        }
    }
}
