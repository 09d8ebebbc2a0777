package unnamed;

import java.util.Set;

/**
 * Photo manager of the Android address book store: photos and thumbnails are read from the
 * contacts provider (ContactPhotoLoadTask, BitmapLoadTask) into the caches of the base.
 */
public class AndroidContactPhotoManager extends ContactPhotoManagerBase {

    private static final String TAG = "AndroidContactPhotoManager";

    /** Every photo and thumbnail load runs on this strand, one at a time. */
    public static final ObfuscatedCacheKey photoQueue =
            ObfuscatedCacheKey.getOrCreate("AndroidContactPhotoManager.photo_queue");

    public static volatile AndroidContactPhotoManager instance;

    public static AndroidContactPhotoManager getInstance() {
        if (instance == null) {
            synchronized (AndroidContactPhotoManager.class) {
                if (instance == null) {
                    UiLog.trace(TAG, "getInstance", "Creating a new instance");
                    instance = new AndroidContactPhotoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the load of the thumbnail; the callback is told with the contact id once it is cached.
     */
    public void loadThumbnail(long contactId, ContactPhotoLoadedCallback callback) {
        Set<Long> ids = CollectionUtils2.singletonHashSet(contactId);
        WmcTask.Builder builder = new WmcTask.Builder(TAG + ".loadThumbnail");
        builder.setRunnable(new BitmapLoadTask(this, new IdsCallback(callback, contactId, 1), ids));
        builder.setStrand(photoQueue);
        builder.priority = 6;
        ThreadManager.execute(builder.build());
    }
}
