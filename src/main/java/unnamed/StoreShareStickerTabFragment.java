/*
 * One tab of a sticker sharing screen that shows a single store package. onActivityCreated reads
 * the package id from the arguments and asks the StickerStoreController for the cached version and
 * the package details. It then fills an OfferListAdapter with the one item that buildStickerItems
 * builds. The fragment registers with the controller on resume and unregisters on pause. Download
 * or group-info events for the same package rebuild that item and post it to the UI thread,
 * sticker taps go to the parent StickerShareFragment, and app guide overlays are anchored on the
 * first grid cell.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

public class StoreShareStickerTabFragment extends StoreFragmentBase implements DownloadCallback, MessageStatusListener, GroupInfoCallback2, AppGuideCallback, TabToolbarHost, StoreStateListener {
    public AppGuideController fragmentHelper;
    public ListRecyclerView listView;
    /**
     * True once the package's share-until date is set and has passed; updatePackageExpiry sets it.
     */
    public boolean packageExpired;
    /**
     * storeItemId is the package id from the arguments and also serves as the tab tag.
     * storeItemType is the version the controller has cached for that id, and every lookup uses it
     * together with the id.
     */
    public String storeItemId, storeItemType;
    public OfferListAdapter adapter;
    /**
     * If this is set before onActivityCreated runs, it is copied into the adapter's colour scheme.
     */
    public ChatTheme itemDecoration;
    /**
     * True when the package is listed as pack info instead of a full package item.
     */
    public boolean useCompactLayout;

    @Override
    public StickerStoreController createController() {
        return new StickerStoreController();
    }

    @NonNull
    @Override
    public String getTabTag() {
        return this.storeItemId;
    }

    @Override
    @NonNull
    public ImageActionListener getImageActionListener() {
        return this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View v = getView();
        fragmentHelper = new AppGuideController(this, v);
        // getArguments must not be null here, because a tab created without arguments throws
        // NullPointerException.
        Bundle arg = getArguments();
        this.storeItemId = arg.getString("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_STORE_ITEM_ID");
        this.storeItemType = ((StickerStoreController) this.controller).getCachedVersion(storeItemId);

        this.listView = v.findViewById(R.id.stickers_grid);
        // If the controller has no details, the method returns before any items are set, so the
        // list stays empty.
        StorePackage packageData = ((StickerStoreController) this.controller).getPackageDetails(storeItemId, storeItemType);
        // Must run after storeItemId and storeItemType are set, because it looks the package up by
        // those two values.
        updatePackageExpiry();

        this.adapter = new OfferListAdapter(this);
        this.listView.setAdapter(adapter);
        this.listView.setNestedScrollingEnabled(false);

        // Partial package details switch the adapter into its loading-more state.
        if (packageData != null && !packageData.isFullPackage) {
            adapter.setLoadingMore(true);
        }

        if (itemDecoration != null) {
            adapter.colorScheme = itemDecoration;
        }

        if (packageData == null) {
            return;
        }

        List<Identifiable> offers = buildStickerItems(packageData);
        adapter.setStoreItems(offers);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_sticker_tab_share_multiple, container, false);
    }

    @Override
    public void onDestroy() {
        if (this.fragmentHelper != null) {
            this.fragmentHelper.destroy();
        }

        if (this.listView != null) {
            this.listView.setAdapter(null);
            this.listView = null;
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        ((StickerStoreController) this.controller).unregisterPackageCallback();
        ((StickerStoreController) this.controller).stop();
        ((StickerStoreController) this.controller).unregisterInstallCallback();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        ((StickerStoreController) this.controller).registerPackageCallback(this);
        ((StickerStoreController) this.controller).setCallback(this);
        ((StickerStoreController) this.controller).registerInstallCallback(this);

        if (StoreUtils.canHandleParent(this)) {
            fragmentHelper.resume();
        }
    }

    @Override
    public void onSetupToolbar() {
        // Dismisses any overlay with this tab's guide id, the same id that getOverlayId returns.
        WmcOverlayHelper.dismissOverlays(this, "sg.caltevia.tpg4gvoice.OVERLAY_ID_APP_GUIDE_STORE_SHARE_STICKER_TAB");
    }

    @Override
    public int getPageSize() {
        return -1;
    }

    @Override
    public void setToolbar(@Nullable CustomToolbar toolbar) {
        // do nothing
    }

    @Override
    public void onReleaseToolbar() {
        if (StoreUtils.canHandleParent(this)) {
            fragmentHelper.resume();
        }
    }

    @Override
    public void onDownloadComplete(@NonNull String packageName, @NonNull String version, @NonNull StorePackage stickerItem) {
        // Ignores events for other packages or other versions. The version is compared with the
        // cached version read in onActivityCreated.
        if (storeItemId.equals(packageName) && storeItemType.equals(version)) {
            StorePackage item = ((StickerStoreController) this.controller).getPackageDetails(packageName, storeItemType);
            List<Identifiable> offers = buildStickerItems(item);
            // The items are built on the calling thread, and only the adapter update is posted to
            // the UI thread.
            runOnUiThread(new ListUpdateTask(this, offers, 0));
        }
    }

    @Override
    public void onGroupInfoReady(@NonNull Identifiable storeItem) {
        // Only the id is checked here, whereas onDownloadComplete also checks the version.
        if (!storeItemId.equals(storeItem.getId())) {
            return;
        }

        StickerStoreController controller = (StickerStoreController) this.controller;
        StorePackage item = controller.getPackageDetails(storeItem.getId(), storeItemType);
        List<Identifiable> offers = buildStickerItems(item);

        runOnUiThread(new ListUpdateTask(this, offers, 1));
    }

    @Override
    public void onItemRemoved(@NonNull Identifiable storeItem) {
        // no-op
    }

    @Override
    public void onPackageClicked(@NonNull Identifiable item) {
        runOnUiThread(new TaskRunnable5(this));
    }

    @Override
    public void onMessageDelivered(@NonNull Sticker file) {
        StickerShareFragment fragment = getShareTabFragment();
        fragment.selectedSticker = file;
        fragment.showStickerPreview(file);
    }

    @Override
    public void onMessageRead(@NonNull Sticker file) {
        // With the feature flag on, a read sticker is previewed and selected as in
        // onMessageDelivered. Otherwise it is passed straight to onStickerChosen.
        if (SettingsFlags.isFeatureEnabled()) {
            StickerShareFragment fragment = getShareTabFragment();
            fragment.selectedSticker = file;
            fragment.showStickerPreview(file);
            return;
        }

        StickerShareFragment fragment = getShareTabFragment();
        fragment.onStickerChosen(file);
    }

    public void updatePackageExpiry() {
        if (this.controller == null) {
            return;
        }

        StickerStoreController storeController = (StickerStoreController) this.controller;
        StorePackage storePackage = storeController.getPackageDetails(storeItemId, storeItemType);

        if (storePackage == null) {
            UiLog.error(logTag, "updateStorePackageExpired", "Invalid store package. Discard event.");
            return;
        }

        // Mark as expired
        Date expiryDate = storePackage.shareUntilDate;
        // Example: a share-until time 1 ms in the past, or exactly now, marks the package expired,
        // and a null date never does.
        packageExpired = expiryDate != null && System.currentTimeMillis() >= expiryDate.getTime();
    }

    public final List<Identifiable> buildStickerItems(StorePackage stickerItem) {
        List<Identifiable> offers = new ArrayList<>();

        StickerStoreController storeController = (StickerStoreController) this.controller;
        // stickerItem must not be null, because its packageId is read first. The mapped category
        // picks the item: below 4 gives the full package item and 4 or above gives the compact
        // pack info, and useCompactLayout records which one was built.
        int installState = storeController.getPackageState(stickerItem.packageId);
        int updateStatusScheme = StoreItemsUtils.mapStatusToCategory(installState);

        if (updateStatusScheme < 4) {
            Identifiable item = StickerItemFactory.createPackageItem(stickerItem, (StickerStoreController) this.controller);
            offers.add(item);
            this.useCompactLayout = false;
        } else {
            Identifiable item = StickerItemFactory.toStickerPackInfo(stickerItem);
            offers.add(item);
            this.useCompactLayout = true;
        }

        // The list always holds exactly one item.
        return offers;
    }

    @NonNull
    public final StickerShareFragment getShareTabFragment() {
        Fragment parent = getParentFragment();
        // Throws unless the direct parent is a StickerShareFragment, so this tab can only be
        // hosted there.
        if (!(parent instanceof StickerShareFragment)) {
            throw new IllegalArgumentException("Parent fragment needs to be always an instance of StoreShareTabNavFragment");
        }
        return (StickerShareFragment) parent;
    }

    @NonNull
    @Override
    public String getOverlayId() {
        return "sg.caltevia.tpg4gvoice.OVERLAY_ID_APP_GUIDE_STORE_SHARE_STICKER_TAB";
    }

    @NonNull
    @Override
    public List<AppGuideType> getAppGuides() {
        // Needs listView, which onDestroy sets to null, and needs its adapter to be an
        // OfferListAdapter.
        OfferListAdapter adapter = (OfferListAdapter) this.listView.getAdapter();

        if (adapter.getItemCount() == 0 || adapter.items.isEmpty()) {
            return new ArrayList<>(0);
        }

        List<AppGuideType> types = new ArrayList<>();
        Identifiable storeItem = (Identifiable) adapter.items.get(0);
        // Guides are offered only when the first item has type 6. The feature flag chooses the
        // tap-to-preview guide over the share guide.
        if (storeItem.getType() != 6) {
            return types;
        } else if (SettingsFlags.isFeatureEnabled()) {
            types.add(AppGuideType.STORE_TAP_TO_PREVIEW_STICKER);
        } else {
            types.add(AppGuideType.STORE_SHARE_STICKER);
        }
        return types;
    }

    @Override
    public boolean handleFileRequest(@NonNull String overlayId) {
        // Accepts only requests for this tab's guide overlay id.
        return "sg.caltevia.tpg4gvoice.OVERLAY_ID_APP_GUIDE_STORE_SHARE_STICKER_TAB".equals(overlayId);
    }

    @Override
    public View getAppGuideView(AppGuideType w) {
        // Switches on the ordinal, so only the enum constants at ordinals 7 and 8 get an anchor
        // view. Reordering AppGuideType would change which guides match.
        switch (w.ordinal()) {
            case 7:
            case 8:
                break;

            default:
                return null;
        }

        if (!CompatUtils.isFragmentAlive(this)) {
            return null;
        }

        // The anchor is the first cell of the nested grid in the first row. A missing holder, a
        // holder of another type, an empty grid or an absent child each give null.
        RecyclerView.ViewHolder holder = this.listView.findViewHolderForAdapterPosition(0);

        if (!(holder instanceof OfferListAdapter.NestedGridViewHolder)) {
            return null;
        }

        OfferListAdapter.NestedGridViewHolder sectionHolder = (OfferListAdapter.NestedGridViewHolder) holder;

        if (sectionHolder.gridView.getItemCount() == 0) {
            return null;
        }

        View child = sectionHolder.gridView.getChildAt(0);
        return child == null ? null : child;
    }
}
