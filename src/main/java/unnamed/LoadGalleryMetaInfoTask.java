package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Load gallery meta info without images
 */
public final class LoadGalleryMetaInfoTask implements Runnable {

    /**
     * Listen to the task finish
     */
    @Nullable
    public GalleryListener listener;

    /**
     * Flag that indicates that the task has been cancelled
     */
    public AtomicBoolean cancelled = new AtomicBoolean(false);

    /**
     * A list of files that have not been found
     */
    public List<String> missingFiles = new ArrayList<>();

    /**
     * @param listener the task listener to notify when the task is finished
     */
    public LoadGalleryMetaInfoTask(@Nullable GalleryListener listener) {
        this.listener = listener;
    }

    /**
     * Add a new folder item in to the gallery items list
     *
     * @param galleryItems the gallery items list
     * @param itemType     the folder type
     * @param itemCount    the item children count
     * @param position     the position at which the folder should be placed
     */
    public final void addFolderItem(@NonNull final List<ContactGroup> galleryItems,
                                    @NotificationData.Mode int itemType, final int itemCount, final int position) {

        final ContactGroup folder = new NotificationData(itemType, new ArrayList<>());
        // flags holds the folder's child count, not bit flags.
        folder.flags = itemCount;

        // -1 appends at the end; any other value is an insertion index and must lie in 0..size.
        if (position == -1) {
            galleryItems.add(folder);
        } else {
            galleryItems.add(position, folder);
        }
    }

    /**
     * Add a new folder item in to the gallery items list if it has children
     *
     * @param galleryItems the gallery items list
     * @param itemType     the folder type
     * @param itemCount    the item children count
     * @param position     the position at which the folder should be placed
     */
    public final void addFolderItemIfNotEmpty(@NonNull final List<ContactGroup> galleryItems,
                                              @NotificationData.Mode int itemType, final int itemCount, final int position) {

        // Categories with no children get no folder.
        if (itemCount == 0) {
            return;
        }

        addFolderItem(galleryItems, itemType, itemCount, position);
    }

