/*
 * Decodes each requested contact photo file into a small thumbnail and stores it in the photo
 * manager, then passes the batch's contact ids to each non-null callback. Each file is read twice:
 * first for its bounds only, which choose a power-of-two sample size and a density ratio, then for
 * the pixels. A failed decode stores a null thumbnail for that id.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.HashSet;
import java.util.List;

public class BitmapDecodeTask extends ContactPhotoTask {
    public final ContactPhotoManager cache;

    public BitmapDecodeTask(ContactPhotoManager contactPhotoManager, List<RequestData> requestsData,
                            LongSetCallback callbacks) {
        super(requestsData, callbacks);

        this.cache = contactPhotoManager;
    }

    @Override
    public void run() {
        // track distinct contact ids
        HashSet<Long> ids = new HashSet<Long>();
        for (ContactPhotoTask.RequestData data : requestsData) {
            // Ids are collected before the negative-id skip, so contacts skipped there are still
            // reported to the callbacks.
            ids.add(data.contactId);

            {
                long contactId = data.contactId;
                FileStorePath path = data.path;

                ContactPhotoManagerBase cache = this.cache;

                // negative ids don't need thumbs
                if (contactId < 0) {
                    continue;
                }

                // query image without loading it
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(FileStore.fullpath(path), opts);

                // compute BitmapFactory options for scaling
                BitmapFactory.Options imageFactoryOpts = new BitmapFactory.Options();

                // thumbnail dimension
                int maxDim = 96;
                // Only files with a side of at least 96 pixels are scaled; smaller ones decode
                // with default options.
                if (maxDim <= opts.outHeight || maxDim <= opts.outWidth) {
                    imageFactoryOpts.inScaled = true;

                    int nSkip = 1;

                    // dimension of source larger than sampled
                    if (maxDim < opts.outHeight || maxDim < opts.outWidth) {
                        int stepSample = 2;
                        int hs = opts.outHeight / stepSample;
                        int ws = opts.outWidth / stepSample;

                        // Doubles the sample size while both halved sides, divided by it, still
                        // exceed 96; for a 1000x800 file the halves are 500x400, and nSkip goes 1,
                        // 2, 4, 8, stopping because 400/8 = 50.
                        while (hs / nSkip > maxDim && ws / nSkip > maxDim) {
                            nSkip *= stepSample;
                        }
                    }

                    imageFactoryOpts.inSampleSize = nSkip;
                    // The density ratio then scales the sampled width toward 96: for the 1000-wide
                    // file, 8 x 96 = 768 over 1000 turns the 125-wide sample into about 96.
                    imageFactoryOpts.inDensity = opts.outWidth;
                    imageFactoryOpts.inTargetDensity = nSkip * maxDim;
                }

                Bitmap tmp = BitmapFactory.decodeFile(FileStore.fullpath(path), imageFactoryOpts);
                if (tmp == null) {
                    cache.setThumbnail(contactId, null);
                } else {
                    // The second flag is true only when the decoded width equals the source width,
                    // so no resizing happened.
                    cache.setThumbnail(
                            contactId,
                            new BitmapHolder(tmp, tmp.getWidth() == opts.outWidth, true));
                }
            }
        }
        // notify every registered callback with the processed ids
        for (LongSetCallback callback : callbacks) {
            // Callbacks run once, after the whole batch, and all receive the same id set.
            if (callback != null) {
                callback.onIdsChanged(ids);
            }
        }
    }
}
