/*
 * Fragment that shows a store sticker package: a header item, an optional details item and, when
 * present, a list of recommended packages. onActivityCreated reads the item id and version from
 * the arguments and sets up the list. onResume registers the fragment with the
 * StickerStoreController and loads or refreshes the items, and onPause undoes those registrations.
 * Controller callbacks filter events by storeItemId, or by the recommendation ids in
 * relatedItemIds, and post UI changes with runOnUiThread. Every controller access casts to
 * StickerStoreController, which createController supplies.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

/**
 * Presents a preview of the chosen sticker along with other stickers from the same package.
 */
public class StickerPreviewFragment extends StoreFragmentBase implements DownloadCallback,
        MessageStatusListener, GroupInfoCallback2, StoreStateListener, ConversationListener,
        DeviceUtils.ConnectivityListener {

    /**
     * Every method in this class casts the controller to StickerStoreController, so this must keep
     * returning one.
     */
    public static final int DEFAULT_FLAGS = 0;

    /**
     * The version and the id are read from the fragment arguments in onActivityCreated and passed
     * to every package lookup.
     */
    public String packageVersion;
    public String storeItemId;
    public StickerSearchAdapter adapter;
    public ListRecyclerView recyclerView;
    /**
     * Ids of the recommended items last applied; onGroupInfoReady also accepts events for these
     * ids. The field starts as the immutable empty set.
     */
    public Set<String> relatedItemIds;

    /**
     * Every method in this class casts the controller to StickerStoreController, so this must keep
     * returning one.
     */
    @Override
    public ChatService createController() {
        return new StickerStoreController();
    }

    @Override
    public void onResume() {
        super.onResume();
        StickerStoreController controller = (StickerStoreController) this.controller;
        // Each registration here is undone in onPause, along with the connectivity subscription.
        controller.registerPackageCallback(this);
        controller.setCallback(this);
        controller.registerInstallCallback(this);
        controller.registerRecommendedCallback(this);
        DeviceUtils.subscribeConnectivityEvents(this);

        // Load or refresh store items.
        if (adapter.isEmpty()) {
            StorePackage storePackage = controller.getPackageDetails(storeItemId, packageVersion);
            if (storePackage == null) {
                UiLog.warn(logTag, "loadStoreItems", "Invalid store package. Discard event.");
                // A failed lookup shows the invalid-link dialog. Dismissing that dialog finishes
                // the activity in dispatchDialogAction.
                StoreUtils.showInvalidLink(this);
            } else {
                adapter.setStoreItems(buildItemList(storePackage), true);

                // Load complete data.
                if (!storePackage.isFullPackage) {
                    // A package that is not a full package makes the adapter show its loading-more
                    // state.
                    adapter.setLoadingMore(true);
                }
            }
        } else {
            resolveItems(adapter);
        }
    }

    @Override
    public void onPause() {
        StickerStoreController controller = (StickerStoreController) this.controller;
        controller.unregisterPackageCallback();
        controller.stop();
        controller.unregisterInstallCallback();
        controller.unregisterRecommendedCallback();
        DeviceUtils.unsubscribeConnectivityEvents(this);

        super.onPause();
    }

    @Override
    public void onConnectivityChanged(boolean isWifi, boolean isChatDataEnabled) {
        // Only a Wi-Fi connection triggers a rebuild. Every other change is ignored.
        if (!isWifi) {
            return;
        }
        StorePackage storePackage = ((StickerStoreController) controller).getPackageDetails(storeItemId, packageVersion);
        if (storePackage == null) {
            UiLog.warn(logTag, "onConnectivityChanged", "Invalid store package. Discard event.");
            return;
        }
        // The list is built on the calling thread, and only the adapter update is posted to the UI
        // thread.
        List<Identifiable> newItems = buildItemList(storePackage);
        runOnUiThread(new DispatchRunnable4(this, newItems));
    }

    @Override
    public boolean handleFileRequest(@NonNull String overlayId) {
        // Claims only the sticker preview sheet overlay id, the same one onMessageDelivered shows.
        return "sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_STICKER_PREVIEW".equals(overlayId);
    }

    @Override
    public boolean dispatchDialogAction(@NonNull String dialogId, @NonNull String actionId,
                                        @NonNull BundleParcel bundle) {
        switch (dialogId) {
            case "sg.caltevia.tpg4gvoice.STORE_INVALID_LINK" :
                // Any other action on the invalid-link dialog falls through to the default
                // handling, as do all other dialogs.
                if ("com.calmetra.wmc.dialogs.WMCDialog.DISMISS".equals(actionId)) {
                    getActivity().finish();
                    return true;
                }
                // If we want more actions then use the default implementation.
            default :
                return super.dispatchDialogAction(dialogId, actionId, bundle);
        }
    }

    @Override
    public void onPackageClicked(@NonNull Identifiable identifiable) {
        // Clicks on packages other than the one shown are ignored.
        if (!storeItemId.equals(identifiable.getId())) {
            return;
        }
        runOnUiThread(new DispatchRunnable4(this));
    }

    @Override
    public void onCallStateChanged(boolean success, @NonNull Identifiable identifiable) {
        ListItem listItem = (ListItem) identifiable;
        // Only the recommendation list for this package is applied. Its ids replace relatedItemIds
        // before the refresh is posted, so later group info events for those items are accepted.
        if (!storeItemId.equals(listItem.id)) {
            return;
        }
        updateRelatedIds(listItem.items);
        runOnUiThread(new ConversationRefreshTask(this, listItem, 1));
    }

    @Override
    public void onCallStarted(@NonNull Identifiable identifiable) {
        ListItem listItem = (ListItem) identifiable;
        if (!storeItemId.equals(listItem.id)) {
            return;
        }
        updateRelatedIds(listItem.items);
        runOnUiThread(new ConversationRefreshTask(this, listItem, 0));
    }

    @Override
    public void onItemRemoved(@NonNull Identifiable identifiable) {
    }

    @Override
    public void onDownloadComplete(@NonNull String taskId, @NonNull String path,
                                   @NonNull StorePackage storePackage) {
        // When this package's download completes, the header and details items are rebuilt and the
        // UI update is posted.
        if (!storeItemId.equals(taskId)) {
            return;
        }
        Identifiable identifiable = StickerItemFactory.createPackageItem(storePackage,
                (StickerStoreController) controller);
        ContactItem packageInfo = StickerItemFactory.toStickerPackInfo(storePackage);
        runOnUiThread(new TaskRunnable3(this, identifiable, packageInfo));
    }

    @Override
    public void onGroupInfoReady(@NonNull Identifiable identifiable) {
        // The event is accepted when its id is this package or one of the recommended items.
        if (!storeItemId.equals(identifiable.getId()) && !relatedItemIds.contains(
                identifiable.getId())) {
            return;
        }
        runOnUiThread(new TaskRunnable2(this, identifiable));
    }

    @Override
    public int getPageSize() {
        return -1;
    }

    @Override
    public void onMessageDelivered(@NonNull Sticker sticker) {
        // The overlay id matches handleFileRequest, so the sheet opened here is claimed by this
        // fragment.
        BaseParcelableItem2 overlayData = StickerOverlayPreview.create("sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_STICKER_PREVIEW",
                sticker).build();
        WmcOverlayHelper.showOverlay(this, overlayData);
    }

    @Override
    public void onMessageRead(@NonNull Sticker sticker) {
    }

    /**
     * Create a list with all the items that this fragment will display after completely loading the
     * store package.
     *
     * @param storePackage The store package.
     * @return The list with all items.
     */
    @NonNull
    public final List<Identifiable> buildItemList(@NonNull StorePackage storePackage) {
        List<Identifiable> items = new ArrayList<>();

        // Add the package header item.
        Identifiable identifiable = StickerItemFactory.createPackageItem(storePackage, (StickerStoreController) controller);
        items.add(identifiable);

        // Add the details item.
        ContactItem packageInfo = StickerItemFactory.toStickerPackInfo(storePackage);
        // The factory may return null, in which case the details row is left out.
        if (packageInfo != null) {
            items.add(packageInfo);
        }

        // Add recommended items if available.
        Identifiable recommendedItem = ((StickerStoreController) controller).getRecommendedItem("stickers", storeItemId, 20, false);
        ListItem listItem = (ListItem) recommendedItem;
        // Recommendations are added, and their ids recorded, only when the list has items.
        // Otherwise relatedItemIds keeps its previous value.
        if (!CollectionUtils2.isEmptyCollection(listItem.items)) {
            items.add(recommendedItem);
            updateRelatedIds(listItem.items);
        }

        return items;
    }

    /**
     * Replaces relatedItemIds with a new set of the given items' ids, or clears it when the list
     * is empty.
     */
    public final void updateRelatedIds(List<Identifiable> items) {
        // No items, clear previously added ids.
        if (CollectionUtils2.isEmptyCollection(items)) {
            relatedItemIds.clear();
            return;
        }
        // A fresh set is built instead of adding to the current one, which also works when the
        // current value is the immutable empty set from onActivityCreated.
        HashSet<String> set = new HashSet<>();
        for (Identifiable item : items) {
            set.add(item.getId());
        }
        relatedItemIds = set;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        final Bundle arguments = getArguments();
        storeItemId = arguments.getString("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_STORE_ITEM_ID");
        packageVersion = arguments.getString("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_STORE_PACKAGE_VERSION");
        // Stays empty until a recommendation list is applied through updateRelatedIds.
        relatedItemIds = Collections.emptySet();

        // Prepare view.
        recyclerView = (ListRecyclerView) getView().findViewById(R.id.list);

        // Create adapter and set it.
        adapter = new StickerSearchAdapter(this);
        recyclerView.setAdapter(adapter);

        // Toolbar.
        CustomToolbar toolbar = (CustomToolbar) getView().findViewById(R.id.toolbarActivity);
        toolbar.setTitle(R.string.pref_sticker_store_banner_title);

        // Set the navigation listener.
        ClickDispatcher5 l = new ClickDispatcher5(this);
        toolbar.setBackActionIcon(0);
        toolbar.setNavigationOnClickListener(l);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sticker_preview, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the adapter and dropping the view reference releases the list when the
        // fragment is destroyed.
        recyclerView.setAdapter(null);
        recyclerView = null;
    }
}