    /**
     * Get all images and videos from device
     */
    protected void getDataFromContentResolver() {
        final String tag = "getDataFromContentResolver";
        Uri query = MediaStore.Files.getContentUri("external");
        // Restricts the query to MediaStore images (media_type 1) and videos (media_type 3).
        Cursor mediaCursor = ContentResolverUtils.queryOrderedLimit(query, MediaUtils.MEDIA_PROJECTION, "media_type=1 OR media_type=3", null, MediaUtils.DATE_TAKEN_PROJECTION, 1);
        ArrayList<ContactGroup> galleryItems;

        readCursor:
        {
            // A null cursor still yields one empty type 4 folder, so the delivered list is never
            // empty.
            if (mediaCursor == null) {
                UiLog.warn("LoadGalleryMetaInfoTask", tag, "Gallery cursor is null. No items loaded");

                // Create the list with a single empty folder item
                galleryItems = new ArrayList<>();
                addFolderItem(galleryItems, 4, 0, 0);

            } else {
                galleryItems = new ArrayList<>();

                // Hash map to control in O(1) which is the root folder
                HashMap<String, ContactGroup> folders = new HashMap<>();
                // Folder current file path
                String currentFolderPath;

                int photosCount = 0;
                int videosCount = 0;

                if (mediaCursor.moveToFirst()) {
                    do {
                        // Checked once per row; on cancel the partial list is thrown away, and the
                        // cancelled check below also stops delivery.
                        if (cancelled.get()) {
                            UiLog.debug("LoadGalleryMetaInfoTask", tag, "Task cancelled! photos=" + photosCount + ", videos=" + videosCount + ", folders=" + galleryItems.size());

                            // Cursor has been cancelled, recycle the cursor and return empty results
                            mediaCursor.close();
                            galleryItems = new ArrayList<>();
                            // Leaving the labelled block skips the close further down, so the
                            // cursor is closed exactly once.
                            break readCursor;
                        }

                        // The image/video file path
                        String path = mediaCursor.getString(1);
                        // Column positions 1, 2 and 4 follow the order of MediaUtils.PROJECTION;
                        // rows without a path or MIME type are not counted.
                        if (TextUtils.isEmpty(path)) {
                            continue;
                        }

                        // The image/video mimeType
                        String mimeTypeStr = mediaCursor.getString(2);
                        if (TextUtils.isEmpty(mimeTypeStr)) {
                            continue;
                        }

                        File file = new File(path);
                        // Files the media store lists but that are absent on disk are collected
                        // for a rescan after delivery.
                        if (!file.exists()) {
                            missingFiles.add(path);
                            continue;
                        }

                        // A generic binary type is resolved from the file itself before the
                        // previewable check.
                        if ("application/octet-stream".equals(mimeTypeStr)) {
                            mimeTypeStr = GlideUtils.getFileMimeType(COMLibApp.getContext(), file);
                        }

                        MimeType mimeType = new MimeType(mimeTypeStr);

                        if (!MediaUtils.isPreviewable(mimeType)) {
                            UiLog.warn("LoadGalleryMetaInfoTask", tag, "path=" + path + " mimetype=" + mimeTypeStr + " is invalid");
                            continue;
                        }

                        final String absolutePath = file.getAbsolutePath();
                        currentFolderPath = file.getParent();

                        // Folders are keyed by parent path: the first file creates one with count
                        // 1, later files only bump it. Three files in one directory and one in
                        // another give two folders with counts 3 and 1.
                        ContactGroup folder = folders.get(currentFolderPath);

                        // The folder is known, just add the child
                        if (folder != null) {
                            //adds an item count to the counter
                            folder.flags++;
                            // The folder is NOT known, we need to create a new one
                        } else {
                            long timeTaken1 = mediaCursor.getLong(4);

                            // Folder constructor
                            ContactGroup newFolder = new ContactGroup(
                                    file.getParentFile().getName(),
                                    absolutePath,
                                    timeTaken1,
                                    currentFolderPath);

                            newFolder.flags = 1;
                            folders.put(currentFolderPath, newFolder);
                            galleryItems.add(newFolder);
                        }

                        // Control from the image mimetype if it's an image or a video
                        if (MediaTypes.isVideoMime(mimeType)) {
                            videosCount++;
                        } else {
                            photosCount++;
                        }

                    } while (mediaCursor.moveToNext());
                }

                mediaCursor.close();

                // Only the per-directory folders are sorted; the summary folders below are each
                // inserted at index 0, so the list reads all items, images, videos, then
                // directories. For example, 5 photos and 2 videos give counts 7, 5, 2.
                if (galleryItems.size() > 1) {
                    CollectionUtils2.sortList(galleryItems, null);
                }

                // Get the number of total gallery items
                int allItemsCount = photosCount + videosCount;

                // Add the videos folder if there are videos
                addFolderItemIfNotEmpty(galleryItems, 2, videosCount, 0);
                // Add the images folder if there are images
                addFolderItemIfNotEmpty(galleryItems, 3, photosCount, 0);
                // Add the all items folder if there are items
                addFolderItemIfNotEmpty(galleryItems, 1, allItemsCount, 0);

                UiLog.debug("LoadGalleryMetaInfoTask", tag, "photosCount=" + photosCount + ", videosCount=" + videosCount + ", allItemsCount=" + allItemsCount);
                // The empty type 4 folder always closes the list, as in the null-cursor case.
                addFolderItem(galleryItems, 4, 0, -1);
            }
        }

        // The listener must be a GalleryPresenter or the cast throws; results reach it on the main
        // thread, gated by OwnerNegatedCondition.
        if (listener != null && !cancelled.get()) {
            // Deliver the results to the presenter through a main thread task
            GalleryPresenter presenter = (GalleryPresenter) listener;
            WmcTask.Builder builder = new WmcTask.Builder("GalleryPresenter".concat(".onLoadGalleryMetaInfoFinish"));
            builder.onMainThread = true;
            builder.setConstraints(new OwnerNegatedCondition(presenter));
            builder.setRunnable(new DispatchRunnable8(presenter, galleryItems));
            ThreadManager.execute2(builder.build());
        }

        // Runs even after a cancel, for the paths gathered before it.
        if (!missingFiles.isEmpty()) {
            UiLog.debug("LoadGalleryMetaInfoTask", "run", "Found non existent files. Scanning...");
            final String[] missingFiles = this.missingFiles.toArray(new String[0]);

            StorageUtils.Companion.scanFiles(COMLibApp.getContext(), missingFiles, null);
        }
    }

    @Override
    public void run() {
        // A task cancelled before it starts runs no query at all.
        if (cancelled.get()) {
            return;
        }

        getDataFromContentResolver();
    }
}
