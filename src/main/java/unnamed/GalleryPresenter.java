package unnamed;

import android.content.ContentResolver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import java.util.ArrayList;
import java.util.List;

/**
 * Gallery presenter. It loads folders in pages of 500 on one sequential strand and tracks which
 * folder is selected.
 */
public final class GalleryPresenter implements GalleryModel, FoldersCallback, ReloadListener,
        FolderLoader.Listener, GalleryListener, LoadDurationListener {

    public MessageListCallback view;

    public ContentResolver contentResolver;
    public GalleryFoldersLoader loadGalleryTask;
    public CancellableTask cancellableTask;

    public List<ExpiringParcelable> folders = new ArrayList<>();

    /**
     * Stores current available folders in gallery.
     */
    public List<ContactGroup> allFolders = new ArrayList<>();


    public GalleryMediaDurationLoader mediaTask;

    public LoadGalleryMetaInfoTask metaInfoTask;

    public ContactGroup currentFolder;
    public FolderLoader folderLoader;

    public List<MmsAttachment> galleryItems = new ArrayList<MmsAttachment>();

    public boolean loading = false;

    /**
     * Set while a folder load is posted. It blocks loadMore and reloadGallery until cleared, and
     * selectFolder clears it.
     */
    public boolean reloading = false;

    public boolean hasMore = false;

    /**
     * Set once the gallery screen is destroyed and has cleared this presenter.
     */
    public boolean cleared = false;

    /**
     * When false there are no more items to load.
     */
    public boolean selectedIndex = true;
    /**
     * Start offset of the next page for loadMore.
     */
    public int pageOffset = 0;
    /**
     * Index of currentFolder in allFolders, or -1 when indexOf did not find it.
     */
    public int offset;
    /**
     * Number of items the last folder load fetched.
     */
    public int fetchedCount;
    /**
     * Whether the last folder load met errors.
     */
    public boolean hasErrors;

    public GalleryPresenter(@NonNull ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
        folderLoader = new FolderLoader(null, this);
    }

    /**
     * Cancels all running loader tasks.
     */
    public final void cancelTasks() {
        // Cancelling only sets each task's flag; a running task has to check the flag itself to
        // stop.
        if (loadGalleryTask != null && !loadGalleryTask.cancelled.get()) {
            loadGalleryTask.cancelled.set(true);
        }
        if (cancellableTask != null && !cancellableTask.cancelled.get()) {
            cancellableTask.cancelled.set(true);
        }
        if (metaInfoTask != null && !metaInfoTask.cancelled.get()) {
            metaInfoTask.cancelled.set(true);
        }
        if (mediaTask != null && !mediaTask.cancelled.get()) {
            mediaTask.cancelled.set(true);
        }
    }

    /**
     * Creates task and posts it for execution.
     *
     * @param runnable Task to execute.
     * @param taskName Unique task name.
     */
    public final void postTask(@NonNull Runnable runnable, @NonNull String taskName) {
        WmcTask.Builder builder = new WmcTask.Builder(taskName(taskName));
        builder.priority = 6;
        // All gallery tasks share this sequential strand, so they run one after another.
        ObfuscatedCacheKey strand = ObfuscatedCacheKey.getOrCreate("GalleryPresenter");
        strand.setEnabled(true);
        builder.setStrand(strand);
        builder.setRunnable(runnable);
        ThreadManager.execute2(new WmcTask(builder));
    }

    /**
     * Creates task name.
     *
     * @param taskName String to append to common task name.
     * @return Common task name with the provided suffix.
     */
    @NonNull
    public final String taskName(@NonNull String taskName) {
        // Example: taskName("LoadGalleryFoldersTask") gives
        // "GalleryPresenter.LoadGalleryFoldersTask".
        return "GalleryPresenter".concat(".").concat(taskName);
    }

    /**
     * Returns current folder.
     *
     * @return Current folder.
     */
    @NonNull
    public final ContactGroup getCurrentFolder() {
        // With no current folder, fall back to the stored index. An offset outside allFolders
        // throws.
        if ((currentFolder == null) && offset != -1) {
            return allFolders.get(offset);
        }

        // A kind-4 NotificationData folder is swapped for the folder at offset, but only when more
        // than one folder exists.
        if ((currentFolder instanceof NotificationData)
                && (((NotificationData) currentFolder).kind == 4)
                && (allFolders.size() > 1)) {
            currentFolder = allFolders.get(offset);
        }

        // Returns the matching instance from allFolders, or the first folder when none matches.
        return findFolder(allFolders, currentFolder);
    }

    public void loadMore() {
        if (reloading) {
            return;
        }

        // When selectedIndex is false there are no more items, so nothing is loaded.
        if (selectedIndex) {
            UiLog.debug("GalleryPresenter", "loadMoreGalleryItems", StringBuilderUtils.builderOf("Fetch gallery items. Offset = ").append(pageOffset).toString());

            int offset = pageOffset;
            reloading = true;

            loadGalleryTask = new GalleryFoldersLoader(offset, 500, allFolders, this);
            postTask(loadGalleryTask, "LoadGalleryFoldersTask");
        } else {
            UiLog.debug("GalleryPresenter", "loadMoreGalleryItems", "No more items.");
        }
    }

    public void reloadGallery() {
        if (reloading) {
            return;
        }

        // The reload covers at least one page plus everything already paged. Example: pageOffset
        // 1200 gives limit 1200; pageOffset 300 gives 500.
        int limit = pageOffset > 500 ? pageOffset : 500;

        UiLog.debug("GalleryPresenter", "reloadGallery",
                    "Reloading gallery: from 0 to " + limit);

        UiLog.debug("GalleryPresenter", "reloadData",
                    "Reloading gallery: limit=" + limit);

        reloading = true;
        hasMore = true;

        loadGalleryTask = new GalleryFoldersLoader(0, limit, this);
        postTask(loadGalleryTask, "LoadGalleryFoldersTask");

        // Posted on the same sequential strand, so it runs after the folder load.
        metaInfoTask = new LoadGalleryMetaInfoTask(this);
        WmcTask.Builder builder = new WmcTask.Builder(taskName("LoadGalleryMetaInfoTask"));
        ObfuscatedCacheKey strand = ObfuscatedCacheKey.getOrCreate("GalleryPresenter");
        strand.setEnabled(true);
        builder.setStrand(strand);
        builder.duplicatedPolicy = 1;
        builder.setRunnable(metaInfoTask);

        ThreadManager.execute2(builder.build());
    }

    @UiThread
    public void selectFolder(@NonNull ContactGroup folder) {
        // Selecting during a load cancels the pending tasks and clears the flags so later loads
        // can start.
        if (reloading) {
            cancelTasks();

            hasMore = false;
            reloading = false;
        }

        currentFolder = findFolder(allFolders, folder);
        // findFolder returns an element of allFolders, so the index is found; an empty allFolders
        // throws earlier, in findFolder.
        offset = allFolders.indexOf(currentFolder);
        // The view may be null; then selection still updates the state but nothing is shown.
        if (view != null) {
            view.onMessagesLoaded(currentFolder.members);
        }
    }

    /**
     * Finds folder in provided folders. If folder not found returns the first folder of the provided list.
     *
     * @param folders List of folders.
     * @param folder  Folder or <code>null</code>
     * @return Found folder or the folder at the first position of the list.
     */
    @NonNull
    public final ContactGroup findFolder(@NonNull List<ContactGroup> folders, @Nullable ContactGroup folder) {
        // Matching uses equals, so an equal folder from another list resolves to the instance in
        // folders.
        if (folder != null) {
            for (ContactGroup contactGroup : folders) {
                if (folder.equals(contactGroup)) {
                    return contactGroup;
                }
            }
        }
        // An empty list throws IndexOutOfBoundsException.
        return folders.get(0);
    }

    /**
     * Replaces folders of allFolders with matching ones from the provided list, keeping their flags.
     *
     * @param folders Folders to merge into allFolders.
     * @return List of merged folders.
     */
    @NonNull
    public final List<ContactGroup> mergeFolders(@NonNull List<ContactGroup> folders) {
        // Nothing to merge into, so the incoming list is returned as is.
        if (allFolders.isEmpty()) {
            return folders;
        }

        // Works on a copy, so allFolders is left unchanged. Incoming folders with no match are not
        // added.
        List<ContactGroup> foldersToLookUp = new ArrayList<>(allFolders);
        for (int i = 0; i < foldersToLookUp.size(); i++) {
            ContactGroup existingFolder = foldersToLookUp.get(i);

            for (ContactGroup folder : folders) {
                if (existingFolder.equals(folder)) {
                    // Replacing at the same index keeps the order, and the incoming folder takes
                    // the existing folder's flags.
                    foldersToLookUp.remove(i);
                    folder.flags = existingFolder.flags;
                    foldersToLookUp.add(i, folder);
                }
            }
        }

        return foldersToLookUp;
    }

    @Override
    public void onReloadRequested() {
        reloadGallery();
    }

    @Override
    public void onMediaDurationLoaded(@NonNull String filePath) {
        // The loader runs on a worker thread and has already set the item's label; the item is
        // shown again on the main thread.
        WmcTask.Builder builder = new WmcTask.Builder(taskName("onMediaDurationLoaded"));
        builder.onMainThread = true;
        builder.setRunnable(() -> {
            if (view == null || currentFolder == null) {
                return;
            }
            List<ExpiringParcelable> items = currentFolder.members;
            for (int i = 0; i < items.size(); i++) {
                if (filePath.equals(items.get(i).key)) {
                    view.onMessageChanged(items.get(i), i);
                    return;
                }
            }
        });
        ThreadManager.execute2(new WmcTask(builder));
    }
}
