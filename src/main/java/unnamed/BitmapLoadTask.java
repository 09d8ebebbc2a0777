package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.BitmapUtils;

/**
 * Task used to load the thumbnails
 */
public class BitmapLoadTask extends BaseIdsTask {

    public final ContactPhotoManagerBase callback;

    /**
     * Creates the task that loads the thumbnails of the given ids.
     *
     * @param callback the cache where the thumbnail will be set.
     * @param listener the listener for the task status.
     * @param ids the ids to load.
     */
    public BitmapLoadTask(ContactPhotoManagerBase callback,
                          LongSetCallback listener,
                          Set<Long> ids) {
        super(listener, ids);
        this.callback = callback;
    }

    @Override
    public void run() {
        // Loop Set of IDs
        Iterator<Long> iterator = ids.iterator();
        while (iterator.hasNext()) {
            long id = iterator.next();

            // The cache must not be null
            ContactPhotoManagerBase ownerNotNull = callback;
            // Checked inside the loop, so a null cache throws on the first id and never throws for
            // an empty set.
            Objects.requireNonNull(ownerNotNull);
            // Negative ids are skipped and get no cache entry at all, not even a null one.
            if (id < 0) {
                continue;
            }

            // Open thumbnail input stream, retrieve bitmap and set it into the cache
            InputStream inputStream = ContactsDataSource.openThumbnailInputStream(id);

            // Stays null when there is no stream or decoding fails; that null is still put into
            // the cache for the id.
            BitmapHolder bitmap = null;

            if (inputStream != null) {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 uses two bytes per pixel and no alpha, which is half the memory of
                // ARGB_8888.
                options.inPreferredConfig = Bitmap.Config.RGB_565;

                // Decode the input stream to bitmap
                Bitmap thumbnail = BitmapUtils.decodeStreamSafely(inputStream, options);

                // Close the stream
                AppUtils.closeQuietly(inputStream);

                if (thumbnail != null) {
                    // Get bitmap holder
                    bitmap = new BitmapHolder(thumbnail, true, true);
                }
            }

            // Put it into the cache
            ownerNotNull.setThumbnail(id, bitmap);
        }

        // Notify listener about changes detected in Set of IDs
        for (LongSetCallback listener : callbacks) {
            // Each listener gets the whole id set once, after all ids have been processed.
            if (listener != null) {
                listener.onIdsChanged(ids);
            }
        }
    }
}
