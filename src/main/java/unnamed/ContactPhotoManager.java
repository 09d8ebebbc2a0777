/*
 * Serves contact photos and thumbnails as BitmapHolder results through a lazily created
 * process-wide singleton. getPhoto and getThumbnail check the ID, answer from the base class's
 * missing-ID sets and bitmap caches where they can, and otherwise start an asynchronous load and
 * return null. A load decodes from a file store path already held in pathsByContactId, or else
 * asks the NAB API to fetch the contact picture with a callback object. Pending background tasks
 * are searched first, so that a matching pending task takes the new callback instead of a second
 * task being queued. decodeOptions builds the BitmapFactory options that shrink a decoded image to
 * a requested size.
 */
package unnamed;

import android.graphics.BitmapFactory;

import androidx.collection.LongSparseArray;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.ArrayList;

/**
 * This is a version of the Manager to handle NAB provided file storage paths. It maintains an
 * additional cache of file paths indexed by contact ID. The NAB access APIs are used to
 * retrieve the paths as required.
 */
public class ContactPhotoManager extends ContactPhotoManagerBase
{
    private static final String TAG = "NABContactPhotoManager";

    /**
     * File store paths by contact ID, checked before falling back to the NAB fetch;
     * invalidateInstance empties it, and nothing in this class adds entries.
     */
    public LongSparseArray<FileStorePath> pathsByContactId = new LongSparseArray<>();

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built manager to
     * other threads.
     */
    public static volatile ContactPhotoManager instance;

    /**
     * Reads the field once into a local and takes the class lock only when it is null, checking
     * again inside, so concurrent first calls create a single instance.
     */
    public static ContactPhotoManager getInstance()
    {
        ContactPhotoManager result = instance;
        if (result == null)
        {
            synchronized (ContactPhotoManager.class)
            {
                result = instance;
                if (result == null)
                {
                    result = new ContactPhotoManager();
                    instance = result;
                }
            }
        }
        return result;
    }

    /**
     * Uses the same lock as getInstance: it releases the current manager, empties its path map and
     * clears the field so the next getInstance builds a fresh one, and does nothing when no
     * instance exists.
     */
    public static void invalidateInstance()
    {
        UiLog.trace(TAG, "invalidateInstance", "");
        synchronized (ContactPhotoManager.class)
        {
            if (instance == null)
            {
                return;
            }
            instance.release();
            instance.pathsByContactId.clear();
            instance = null;
        }
    }

