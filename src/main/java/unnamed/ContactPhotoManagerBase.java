/*
 * Keeps two memory-bounded LRU caches of contact bitmaps, one of profile photos and one of square
 * thumbnails, plus sets of contact ids known to have neither, and tells listeners whenever an
 * entry changes. setProfilePhoto stores a squared photo and, when no thumbnail is cached, derives
 * one through setThumbnail; invalidate forgets both the cached images and the missing marks.
 * Per-contact subscribers live in listenersById, while listeners hear every change. The manager
 * joins the application's low-memory listeners on creation and empties both caches on low memory;
 * release undoes the registration and clears all state.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.BitmapUtils;

/**
 * Base manager for handling contact photos
 */
public abstract class ContactPhotoManagerBase implements LowMemoryListener {


    /** A cache of the thumbnails */
    public BitmapCache thumbnailCache;
    /** A cache of profile photos */
    public BitmapCache profileCache;
    /** The contact ID of the thumbnails that are missing */
    public Set<Long> missingThumbnailIds = new HashSet<>();
    /** The set of contactIDs without an associated profile photo */
    public Set<Long> missingProfileIds = new HashSet<>();
    /**
     * Called for every contact, after the per-contact subscribers in notifyListeners.
     */
    public Set<CallSwapListener> listeners;
    /**
     * Maps each listener to the contact ids it passed to subscribe; the same id can appear more
     * than once.
     */
    public ConcurrentHashMap<CallSwapListener, List<Long>> listenersById;


    /**
     * Constructor
     */
    public ContactPhotoManagerBase() {
        // Budgets are fractions of the memory class in bytes: a 256 MB class gives maxMemory
        // 268435456, so 26843545 for thumbnails and 13421772 for profile photos. The int cast
        // applies before the division.
        long maxMemory = AppUtils.getMemoryClassMb() * 1024 * 1024;
        int thumbnailsCacheSize = (int) maxMemory / 10;
        int profilePhotosCacheSize = (int) maxMemory / 20;
        UiLog.info("BaseContactPhotoManager", "BaseContactPhotoManager", "Initializing photo caches. " +
            "thumbnailsCacheSize=" + thumbnailsCacheSize + "; profilePhotosCacheSize=" + profilePhotosCacheSize);

        // Initialise the caches
        thumbnailCache = new BitmapCache(thumbnailsCacheSize);
        profileCache = new BitmapCache(profilePhotosCacheSize);

        listeners = CollectionUtils2.newConcurrentSet();
        listenersById = new ConcurrentHashMap<>();

        // Register for low memory calls
        WmcApplication wmcApplication = WmcApplication.instance;
        if (!wmcApplication.lowMemoryListeners.contains(this)) {
            wmcApplication.lowMemoryListeners.add(this);
        }
    }

    public void setProfilePhoto(long contactId, BitmapHolder image) {

        if (image == null) {
            missingProfileIds.add(contactId);
            profileCache.remove(contactId);
        } else {
            // Non-square photos are cropped first, so whatever these methods put in the caches is
            // square.
            if (image.bitmap.getWidth() != image.bitmap.getHeight()) {
                image.bitmap = BitmapUtils.cropToSquare(image.bitmap);
            }
            BitmapHolder cachedImage = profileCache.get(contactId);
            if (cachedImage != null) {
                // When the cached bitmap has the same pixels, the entry is not replaced.
                if (!image.bitmap.sameAs(cachedImage.bitmap)) {
                    missingProfileIds.remove(contactId);
                    profileCache.put(contactId, image);
                }
            } else {
                missingProfileIds.remove(contactId);
                profileCache.put(contactId, image);
            }

            // A thumbnail is only derived when none is cached, so an existing thumbnail survives a
            // new profile photo; setThumbnail notifies listeners itself, and the call at the end
            // of this method notifies them again.
            if (thumbnailCache.get(contactId) == null) {
                Bitmap thumbnailImage;
                // Bitmaps no wider than the large avatar size are used as they are; wider ones are
                // scaled to a large-size square.
                if (ContactUtils.getLargeAvatarSize() >= image.bitmap.getWidth()) {
                    thumbnailImage = image.bitmap;
                } else {
                    thumbnailImage = BitmapUtils.createScaledBitmap(
                            image.bitmap,
                            ContactUtils.getLargeAvatarSize(),
                            ContactUtils.getLargeAvatarSize(),
                            true);
                }
                BitmapHolder holder = new BitmapHolder(thumbnailImage, true, thumbnailImage != null);
                setThumbnail(contactId, holder);
            }
        }
        notifyListeners(contactId);
    }

