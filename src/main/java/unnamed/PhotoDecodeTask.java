/*
 * Decodes each requested contact photo file into ContactPhotoManager at a size picked from the
 * file's own dimensions. It then hands the set of requested ids to each non-null callback. The
 * requests and callbacks are the ones held by the base task.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dortatra.wcl.sdk.filestore.FileStore;

import java.util.HashSet;
import java.util.List;

/**
 * Decodes the NAB contact photo files at the requested sizes into the photo cache, then reports
 * the processed ids.
 */
public class PhotoDecodeTask extends NABContactPhotoTask {
    public final ContactPhotoManager cache;

    public PhotoDecodeTask(ContactPhotoManager contactPhotoManager, List<RequestData> requestsData,
                           LongSetCallback callback) {
        super(requestsData, callback);
        this.cache = contactPhotoManager;
    }

    @Override
    public void run() {
        HashSet<Long> ids = new HashSet<>();
        for (RequestData data : requestsData) {
            ids.add(data.contactId);
            // A negative id is still reported in ids, but no file is decoded and no cache entry is
            // set for it.
            if (data.contactId < 0) {
                continue;
            }
            String file = FileStore.fullpath(data.path);
            // This first pass reads only the width and height, without pixels, so decodeOptions
            // can choose options from the file's real size.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file, bounds);
            Bitmap bitmap = BitmapFactory.decodeFile(file, cache.decodeOptions(bounds, data.size));
            // A failed decode stores null for the id. The holder's second flag is true when the
            // decoded width equals the file's width: 400 from 400 gives true, while 200 from 400
            // gives false.
            cache.setProfilePhoto(data.contactId,
                    bitmap == null ? null : new BitmapHolder(bitmap, bitmap.getWidth() == bounds.outWidth, true));
        }
        for (LongSetCallback callback : callbacks) {
            if (callback != null) {
                callback.onIdsChanged(ids);
            }
        }
    }
}
