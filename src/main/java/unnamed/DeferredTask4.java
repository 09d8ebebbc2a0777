/*
 * Packs one of four deferred UI updates into a single Runnable. Each constructor fixes taskId and
 * fills the shared target, listArg, intArg and flagArg fields, and run casts them back according
 * to taskId. Task 0 applies loaded gallery folders to a GalleryPresenter, 1 sets an AppBarLayout
 * behaviour offset and its enablement, 2 saves a chosen background image through a settings
 * callback, and 3 fills the chatbot categories list. All fields are final, so each instance
 * carries one fixed update.
 */
package unnamed;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.store.ui.chatbots.categories.ChatbotCategoriesFragment;

/**
 * Runnable that performs one of several deferred UI updates, selected by {@code taskId}.
 */
public final class DeferredTask4 implements Runnable {

    /**
     * Chooses the branch in run; task 3 is handled by the default branch.
     */
    public final int taskId;
    public final Object target;
    /**
     * A List for tasks 0, 2 and 3, but an AppBarLayout.Behavior for task 1; run casts it per task.
     */
    public final Object listArg;
    public final int intArg;
    /**
     * Read by run as hasErrors for task 0, canDrag for 1, isCropped for 2 and refreshing for 3.
     */
    public final boolean flagArg;

    public DeferredTask4(DraggableContentHelper draggableContentHelper, AppBarLayout.Behavior behavior, int topAndBottomOffset, boolean canDrag) {
        this.taskId = 1;
        this.target = draggableContentHelper;
        this.listArg = behavior;
        this.intArg = topAndBottomOffset;
        this.flagArg = canDrag;
    }

    public DeferredTask4(ChatbotCategoriesFragment chatbotCategoriesFragment, List items, int totalCount, boolean hasErrors) {
        this.taskId = 3;
        this.target = chatbotCategoriesFragment;
        this.listArg = items;
        this.intArg = totalCount;
        this.flagArg = hasErrors;
    }

    public DeferredTask4(SettingsListFragment.ImageCallback callback, boolean isCropped, List resources, int newImageId) {
        this.taskId = 2;
        this.target = callback;
        this.flagArg = isCropped;
        this.listArg = resources;
        this.intArg = newImageId;
    }