    /**
     * Returns default options, with no sampling or scaling, when size is null or has a zero side,
     * or when the request is larger than the image in both dimensions. Otherwise it doubles
     * inSampleSize while half the image divided by it stays above the request in both dimensions.
     * It then sets inDensity to the image width and inTargetDensity to the requested width times
     * the sample, so decoding scales the sampled image to the requested width.
     */
    public final BitmapFactory.Options decodeOptions(BitmapFactory.Options dimensionOptions,
                                                     ImageSize size)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if  (size != null && size.height != 0 && size.width != 0)
        {
            // Requested size exceeds the image in both dimensions: no scaling needed
            if (size.height > dimensionOptions.outHeight && size.width > dimensionOptions.outWidth)
            {
                return options;
            }
            options.inScaled = true;
            int sampleSize = 1;
            int fullHeight = dimensionOptions.outHeight;
            int fullWidth = dimensionOptions.outWidth;

            // Example: a 1000x800 image (width x height) with a 200x150 request gives halves of
            // 500 and 400, and the sample goes 1, 2, 4, stopping when 400/4=100 is not above 150;
            // the sampled decode is 250 wide, and densities 1000 and 800 scale it to 200.
            if (fullHeight > size.height || fullWidth > size.width)
            {
                int halfHeight = fullHeight / 2;
                int halfWidth = fullWidth / 2;

                while ((halfHeight / sampleSize) > size.height && (halfWidth / sampleSize) > size.width)
                {
                    sampleSize *= 2;
                }
            }
            options.inSampleSize = sampleSize;
            options.inDensity = dimensionOptions.outWidth;
            options.inTargetDensity = size.width * sampleSize;
        }
        return options;
    }

    /**
     * Returns an empty holder for rejected or known-missing contacts, a cached holder when a
     * suitable one exists, and null after starting a load.
     */
    public BitmapHolder getPhoto(long contactId, ImageSize size, ContactPhotoLoadedCallback callback)
    {
        // IDs must fit in an int because the NAB fetch below takes the ID cast to int.
        if (contactId < 0L || contactId > Integer.MAX_VALUE)
        {
            UiLog.warn(TAG, "getPhoto", "Invalid contact ID. contactId=" + contactId);
            return new BitmapHolder(null, false, false);
        }
        if (size == null || size.width == 0 || size.height == 0)
        {
            UiLog.warn(TAG, "getPhoto", "Invalid size. size=" + size);
            return new BitmapHolder(null, false, false);
        }
        // A contact known to lack a thumbnail gets an empty holder, and one known to lack only a
        // full photo falls back to its cached thumbnail, if there is one.
        if (missingThumbnailIds.contains(contactId))
        {
            return new BitmapHolder(null, false, false);
        }
        if (missingProfileIds.contains(contactId))
        {
            BitmapHolder holder = thumbnailCache.get(contactId);
            if (holder != null)
            {
                return holder;
            }
            return new BitmapHolder(null, false, false);
        }

        // A cached full photo is reused when circular, whatever its size, or when isBigEnough
        // accepts its bitmap for the requested size; otherwise it is loaded again.
        BitmapHolder holder = profileCache.get(contactId);
        if (holder != null)
        {
            if (holder.isCircle)
            {
                return holder;
            }
            else if (isBigEnough(holder.bitmap, size))
            {
                return holder;
            }
        }

        // With a stored path the decode starts at once; without one, the NAB API is asked for the
        // picture, and its callback gets the ID, size and caller's callback.
        FileStorePath path = pathsByContactId.get(contactId);
        if (path != null)
        {
            startPhotoTask(contactId, size, path, callback);
        }
        else
        {
            NabApiProvider.getNabApi().fetchContactPicture(
                new ContactPhotoFetchCallback(this, contactId, size, callback),
                (int)contactId);
        }
        // Null means no bitmap yet because a load has been started.
        return null;
    }

    /**
     * Same flow as getPhoto without a size: only the missing-thumbnail set and the thumbnail cache
     * are checked before a load starts.
     */
    public BitmapHolder getThumbnail(long contactId, ContactPhotoLoadedCallback callback)
    {
        if (contactId < 0L || contactId > Integer.MAX_VALUE)
        {
            UiLog.warn(TAG, "getThumbnail", "Invalid contact ID. contactId=" + contactId);
            return new BitmapHolder(null, false, false);
        }
        if (missingThumbnailIds.contains(contactId))
        {
            return new BitmapHolder(null, false, false);
        }
        BitmapHolder holder = thumbnailCache.get(contactId);
        if (holder != null)
        {
            return holder;
        }
        FileStorePath path = pathsByContactId.get(contactId);
        if (path != null)
        {
            startThumbnailTask(contactId, path, callback);
        }
        else
        {
            NabApiProvider.getNabApi().fetchContactPicture(
                new ContactPictureCallback(this, contactId, callback), (int)contactId);
        }
        return null;
    }

    /**
     * Wraps the request in a single-entry list and a PhotoDecodeTask, then asks the background
     * executor for any pending task that a ResultHandler on this task matches.
     */
    public final void startPhotoTask(long contactId, ImageSize size, FileStorePath path,
                                     ContactPhotoLoadedCallback callback)
    {
        NABContactPhotoTask.RequestData request = new NABContactPhotoTask.RequestData(contactId, size, path);
        ArrayList<NABContactPhotoTask.RequestData> requests = CollectionUtils2.singletonArrayList(request);
        IdsCallback photoRequestCallback = new IdsCallback(callback, contactId, 2);

        PhotoDecodeTask task = new PhotoDecodeTask(this, requests, photoRequestCallback);
        // See if there is a pending request for this task.
        WmcTask future = ThreadManager.getBackgroundExecutor().findAnyTask(
                new ResultHandler(task)
        );
        // A found task's runnable is cast to NABContactPhotoTask and given the new callback, so
        // the task built above never runs; otherwise the new task is queued.
        if (future != null)
        {
            UiLog.debug(TAG, "runPhotoTask", "Task already exists. Reusing the existing request");
            NABContactPhotoTask taskToAddTo = (NABContactPhotoTask)future.runnable;
            taskToAddTo.callbacks.add(photoRequestCallback);
        }
        else
        {
            WmcTask.Builder builder = new WmcTask.Builder("NABContactPhotoTask");
            builder.setRunnable(task);
            builder.setStrand(DefaultValues.EMPTY_VALUE);
            builder.priority = 6;

            ThreadManager.execute(new WmcTask(builder));
        }
    }
    /**
     * Mirrors startPhotoTask for thumbnails, using a BitmapDecodeTask and a TargetMatcher and
     * casting a found task's runnable to ContactPhotoTask.
     */
    public final void startThumbnailTask(long contactId, FileStorePath path, ContactPhotoLoadedCallback callback)
    {
        ContactPhotoTask.RequestData requestData = new ContactPhotoTask.RequestData(contactId, path);
        ArrayList<ContactPhotoTask.RequestData> requests = CollectionUtils2.singletonArrayList(requestData);
        IdsCallback photoRequestCallback = new IdsCallback(callback, contactId, 3);
        BitmapDecodeTask task = new BitmapDecodeTask(this, requests, photoRequestCallback);
        WmcTask future = ThreadManager.getBackgroundExecutor().findAnyTask(
                new TargetMatcher(task)
        );
        if (future != null)
        {
            UiLog.debug(TAG, "runThumbnailTask", "Task already exists. Reusing the existing request");
            ContactPhotoTask taskToAddTo = (ContactPhotoTask)future.runnable;
            taskToAddTo.callbacks.add(photoRequestCallback);
        }
        else
        {
            WmcTask.Builder builder = new WmcTask.Builder("NABContactThumbnailsTask");
            builder.setRunnable(task);
            builder.setStrand(DefaultValues.EMPTY_VALUE);
            builder.priority = 6;

            ThreadManager.execute(new WmcTask(builder));
        }
    }
}