    public void setThumbnail(long contactId, BitmapHolder image) {
        if (image == null) {
            missingThumbnailIds.add(contactId);
            thumbnailCache.remove(contactId);
        } else {
            if (image.bitmap.getWidth() != image.bitmap.getHeight()) {
                image.bitmap = BitmapUtils.cropToSquare(image.bitmap);
            }
            missingThumbnailIds.remove(contactId);
            thumbnailCache.put(contactId, image);
        }
        notifyListeners(contactId);
    }

    /** Drops what is cached for the contact, so its photo and thumbnail are loaded again. */
    public void invalidate(long contactId) {
        thumbnailCache.remove(contactId);
        profileCache.remove(contactId);
        missingThumbnailIds.remove(contactId);
        missingProfileIds.remove(contactId);
        notifyListeners(contactId);
    }

    public boolean hasThumbnail(long contactId) {
        // True both for a cached thumbnail and for a contact recorded as having none, so false
        // means neither is known.
        return missingThumbnailIds.contains(contactId) || thumbnailCache.get(contactId) != null;
    }

    public boolean isBigEnough(Bitmap bitmap, ImageSize refSize) {
        // Each side must reach 80% of the reference: for a 100 by 60 reference, the bitmap needs a
        // width of at least 80 and a height of at least 48.
        return bitmap.getHeight() >= refSize.height * 0.8F && bitmap.getWidth() >= refSize.width * 0.8F;
    }

    public void release() {
        WmcApplication wmcApplication = WmcApplication.instance;
        if (wmcApplication.lowMemoryListeners.contains(this)) {
            wmcApplication.lowMemoryListeners.remove(this);
        }

        thumbnailCache.evictAll();
        profileCache.evictAll();
        missingThumbnailIds.clear();
        missingProfileIds.clear();


        listeners.clear();
        listenersById.clear();
    }


    public void notifyListeners(long contactId) {
        // A listener found here that is also in listeners is called twice for one change.
        for (Map.Entry<CallSwapListener, List<Long>> entry : listenersById.entrySet()) {
            if (entry.getValue().contains(contactId)) {
                entry.getKey().onContactPhotoChanged(contactId);
            }
        }

        for (CallSwapListener listener : this.listeners) {
            listener.onContactPhotoChanged(contactId);
        }
    }

    public void subscribe(long contactId, CallSwapListener listener) {
        // A listener seen before gets the id appended to its list, so subscribing twice to one id
        // stores it twice; a new listener gets a single-element copy-on-write list.
        List<Long> contactList = listenersById.get(listener);
        if (contactList != null) {
            contactList.add(contactId);
        } else {
            listenersById.put(listener, CollectionUtils2.singletonCopyOnWriteList(contactId));
        }
    }


    @Override
    public void onLowMemory() {
        // For these caches size() is the sum of sizeOf over all entries, so the logged total is
        // the bitmap bytes held.
        int balloonThumbnails = thumbnailCache.size();
        int profilePhotosSize = profileCache.size();

        UiLog.info(
                "BaseContactPhotoManager",
                "onLowMemory",
                "Cleaning contact photos cache: " + (balloonThumbnails + profilePhotosSize) + " bytes will be released");

        // Clean our caches. The images will be cached again automatically as they are loaded and needed
        thumbnailCache.evictAll();
        profileCache.evictAll();
    }

    /**
     * Bitmap Cache used by the manager
     */
    public static class BitmapCache extends LruCache<Long, BitmapHolder> {

        public BitmapCache(int maxSize) {
            super(maxSize);
        }

        @Override
        public int sizeOf(Long key, BitmapHolder bitmap) {
            // Entries are weighed by their bitmap's byte size, so the maxSize passed in is a byte
            // budget, not an entry count.
            return BitmapUtils.getByteSize(bitmap.bitmap);
        }
    }


}
