/*
 * Background task that, for each requested contact id and image size, opens the contact's display
 * photo through the content resolver. It decodes the photo scaled toward the requested size and
 * stores the result, or null, in the photo manager. Decoding first reads only the image bounds,
 * rewinds the stream, then decodes again with sample and density options. When all requests are
 * done, each non-null callback is notified with the whole set of requested ids.
 */
package unnamed;

import com.dortatra.wcl.COMLibApp;
import android.content.ContentUris;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.BitmapUtils;

/**
 * Implementation of {@link PhotoTaskBase} for contact photos.
 *
 * Decodes each requested contact photo, scaled to the requested size, and hands it to the photo
 * store.
 */
public class ContactPhotoLoadTask extends PhotoTaskBase {

    /**
     * The contacts photo store.
     */
    public final ContactPhotoManagerBase manager;

    public ContactPhotoLoadTask(ContactPhotoManagerBase store, LongSetCallback callback, Map items) {
        super(callback, items);
        manager = store;
    }

    @Override
    public void run() {
        final Set<Long> ids = this.requests.keySet();
        for (Long id : ids) {
            final long contactId = id;
            Set<ImageSize> images = this.requests.get(id);
            for (final ImageSize image : images) {
                final ContactPhotoManagerBase manager = this.manager;

                // Negative ids are skipped before setProfilePhoto, so no entry, not even a null
                // one, is stored for them.
                if (contactId < 0L) {
                    continue;
                }
                BitmapHolder bitmap = null;
                Uri uri = Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                        contactId), "display_photo");
                FileInputStream stream;
                // An open failure or a null descriptor leaves stream null. The manager then
                // receives a null bitmap for this id and size.
                try {
                    AssetFileDescriptor descriptor = COMLibApp.getContext().getContentResolver().openAssetFileDescriptor(uri, "r");
                    if (descriptor != null) {
                        stream = descriptor.createInputStream();
                    } else {
                        stream = null;
                    }
                } catch (IOException e) {
                    stream = null;
                }
                // The labeled block lets each IOException path abandon decoding with break and
                // still reach setProfilePhoto with a null bitmap.
                decode:
                if (stream != null) {
                    InputStream photoStream = new BufferedInputStream(stream);
                    try {
                        // Marking with the count of bytes available lets reset rewind after the
                        // bounds pass. If the bounds pass reads past that limit, reset can fail
                        // and this photo is dropped.
                        photoStream.mark(photoStream.available());
                    } catch (IOException e) {
                        UiLog.error("AndroidContactsDataSource", "getContactPhoto",
                                StringBuilderUtils.builderOf("Failed decoding contact photo: ").append(e.getMessage()).toString());
                        AppUtils.closeQuietly(photoStream);
                        break decode;
                    }
                    // Read only the bounds first to choose the scaling.
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(photoStream, null, bounds);
                    try {
                        photoStream.reset();
                    } catch (IOException e) {
                        UiLog.error("AndroidContactsDataSource", "getContactPhoto",
                                StringBuilderUtils.builderOf("Failed decoding the contact thumbnail: ").append(e.getMessage())
                                        .toString());
                        AppUtils.closeQuietly(photoStream);
                        break decode;
                    }
                    BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                    if (image != null) {
                        int height = image.height;
                        if (height != 0) {
                            int width = image.width;
                            if (width != 0) {
                                int outHeight = bounds.outHeight;
                                // Scaling is configured only when the request has a nonzero height
                                // and width and at least one requested dimension fits within the
                                // source. Otherwise default options decode the photo at full size.
                                if (height <= outHeight || width <= bounds.outWidth) {
                                    decodeOptions.inScaled = true;
                                    int outWidth = bounds.outWidth;
                                    int sampleSize;
                                    if (outHeight <= height && outWidth <= width) {
                                        sampleSize = 1;
                                    } else {
                                        int halfHeight = outHeight / 2;
                                        int halfWidth = outWidth / 2;
                                        // Double the sample size while both halves stay above the requested size.
                                        for (sampleSize = 1; halfHeight / sampleSize > height && halfWidth / sampleSize > width; sampleSize *= 2) {}
                                    }
                                    decodeOptions.inSampleSize = sampleSize;
                                    // Continuing the example, the sampled image is 250 by 200,
                                    // with inDensity 800 and inTargetDensity 100 times 4, which is
                                    // 400. BitmapFactory scales by 400/800, giving 125 by 100, so
                                    // the width matches the request.
                                    decodeOptions.inDensity = Math.min(bounds.outHeight, bounds.outWidth);
                                    decodeOptions.inTargetDensity = width * decodeOptions.inSampleSize;
                                }
                            }
                        }
                    }
                    Bitmap decoded = BitmapUtils.decodeStreamSafely(photoStream, decodeOptions);
                    AppUtils.closeQuietly(photoStream);
                    if (decoded != null) {
                        // fullSize is true only when the decoded width equals the source width,
                        // meaning neither sampling nor density scaling shrank it.
                        boolean fullSize = decoded.getWidth() == bounds.outWidth;
                        bitmap = new BitmapHolder(decoded, fullSize, true);
                    }
                }

                // This runs for every non-negative id and size. The bitmap is null when the photo
                // could not be opened or decoded.
                manager.setProfilePhoto(contactId, bitmap);
            }
        }
        // Callbacks fire once, after every id has been processed, and each receives the full key
        // set of the requests.
        for (LongSetCallback callback : this.callbacks) {
            if (callback != null) {
                callback.onIdsChanged(ids);
            }
        }
    }
}