    public DeferredTask4(GalleryPresenter galleryPresenter, int totalCount, boolean hasErrors, List folders) {
        this.taskId = 0;
        this.target = galleryPresenter;
        this.intArg = totalCount;
        this.flagArg = hasErrors;
        this.listArg = folders;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
        case 0: {
            final GalleryPresenter galleryPresenter = (GalleryPresenter) this.target;
            final int totalCount = this.intArg;
            final boolean hasErrors = this.flagArg;
            final List folders = (List) this.listArg;
            Objects.requireNonNull(galleryPresenter);
            UiLog.debug("GalleryPresenter", "onLoadGalleryFoldersFinish.runnable", "Data fetched. Total fetched items = " + totalCount);
            galleryPresenter.fetchedCount = totalCount;
            galleryPresenter.hasErrors = hasErrors;
            // When hasMore is false, the merged folders replace allFolders, the current folder is
            // chosen again, and all its members are inserted into the view.
            if (!galleryPresenter.hasMore) {
                galleryPresenter.allFolders = galleryPresenter.mergeFolders(folders);
                galleryPresenter.currentFolder = galleryPresenter.getCurrentFolder();
                galleryPresenter.offset = galleryPresenter.allFolders.indexOf(galleryPresenter.currentFolder);
                final List<ExpiringParcelable> members = galleryPresenter.currentFolder.members;
                galleryPresenter.reloading = false;
                if (galleryPresenter.view != null) {
                    galleryPresenter.view.onMessagesInserted(members);
                }
            }
            else {
                // When hasMore is set, an empty result is kept unmerged, and the old current
                // folder's members (an empty list if there was none) are kept to diff against the
                // new ones.
                final List list = folders.isEmpty() ? folders : galleryPresenter.mergeFolders(folders);
                final ContactGroup currentFolder = galleryPresenter.currentFolder;
                List<ExpiringParcelable> list2;
                if (currentFolder == null) {
                    list2 = Collections.emptyList();
                }
                else {
                    list2 = currentFolder.members;
                }
                galleryPresenter.allFolders = list;
                galleryPresenter.currentFolder = galleryPresenter.getCurrentFolder();
                galleryPresenter.offset = galleryPresenter.allFolders.indexOf(galleryPresenter.currentFolder);
                final List<ExpiringParcelable> members2 = galleryPresenter.currentFolder.members;
                // hasMore is cleared, so the next load takes the simple branch above.
                galleryPresenter.hasMore = false;
                // With no earlier members the new ones are inserted directly; otherwise a
                // GalleryTask is posted as CalculateGalleryDiffTask to work out the difference.
                if (list2.isEmpty()) {
                    galleryPresenter.reloading = false;
                    if (galleryPresenter.view != null) {
                        galleryPresenter.view.onMessagesInserted(members2);
                    }
                }
                else {
                    UiLog.debug("GalleryPresenter", "calculateItemsDiff", "Calculate items DiffResult");
                    galleryPresenter.cancellableTask = new GalleryTask(list2, members2, galleryPresenter);
                    galleryPresenter.postTask(galleryPresenter.cancellableTask, "CalculateGalleryDiffTask");
                }
                // Items in folders that no longer appear among the attachments of allFolders are
                // removed from folders and reported to the view as deleted.
                final List<ExpiringParcelable> attachments = MediaUtils.getAttachments(galleryPresenter.allFolders);
                final ArrayList<ExpiringParcelable> list3 = new ArrayList<ExpiringParcelable>();
                for (final ExpiringParcelable item : galleryPresenter.folders) {
                    if (!attachments.contains(item)) {
                        list3.add(item);
                    }
                }
                if (!list3.isEmpty()) {
                    galleryPresenter.folders.removeAll(list3);
                    if (galleryPresenter.view != null) {
                        galleryPresenter.view.onMessagesDeleted(list3);
                    }
                }
            }
            // Both branches end by scheduling a duration load for all attachments at priority 6
            // with duplicate policy 1, then pass galleryItems to the view when there are any.
            final ArrayList list4 = new ArrayList<>(MediaUtils.getAttachments(galleryPresenter.allFolders));
            UiLog.debug("GalleryPresenter", "reloadMediaDurations", "Get items duration! Items=" + list4.size());
            galleryPresenter.mediaTask = new GalleryMediaDurationLoader(list4, galleryPresenter);
            final WmcTask.Builder builder = new WmcTask.Builder(galleryPresenter.taskName("LoadGalleryMediaDurationTask"));
            builder.priority = 6;
            builder.setRunnable(galleryPresenter.mediaTask);
            builder.duplicatedPolicy = 1;
            ThreadManager.execute2(new WmcTask(builder));
            if (galleryPresenter.view != null && galleryPresenter.galleryItems != null && !galleryPresenter.galleryItems.isEmpty()) {
                galleryPresenter.view.onReactionsUpdated(galleryPresenter.galleryItems);
            }
            return;
        }
        case 2: {
            final SettingsListFragment.ImageCallback callback = (SettingsListFragment.ImageCallback) this.target;
            final boolean b = this.flagArg;
            final List list5 = (List) this.listArg;
            final int i = this.intArg;
            Objects.requireNonNull(callback);
            // The first resource is saved only when the image is cropped and the list is
            // non-empty; otherwise null is saved for the same id.
            if (b && !CollectionUtils2.isEmptyCollection(list5)) {
                final SimpleResourceObject simpleResourceObject = (SimpleResourceObject) list5.get(0);
                SettingsListFragment.saveBackgroundImage(callback.fragment, i, simpleResourceObject.mResource);
            } else {
                SettingsListFragment.saveBackgroundImage(callback.fragment, i, null);
            }
            return;
        }
        case 1: {
            final DraggableContentHelper draggableContentHelper = (DraggableContentHelper) this.target;
            final AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) this.listArg;
            final int intArg = this.intArg;
            final boolean flagArg = this.flagArg;
            final int shortAnimationTime = DraggableContentHelper.SHORT_ANIMATION_TIME;
            Objects.requireNonNull(draggableContentHelper);
            // Sets the offset first, then turns the behaviour on or off from flagArg.
            behavior.setTopAndBottomOffset(intArg);
            draggableContentHelper.setBehaviorEnabled(flagArg);
            return;
        }
        default: {
            final ChatbotCategoriesFragment chatbotCategoriesFragment = (ChatbotCategoriesFragment) this.target;
            final List list6 = (List) this.listArg;
            final int j = this.intArg;
            final boolean refreshing = this.flagArg;
            final int defaultType = ChatbotCategoriesFragment.defaultType;
            // If setStoreItems returns false, the list goes through updateItems instead.
            // Afterwards the refresh spinner stops, and pull-to-refresh is enabled only when
            // refreshing is set and StoreUtils allows the parent.
            final List<Identifiable> buildCategoryList = chatbotCategoriesFragment.buildCategoryList(list6, j);
            if (!chatbotCategoriesFragment.adapter.setStoreItems(buildCategoryList, refreshing)) {
                chatbotCategoriesFragment.updateItems(chatbotCategoriesFragment.adapter, buildCategoryList);
            }
            chatbotCategoriesFragment.refreshLayout.setRefreshing(false);
            chatbotCategoriesFragment.refreshLayout.setEnabled(refreshing && StoreUtils.canHandleParent(chatbotCategoriesFragment));
            chatbotCategoriesFragment.updateEmptyViews(refreshing);
            return;
        }
        }
    }

}
