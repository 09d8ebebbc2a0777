/*
 * Shows a paged grid of device images and videos and manages a selection of items for sending.
 * onCreate builds a GalleryPresenter from the content resolver and restores its selection, paging
 * state and mode from the saved bundle. onResume attaches this fragment as the presenter's view,
 * registers MediaStore observers and reloads the gallery; onPause undoes each of these steps. New
 * lists arrive through onMessagesLoaded, onMessagesInserted and onDiffApplied; each swaps the
 * adapter's list and asks for another page while the list is no longer than pageSize. A tap either
 * toggles selection, which galleryPresenter can refuse, or opens a preview, and techType and
 * techSettings decide how the floating button looks and when it shows.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DiffUtil;

import com.google.android.material.snackbar.Snackbar;
import com.calmetra.wmc.uicomponents.fab.CustomFab;
import com.calmetra.wmc.uicomponents.recyclerview.GridRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.chats.gallery.preview.ui.GalleryFilePreviewActivity;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.utils.IntentCreator;

/**
 * Grid of gallery items. The current selection is kept in the presenter's folders list, which
 * holds ExpiringParcelable entries and is saved under "selected_items". Every method here casts
 * galleryModel to GalleryPresenter.
 */
@UiThread
public class GalleryFragment extends BaseFragment
        implements MessageListCallback, ContactUiCallbacks, SelectionListener {

    /**
     * A selection gatekeeper, separate from the GalleryPresenter held in galleryModel. When it is
     * null, setItemSelected returns false and no item can be added to the selection.
     */
    public GallerySelectionListener galleryPresenter;
    /**
     * Set to 250 in onViewCreated. While the adapter holds no more items than this,
     * requestMoreItemsIfPageTooShort asks the presenter for another page.
     */
    public int pageSize;
    public CustomFab fabButton;
    public ChatTheme chatTheme;
    public GridRecyclerView galleryRecyclerView;
    /**
     * Scroll target restored from the saved bundle. onMessagesInserted uses it only for the first
     * batch and only when it is above 0.
     */
    public int firstVisiblePosition;
    /**
     * The cached toolbar title, saved across recreation so that updateTitle can keep it while no
     * folder is current.
     */
    public String titleText;
    /**
     * Created in onCreate and set to null in onDestroy. Every method casts it to GalleryPresenter
     * and reads its fields directly, so these methods work only between those two callbacks.
     */
    public GalleryModel galleryModel;
    public EndlessScrollListener scrollListener;
    /**
     * The host for this component's title bar elements.
     */
    @Nullable
    public DraggableContentHolder toolbarHost;
    public TextView emptyTextView;
    public View emptyView;
    /**
     * Together with techType, this decides MMS mode (see isMmsMode) and the fab styling in
     * updateFabState. Both are replaced only through onDataChanged or from a restored bundle.
     */
    public TechSettings techSettings;
    public Tech techType;
    public GalleryAdapter galleryAdapter;
    /**
     * Created on the first refused selection and reused after that. It is dismissed when an item
     * is deselected or when the selection is cleared.
     */
    public Snackbar emptySnackbar;

    public GalleryFragment() {
        logTag = "GalleryFragment";
    }

    /**
     * Scroll state 0 scrolls to top and selects the first folder if it has members and is not a
     * kind-4 NotificationData. State 3 shows the fab in MMS mode when a selection exists and refreshes
     * the title. State 2 hides the fab in MMS mode. Other values do nothing.
     */
    @Override
    public void updateProgress(int flags, int scrollState) {

        boolean isMmsMode;
        switch (scrollState) {
            case 0:
                scrollToTop();
                GalleryPresenter presenter = (GalleryPresenter) galleryModel;
                List<ContactGroup> allFolders = presenter.allFolders;
                // Only the first folder is examined, and it is skipped when it has no members.
                if (!allFolders.isEmpty()) {
                    if (!allFolders.get(0).members.isEmpty()) {
                        ContactGroup group = allFolders.get(0);
                        boolean cameraRoll = group instanceof NotificationData &&
                                ((NotificationData) group).kind == 4;
                        // Inform model of the current folder.
                        if (!cameraRoll) {
                            GalleryPresenter presenter1 = (GalleryPresenter) galleryModel;
                            presenter1.selectFolder(group);
                        }
                    }
                }
                break;
            case 3:
                isMmsMode = isMmsMode();
                boolean selectionExists = !((GalleryPresenter) galleryModel).folders.isEmpty();

                if (isMmsMode && selectionExists) {
                    setFabVisible(true);
                }

                updateTitle();
                break;
            case 2:
                isMmsMode = isMmsMode();
                if (isMmsMode) {
                    setFabVisible(false);
                }
                // This return has the same effect as a break; the title is not refreshed for state
                // 2.
                return;
        }
    }

    @Override
    public void selectItem(int position) {
        // position is used as a vertical offset: the fab moves by the full amount and the empty
        // view by half, truncated by integer division, so 7 gives 3.
        fabButton.setTranslationY(position);
        emptyView.setTranslationY(position / 2);
    }


    @Override
    public boolean hasContent() {

        // True only when a toolbar host exists and its state is 0. In that case only the list
        // scrolls; otherwise the toolbar is also collapsed.
        boolean resetToFolderTop = toolbarHost != null && ((DraggableContentHelper) toolbarHost).state == 0;

        if (!resetToFolderTop) {
            resetToFolderTop();
        } else {
            scrollToTop();
        }

        // Always returns false after moving to the top.
        return false;
    }

    @Override
    public void refreshContent() {

    }

    @Override
    public void clearContent() {

    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void setFooterState(@Nullable ActivityResultListener activityResultListener) {
    }

    @Override
    public void setHeaderState(@Nullable DraggableContentHolder draggableContentHolder) {
        // A null host is stored as it is and leaves the toolbar untouched.
        this.toolbarHost = draggableContentHolder;
        if (toolbarHost != null) {
            DraggableContentHelper draggableContentHelper = (DraggableContentHelper) draggableContentHolder;
            CustomToolbar toolbar = draggableContentHelper.getToolbar();
            // Existing menu items are removed before the back icon and a ViewClickHandler2
            // navigation listener are installed.
            toolbar.clearMenu();

            AttributeManager attributeManager = AttributeManager.INSTANCE;
            int backIconResource = attributeManager.getResourceId(2130968601);

            View.OnClickListener clickListener = new ViewClickHandler2(this);
            toolbar.setBackActionIcon(backIconResource);
            toolbar.setNavigationOnClickListener(clickListener);
        }
    }

    @Override
    public void onPause() {
        GalleryPresenter presenter = (GalleryPresenter) galleryModel;
        // Undoes onResume. The observer is unregistered and the view reference is cleared, so the
        // presenter no longer holds this paused fragment.
        presenter.contentResolver.unregisterContentObserver(presenter.folderLoader);
        ((GalleryPresenter) galleryModel).view = null;
        // This removes the listener added in onResume; a new one is created on every resume.
        galleryRecyclerView.removeOnScrollListener(scrollListener);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GalleryPresenter presenter = (GalleryPresenter) galleryModel;
        // Mirrors onPause. The fragment becomes the presenter's view, and folderLoader observes
        // both the image and video external content URIs, including descendants, before the
        // gallery reloads.
        presenter.view = this;
        ContentResolver contentResolver = presenter.contentResolver;
        contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, presenter.folderLoader);
        contentResolver.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, presenter.folderLoader);
        ((GalleryPresenter) galleryModel).reloadGallery();

        // A fresh StateTransitionTask built with pageSize and 4 becomes the scroll listener. It is
        // kept in scrollListener so that onPause can remove the same instance.
        EndlessScrollListener listener = new StateTransitionTask(this, pageSize, 4);
        scrollListener = listener;
        galleryRecyclerView.addOnScrollListener(listener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedState) {
        super.onViewCreated(view, savedState);
        chatTheme = ChatThemeManager.INSTANCE.getDefaultTheme();
        galleryRecyclerView = view.findViewById(R.id.gallery_list);
        // The fab belongs to the hosting activity's layout, not to this fragment's view.
        fabButton = getActivity().findViewById(R.id.composer_attach_button);
        emptyView = getView().findViewById(R.id.empty_view);
        emptyTextView = emptyView.findViewById(R.id.empty_text);

        EvenSpacingItemDecoration itemDecoration = new EvenSpacingItemDecoration(getResources().getDimensionPixelSize(2131165684));
        galleryRecyclerView.addItemDecoration(itemDecoration);

        // pageSize is set here, before any data callback reads it in
        // requestMoreItemsIfPageTooShort.
        pageSize = 250;
        GalleryAdapter adapter = new GalleryAdapter(this);
        galleryAdapter = adapter;
        galleryRecyclerView.setAdapter(adapter);
        // The fab starts hidden. updateSelectionUi and updateFabState then show or restyle it
        // based on the restored selection and tech state.
        fabButton.hide();
        fabButton.setSelected(true);
        fabButton.setOnClickListener(new ClickDispatcher5(this));
        updateSelectionUi();
        updateFabState();
    }

    @Override
    public void onDestroy() {
        GalleryPresenter presenter = (GalleryPresenter) galleryModel;
        UiLog.debug("GalleryPresenter", "clear", "");
        FolderLoader observer = presenter.folderLoader;
        // Pending refreshRunnable posts are removed from the handler before the presenter's fields
        // are cleared, so a queued refresh cannot run after teardown.
        observer.handler.removeCallbacks(observer.refreshRunnable);
        presenter.cleared = true;
        presenter.cancelTasks();
        presenter.loading = false;
        presenter.reloading = false;
        // All presenter state is dropped. galleryModel itself is set to null last, so nothing that
        // reads it may run after this.
        presenter.folders = null;
        presenter.allFolders = null;
        presenter.loadGalleryTask = null;
        presenter.cancellableTask = null;
        presenter.contentResolver = null;
        presenter.folderLoader = null;
        galleryModel = null;
        super.onDestroy();
    }

    @Override
    public boolean handleFileRequest(@NonNull String dialogId) {
        // Claims only the folder selection sheet.
        return "sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_SELECT_GALLERY_FOLDER".equals(dialogId);
    }

    @Override
    public boolean dispatchOverlayAction(@NonNull String dialogId, @NonNull String action, @NonNull BundleParcel args) {
        // Handled here only for that sheet, with the CANCEL action and a non-empty args; anything
        // else goes to the superclass.
        if (!dialogId.equals("sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_SELECT_GALLERY_FOLDER")
                || !"sg.caltevia.tpg4gvoice.WMCOverlay.CANCEL".equals(action) || !args.isNotEmpty()) {
            return super.dispatchOverlayAction(dialogId, action, args);
        }
        // The folder arrives as a parcelable extra and is processed exactly like a direct pick in
        // onSelected.
        onSelected((ContactGroup) args.getParcelable("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_GALLERY_FOLDER"));
        return true;
    }

    /**
     * A kind-4 NotificationData does not switch folders. It notifies galleryPresenter if present,
     * collapses the toolbar and clears the selection. Any other folder becomes the current one,
     * the sheet is dismissed and the title is updated.
     */
    @Override
    public void onSelected(@NonNull ContactGroup folder) {
        boolean selectCameraRoll = folder instanceof NotificationData &&
                ((NotificationData) folder).kind == 4;
        if (selectCameraRoll) {
            if (galleryPresenter != null) {
                galleryPresenter.onDismiss();
            }
            resetToFolderTop();
            clearSelection();
        } else {
            // The list is stopped and moved to the top before the presenter switches folders.
            scrollToTop();
            GalleryPresenter presenter = (GalleryPresenter) galleryModel;
            presenter.selectFolder(folder);
            WmcOverlayHelper.dismissOverlays(this, "sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_SELECT_GALLERY_FOLDER");
            updateTitle();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // requestCode is not checked; any OK result that carries data is forwarded.
        if (resultCode != Activity.RESULT_OK) {
            UiLog.debug(logTag, "onActivityResult", "Invalid result code");
            return;
        }
        if (data == null) {
            UiLog.debug(logTag, "onActivityResult", "Invalid data");
            return;
        }

        dispatchActivityResult(resultCode, data);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        GalleryPresenter presenter = (GalleryPresenter) galleryModel;
        // The selection list is cast to a raw ArrayList, so presenter.folders must be an ArrayList
        // at runtime or a ClassCastException is thrown.
        outState.putParcelableArrayList("selected_items", (ArrayList) presenter.folders);
        outState.putBoolean("has_more_data", presenter.hasMore);
        outState.putInt("items_count", presenter.pageOffset);
        outState.putInt("selected_folder_position", presenter.offset);
        // Saved for onMessagesInserted, which scrolls back to this position only when it is above
        // 0.
        int firstVisibleItemPosition = galleryRecyclerView.getLayoutManager().findFirstCompletelyVisibleItemPosition();
        outState.putInt("first_visible_item_position", firstVisibleItemPosition);
        outState.putParcelable("tech", techType);
        outState.putParcelable("tech_settings", techSettings);
        outState.putCharSequence("title", titleText);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ContentResolver cr = getContext().getContentResolver();
        GalleryPresenter presenter = new GalleryPresenter(cr);
        galleryModel = presenter;
        if (savedInstanceState != null) {
            // These keys mirror onSaveInstanceState; selected_folder_position and
            // first_visible_item_position default to 0 when absent.
            presenter.folders = savedInstanceState.getParcelableArrayList("selected_items");
            presenter.hasMore = savedInstanceState.getBoolean("has_more_data");
            presenter.pageOffset = savedInstanceState.getInt("items_count");
            presenter.offset = savedInstanceState.getInt("selected_folder_position", 0);
            firstVisiblePosition = savedInstanceState.getInt("first_visible_item_position", 0);
            techType = savedInstanceState.getParcelable("tech");
            techSettings = savedInstanceState.getParcelable("tech_settings");
            titleText = savedInstanceState.getString("title");
        } else {
            // Without a bundle, techType and techSettings get default values and titleText stays
            // null, so updateTitle uses label 1 until a folder is chosen.
            techType = new Tech(0);
            techSettings = new TechSettings();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedState) {
        // The view is inflated without attaching it to container, because the fragment framework
        // adds it later.
        return inflater.inflate(2131558696, container, false);
    }

    @Override
    public void onMessagesLoaded(@NonNull List<ExpiringParcelable> galleryItems) {
        UiLog.debug(logTag, "onSelectedFolderChanged", "");
        GalleryAdapter currentFolderAdapter = this.galleryAdapter;
        // The whole list replaces the adapter's items and every row is refreshed, unlike in
        // onMessagesInserted.
        currentFolderAdapter.items = (List<ExpiringParcelable>) galleryItems;
        currentFolderAdapter.notifyAllChanged();
        updateEmptyView(galleryItems);
        // Runs after every load, so a short first page triggers loadMore straight away.
        requestMoreItemsIfPageTooShort();
    }

    @Override
    public void onMessageChanged(@NonNull ExpiringParcelable item, int position) {
        // While a selection exists, a tap toggles the item; the preview opens only when the
        // selection is empty.
        if (!((GalleryPresenter) galleryModel).folders.isEmpty()) {
            this.toggleItemSelection(item, position);
        } else {
            GalleryModel model = galleryModel;
            // A NotificationData folder of kind 3 gives filter 1 and one of kind 2 gives filter 2.
            // Every other folder, whether NotificationData or not, keeps 3, so a kind-4 folder
            // sends 3.
            int filter = 3;
            ContactGroup folder = ((GalleryPresenter) model).currentFolder;
            boolean isCamera = folder instanceof NotificationData;
            if (isCamera) {
                int kind = ((NotificationData) folder).kind;
                if (kind == 3) {
                    filter = 1;
                } else if (kind == 2) {
                    filter = 2;
                }
            }
            // currentFolder must be non-null here, because its key is read without a check.
            String folderName = ((GalleryPresenter) model).currentFolder.key;
            IntentCreator helper = SharedHelperHolder.getHelper();
            Context context = this.getContext();
            String filePath = item.key;
            Objects.requireNonNull(helper);
            Intent startIntent = new Intent(context, GalleryFilePreviewActivity.class);
            startIntent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_GALLERY_FILE_PATH", filePath);
            startIntent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_GALLERY_FOLDER_NAME", folderName);
            startIntent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_GALLERY_FILTER", filter);
            // In MMS mode the preview also receives fab and toolbar icon resources resolved from
            // theme attributes.
            if (this.isMmsMode()) {
                AttributeManager attributeManager = AttributeManager.INSTANCE;
                startIntent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.FAB_RESOURCE", attributeManager.getResourceId(2130969543));
                startIntent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.TOOLBAR_ICON_RESOURCE", attributeManager.getResourceId(2130971061));
            }
            // The result returns to onActivityResult, which forwards OK results that carry data to
            // dispatchActivityResult.
            startActivityForResult(startIntent, getResultRequestCode());
        }
    }

    @Override
    public boolean onMessageSelected(@NonNull ExpiringParcelable item) {
        // Selection membership depends on ExpiringParcelable equality.
        return ((GalleryPresenter) galleryModel).folders.contains(item);
    }

    @Override
    public void onDiffApplied(@NonNull List<ExpiringParcelable> items, @NonNull DiffUtil.DiffResult diffResult) {
        UiLog.debug(logTag, "onGalleryItemsChanged", "");
        // The list is swapped before the diff is dispatched, so the adapter's counts match the new
        // data when the updates are applied.
        this.galleryAdapter.items = items;
        diffResult.dispatchUpdatesTo(this.galleryAdapter);
        // Scrolling to the current first visible position keeps the viewport on the same item
        // after the diff.
        galleryRecyclerView.scrollToPosition(galleryRecyclerView.getFirstVisiblePosition());
        updateEmptyView(items);
        // Unlike the other two list callbacks, this one also refreshes the title.
        updateTitle();
        requestMoreItemsIfPageTooShort();
    }

    @Override
    public void onMessagesInserted(@NonNull List<ExpiringParcelable> items) {
        UiLog.debug(logTag, "onGalleryItemsFetched", "");

        // oldCount is read before the swap, and items holds the full list. For example, with 250
        // rows shown and 500 received, the insert notification starts at 250.
        int oldCount = this.galleryAdapter.getItemCount();
        GalleryAdapter galleryAdapter = this.galleryAdapter;
        galleryAdapter.items = items;
        galleryAdapter.notifyRangeInserted(oldCount, items.size());
        // The saved position is applied only while the adapter was empty, which means only for the
        // first batch after recreation.
        if (oldCount == 0 && firstVisiblePosition > 0) {
            galleryRecyclerView.scrollToPosition(firstVisiblePosition);
        }
        updateEmptyView(items);
        requestMoreItemsIfPageTooShort();
    }

    public final void updateEmptyView(@NonNull List<ExpiringParcelable> items) {
        // An empty list shows the empty view with its fixed text; any item hides it.
        if (items.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            emptyTextView.setText(2131887695);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMessageRemoved(@NonNull ExpiringParcelable item, int position) {
        // A removal goes through the same toggle logic as a tap on the item.
        toggleItemSelection(item, position);
    }

    @Override
    public void onMessagesDeleted(@NonNull List<ExpiringParcelable> removedItems) {
        UiLog.debug(logTag, "unSelectItems", StringBuilderUtils.builderOf("removeItems size=").append(removedItems.size()).toString());
        for (ExpiringParcelable item : removedItems) {
            // Only the listener is told about each item; presenter.folders itself is not changed
            // here before updateSelectionUi runs.
            setItemSelected(item, false);
        }
        updateSelectionUi();
    }

    @Override
    public void onDateHeaderChanged(@NonNull String header) {
        int position = -1;
        GalleryAdapter adapter = this.galleryAdapter;
        List<ExpiringParcelable> items = adapter.items;
        int i = 0;

        // A linear search finds the first item whose key equals header. A match at index 12 posts
        // ActionRunnable4 with 12; no match does nothing.
        for (int count = items.size(); i < count; ++i) {
            if (adapter.items.get(i).key.equals(header)) {
                position = i;
                break;
            }
        }

        if (position > -1) {
            runOnUiThread(new ActionRunnable4(this, position));
        }

    }

    @Override
    public void onReactionsUpdated(@NonNull List<MmsAttachment> items) {
        // Ignored once the fragment is no longer alive.
        if (!CompatUtils.isFragmentAlive(this)) {
            return;
        }
        GalleryPresenter presenter = (GalleryPresenter) galleryModel;
        // An empty attachment list clears the whole selection.
        if (items.isEmpty()) {
            presenter.folders.clear();
        } else {
            List<ContactGroup> allFolders = presenter.allFolders;
            // While no folders are loaded, the attachments are kept as a copy in galleryItems
            // instead of being matched now.
            if (allFolders.isEmpty()) {
                presenter.galleryItems = new ArrayList<>(items);
            } else {
                // Folders exist, so any pending galleryItems are dropped and the attachments are
                // matched by file path against the items of all folders.
                presenter.galleryItems = null;
                List<ExpiringParcelable> attachments = MediaUtils.getAttachments(allFolders);
                // More attachments than selected items means adding; an equal or smaller count
                // takes the removal branch. For example, 3 attachments with 2 selected adds, while
                // 2 with 3 selected removes.
                boolean doINeedToAddOrRemove = items.size() > presenter.folders.size();

                if (doINeedToAddOrRemove) {
                    // Each attachment path is looked up among the folder items. The first item
                    // with an equal key is added unless it is already selected, and paths with no
                    // match are skipped.
                    for (MmsAttachment item : items) {
                        String uri = item.filePath;
                        Iterator<ExpiringParcelable> attIter = attachments.iterator();

                        ExpiringParcelable found;
                        while (true) {
                            if (attIter.hasNext()) {
                                ExpiringParcelable attachment = attIter.next();
                                if (!TextUtils.equals(attachment.key, uri)) {
                                    continue;
                                }
                                found = attachment;
                                break;
                            }
                            found = null;
                            break;
                        }
                        if (found != null && !presenter.folders.contains(found)) {
                            presenter.folders.add(found);
                        }
                    }
                } else {
                    // Iterating a copy lets presenter.folders be changed inside the loop without a
                    // ConcurrentModificationException.
                    List<ExpiringParcelable> tempList = new ArrayList<>(presenter.folders);
                    Iterator<ExpiringParcelable> iter = tempList.iterator();

                    // Each selected item whose key matches no attachment path is removed. For
                    // example, selection [a, b, c] with paths [a, c] drops b.
                    while (iter.hasNext()) {
                        ExpiringParcelable item = iter.next();
                        Iterator<MmsAttachment> attIter = items.iterator();

                        boolean found;
                        while (true) {
                            if (attIter.hasNext()) {
                                MmsAttachment attachment = attIter.next();
                                if (!TextUtils.equals(item.key, attachment.filePath)) {
                                    continue;
                                }
                                found = true;
                                break;
                            }
                            found = false;
                            break;
                        }

                        if (!found) {
                            presenter.folders.remove(item);
                        }
                    }
                }
            }
        }
        // The fab state and every row are refreshed, whichever branch ran.
        updateSelectionUi();
        galleryAdapter.notifyAllChanged();
    }

    public final boolean setItemSelected(ExpiringParcelable item, boolean isSelected) {
        GallerySelectionListener handler = this.galleryPresenter;
        // Returns false when there is no listener or when the listener refuses the change.
        return handler != null && handler.onSelectionChanged(item, isSelected);
    }

    public final void toggleItemSelection(@NonNull ExpiringParcelable item, int position) {
        boolean selected = ((GalleryPresenter) galleryModel).folders.contains(item);

        if (selected) {
            if (emptySnackbar != null && emptySnackbar.isShownOrQueued()) {
                emptySnackbar.dismiss();
            }
            // On deselection the listener's answer is ignored and the item is removed regardless.
            setItemSelected(item, false);
            ((GalleryPresenter) galleryModel).folders.remove(item);
        } else {
            boolean sizeInTheRange = setItemSelected(item, true);
            // A refused selection shows the snackbar and returns before the selection or the
            // adapter is touched.
            if (!sizeInTheRange) {
                if (emptySnackbar == null) {
                    // The snackbar is anchored to the fab, created only once and then reused.
                    Snackbar snackbar = Snackbar.make(fabButton, getString(2131887256), Snackbar.LENGTH_SHORT);
                    emptySnackbar = snackbar;
                }
                emptySnackbar.show();
                return;
            }
            GalleryPresenter presenter = (GalleryPresenter) galleryModel;
            // This guard keeps duplicates out of the selection.
            if (!presenter.folders.contains(item)) {
                presenter.folders.add(item);
            }
        }
        // Only the toggled row is rebound; then the fab visibility and badge follow the new
        // selection size.
        galleryAdapter.notifyChanged(position);
        updateSelectionUi();
    }

    public final void clearSelection() {
        ((GalleryPresenter) galleryModel).folders.clear();
        galleryAdapter.notifyAllChanged();
        updateSelectionUi();
        if (emptySnackbar != null && emptySnackbar.isShownOrQueued()) {
            emptySnackbar.dismiss();
        }
    }

    public final void setFabVisible(boolean visible) {
        if (visible) {
            fabButton.show();
        } else {
            fabButton.hide();
        }
    }

    public final boolean isToolbarCollapsed() {
        // State 3 counts as collapsed, and in MMS mode the fab shows only in this state.
        return toolbarHost != null && ((DraggableContentHelper) toolbarHost).state == 3;
    }

    public final boolean isMmsMode() {
        // MMS mode needs a techType other than 2 and mFtTech 4. Type 2 is therefore never MMS
        // mode, so the case 2 branch of updateFabState does not check it.
        return this.techType.type != 2 && this.techSettings.mFtTech == 4;
    }

    @UiThread
    public final void updateFabState() {
        // Type 2, and type 1 outside MMS mode, enable selection and show the fab only while a
        // selection exists. Type 1 in MMS mode disables selection and hides the fab unless the
        // toolbar is collapsed. Any other type only disables the fab.
        int techType = this.techType.type;
        boolean hasSelection;
        switch (techType) {
            case 2:
                galleryAdapter.setSelectionEnabled(true);
                galleryAdapter.setAccentColor(chatTheme.getPrimaryColor());
                ViewCompat.setBackgroundTintList(fabButton, chatTheme.resolveColorStateList(requireContext(), 2130969544));
                fabButton.setImageResource(AttributeManager.INSTANCE.getResourceId(2130969546));
                fabButton.setSelected(true);
                fabButton.setEnabled(true);
                hasSelection = ((GalleryPresenter) galleryModel).folders.size() > 0;
                setFabVisible(hasSelection);
                break;
            case 1:
                ChatTheme theme = chatTheme;
                int primaryColor = theme.getPrimaryColor();
                ColorStateList tint = theme.resolveColorStateList(requireContext(), 2130969544);
                boolean isMmsMode = isMmsMode();
                if (isMmsMode) {
                    galleryAdapter.setSelectionEnabled(false);
                    galleryAdapter.setAccentColor(primaryColor);
                    ViewCompat.setBackgroundTintList(fabButton, tint);
                    fabButton.setSelected(true);
                    fabButton.setEnabled(true);
                    fabButton.setImageResource(AttributeManager.INSTANCE.getResourceId(2130969543));
                    // When the toolbar is collapsed, the fab visibility is left as it is rather
                    // than forced visible.
                    if (!isToolbarCollapsed()) {
                        setFabVisible(false);
                    }
                } else {
                    galleryAdapter.setSelectionEnabled(true);
                    galleryAdapter.setAccentColor(primaryColor);
                    ViewCompat.setBackgroundTintList(fabButton, tint);
                    // Outside MMS mode, the fab's selected state reflects whether sending is
                    // currently blocked.
                    fabButton.setSelected(!ChatUtils2.isSendBlocked());
                    fabButton.setEnabled(true);
                    fabButton.setImageResource(AttributeManager.INSTANCE.getResourceId(2130969546));
                    hasSelection = ((GalleryPresenter) galleryModel).folders.size() > 0;
                    setFabVisible(hasSelection);
                }
                break;
            default:
                fabButton.setEnabled(false);
                // For these types the fab stays disabled, and in MMS mode with the toolbar not
                // collapsed it is also hidden.
                if (isMmsMode() && !isToolbarCollapsed()) {
                    setFabVisible(false);
                }
                break;
        }
    }

    public final void updateSelectionUi() {
        int selectionSize = ((GalleryPresenter) galleryModel).folders.size();
        // With a selection, the fab shows unless MMS mode is on with the toolbar not collapsed,
        // and the badge shows the count. An empty selection hides the fab without resetting the
        // badge.
        if (selectionSize != 0) {
            setFabVisible(!isMmsMode() || isToolbarCollapsed());
            fabButton.setBadgeCount(selectionSize);
        } else {
            setFabVisible(false);
        }
    }

    public final void updateTitle() {
        GalleryPresenter presenter = (GalleryPresenter) galleryModel;
        ContactGroup folder = presenter.currentFolder;

        // With no current folder, an existing title (for example one restored from the bundle) is
        // kept; otherwise label 1 is used.
        if (folder == null) {
            if (TextUtils.isEmpty(titleText)) {
                titleText = MediaUtils.getTypeLabel(1);
            }
        } else if (folder instanceof NotificationData) {
            // NotificationData folders are titled by the label for their kind; other folders are
            // titled by their key.
            titleText = MediaUtils.getTypeLabel(((NotificationData) folder).kind);
        } else {
            titleText = folder.key;
        }
        // Without a toolbar host only titleText changes, and it reaches the toolbar on a later
        // call.
        if (toolbarHost != null) {

            DraggableContentHelper draggableContentHelper = (DraggableContentHelper) toolbarHost;

            draggableContentHelper.getToolbar().setTitleSpinner(titleText);

            // A fresh ClickDispatcher4 replaces the title spinner listener on each call.
            draggableContentHelper.getToolbar().setTitleSpinnerClickListener(new ClickDispatcher4(this));

            AttributeManager attrManager = AttributeManager.INSTANCE;
            boolean haveRtlLayoutDirection = attrManager.getBoolean(2130971891);

            draggableContentHelper.getToolbar().applyTheme(chatTheme, haveRtlLayoutDirection);
        }
    }

    @Override
    @UiThread
    public void showMessage(@NonNull ChatTheme chatTheme) {
        // An equal theme is discarded; a different one restyles the fab and the adapter through
        // updateFabState.
        if (chatTheme.equals(this.chatTheme)) {
            UiLog.debug(logTag, "applyChatTheme", "Received chat theme equals to internal " + "chatTheme. Discarding event.");
            return;
        }
        this.chatTheme = chatTheme;
        updateFabState();
    }

    public final void requestMoreItemsIfPageTooShort() {
        // More items are loaded while the adapter holds at most pageSize items. With pageSize 250,
        // a count of 250 triggers loadMore and 251 does not.
        boolean canScroll = galleryRecyclerView.getLayoutManager().getItemCount() > pageSize;

        if (!canScroll) {
            UiLog.debug(logTag,
                    "requestMoreItemsIfPageToShort",
                    "Page to short. Request more gallery items!");
            GalleryPresenter presenter = (GalleryPresenter) galleryModel;
            presenter.loadMore();
        }
    }

    public final void scrollToTop() {
        // stopScroll ends any fling first, so it cannot carry the list away from position 0 after
        // the jump.
        galleryRecyclerView.stopScroll();
        galleryRecyclerView.getLayoutManager().scrollToPosition(0);
    }

    public final void resetToFolderTop() {
        if (toolbarHost != null) {

            DraggableContentHelper draggableContentHelper = (DraggableContentHelper) toolbarHost;
            // The toolbar host collapses before the list scrolls to the top.
            draggableContentHelper.collapse(true);
        }
        scrollToTop();
    }

    @Override
    public void onDataChanged(Tech tech, TechSettings techSettings) {
        // Both values are compared with equals. Only a change in either one replaces both and
        // restyles the fab.
        boolean dataChanged = !this.techType.equals(tech) || !this.techSettings.equals(techSettings);
        if (!dataChanged) {
            UiLog.debug(logTag, "setTech", "Tech and isMms did not changed. Discard event.");
            return;
        }
        this.techType = tech;
        this.techSettings = techSettings;
        updateFabState();
    }
}
