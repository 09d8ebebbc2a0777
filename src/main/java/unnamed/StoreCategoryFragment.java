/*
 * Shows the sticker store packages of one category, under one label, as a paged list with its own
 * toolbar. newInstance stores the category id, name and label as arguments, and bindViews sets up
 * the adapter and the toolbar. onResume registers the controller with StoreManager's category
 * listeners and with the install and package callbacks; onPause undoes each of these. loadItems
 * reads the catalog cache or asks the server for the first 20 packages, and onItemsLoaded(int)
 * asks for the next page. handleItems takes the category title from the matching package.
 */
package unnamed;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmetra.storelib.StoreManager;

import java.util.List;

import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

public class StoreCategoryFragment extends StoreListFragment2<ChatService>
        implements
        TabToolbarHost,
        StoreStateListener,
        DownloadCallback,
        ItemsLoadedCallback {
    public static final int INITIAL_INDEX = 0;

    public CustomToolbar toolbar;

    @NonNull
    public static StoreCategoryFragment newInstance(
            @NonNull String categoryPublicId, @NonNull String categoryName, String storeLabel) {
        StoreCategoryFragment fragment = new StoreCategoryFragment();
        // The capacity of 3 matches the three extras stored below.
        Bundle args = new Bundle(3);
        args.putString("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_STORE_CATEGORY_PUBLIC_ID", categoryPublicId);
        args.putString("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_STORE_CATEGORY_NAME", categoryName);
        args.putString("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_STORE_LABEL", storeLabel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        toolbar = StoreUtils.findToolbar(this);
        // The top label turns prices on, and every label except new shows dates.
        boolean showPrices = "top".equals(storeLabel);
        boolean showDates = !"new".equals(storeLabel);
        IndexedListAdapter listAdapter = new IndexedListAdapter(this, showPrices, showDates);
        adapter = listAdapter;
        recyclerView.setAdapter(listAdapter);
        // The toolbar is set up here only when StoreUtils says this fragment can handle its
        // parent; otherwise it is left to onReleaseToolbar.
        if (StoreUtils.canHandleParent(this)) {
            setToolbar(toolbar);
        }
    }

    @NonNull
    @Override
    public ChatService createController() {
        return new StickerStoreController();
    }

    @Override
    public int getPageSize() {
        // 20 is also written out as the limit in loadItems and onItemsLoaded(int), so change all three
        // together.
        return 20;
    }

    @Override
    public int getPageSize4() {
        return DimensionConstants.PADDING_DP_RAW;
    }

    @NonNull
    @Override
    public String getTabTag() {
        // Any label other than top maps to the newest tab tag.
        return "top".equals(storeLabel)
                ? "sg.caltevia.tpg4gvoiceSTORE_CATEGORIES_TOP_TAB_TAG"
                : "sg.caltevia.tpg4gvoiceSTORE_CATEGORIES_NEWEST_TAB_TAG";
    }

    @Override
    public void onSetupToolbar() {
    }

    @Override
    public void setToolbar(@Nullable CustomToolbar toolbar) {
        // A null toolbar is logged, and nothing else is changed.
        if (toolbar == null) {
            UiLog.error(logTag, "setupTabToolbar", "Invalid toolbar!");
            return;
        }

        toolbar.setTitle(categoryName);
        toolbar.inflateMenu(R.menu.menu_store);
        // Menu clicks come back to onMenuItemClick, while the navigation click goes to
        // ClickHandler4, which wraps this fragment.
        toolbar.setOnMenuItemClickListener(this);
        ClickHandler4 clickHandler = new ClickHandler4(this);
        toolbar.setBackActionIcon(0);
        toolbar.setNavigationOnClickListener(clickHandler);
    }

    @Override
    public void onReleaseToolbar() {
        setToolbar(toolbar);
    }

    @Override
    public void onResume() {
        ((StickerStoreController) controller).setFilter(this);
        StickerStoreController storeController = (StickerStoreController) controller;
        // The category callback and the listener registration are set under the controller's
        // category lock. The contains check keeps a repeated resume from adding the controller
        // twice.
        synchronized (storeController.categoryLock) {
            storeController.categoryCallback = this;
            StoreManager storeManager = StoreManager.getInstance();
            if (!storeManager.categoryListeners.contains(storeController)) {
                storeManager.categoryListeners.add(storeController);
            }
        }
        ((StickerStoreController) controller).registerInstallCallback(this);
        ((StickerStoreController) controller).registerPackageCallback(this);
        super.onResume();
        // The controller's current items, fetched with false, go to handleItems so that the title
        // can be updated.
        handleItems(((StickerStoreController) controller).getConversations(false));
    }

    @Override
    public void onPause() {
        ((StickerStoreController) controller).clearHistory();
        StickerStoreController storeController = (StickerStoreController) controller;
        // Mirrors onResume under the same lock. The callback is cleared so the controller no
        // longer points at the paused fragment.
        synchronized (storeController.categoryLock) {
            StoreManager storeManager = StoreManager.getInstance();
            if (storeManager.categoryListeners.contains(storeController)) {
                storeManager.categoryListeners.remove(storeController);
            }
            storeController.categoryCallback = null;
        }
        ((StickerStoreController) controller).unregisterInstallCallback();
        ((StickerStoreController) controller).unregisterPackageCallback();
        super.onPause();
    }

    @Override
    public List<Identifiable> loadItems(boolean forceRefresh) {
        StickerStoreController storeController = (StickerStoreController) controller;
        String label = storeLabel;
        String category = categoryName;
        UiLog.debug("StoreController", "getItemsFromCategory",
                "category = " + category + "; label = " + label + "; limit = 20; forceRefresh = " + forceRefresh);
        List<Identifiable> items = null;
        // A forced refresh clears this category's cached list, but only when the store is ready.
        // It then always requests offset 0 from the server and returns null.
        if (forceRefresh) {
            UiLog.debug("StoreController", "getItemsFromCategory",
                    "forcRefresh = true. clearing packages from category and requesting server");
            StoreManager storeManager = StoreManager.getInstance();
            if (storeManager.ready) {
                storeManager.catalogCache.clearListPackages("stickers", label, null, category);
            }
            StoreManager.getInstance().requestCatalogByCategory("stickers", category, label, 0, 20);
        } else {
            UiLog.debug("StoreController", "getItemsFromCategory",
                    "forceRefresh = false, checking if there are cached packages");
            StoreManager storeManager = StoreManager.getInstance();
            List<StorePackage> cachedPackages;
            // A store that is not ready is treated the same as an empty cache.
            if (!storeManager.ready) {
                cachedPackages = null;
            } else {
                cachedPackages = storeManager.catalogCache.getListPackages("stickers", label, null, category, 20);
            }
            // On a cache miss the server is asked for offset 0 and null is returned; on a hit,
            // StickerItemFactory turns the cached packages into list items.
            if (cachedPackages == null) {
                UiLog.debug("StoreController", "getItemsFromCategory", "no cached packages, request server");
                StoreManager.getInstance().requestCatalogByCategory("stickers", category, label, 0, 20);
            } else {
                items = StickerItemFactory.createPackageItems(cachedPackages, storeController);
            }
        }
        return items;
    }

    @Override
    public void onItemsLoaded(int storeOffset) {
        UiLog.debug("StoreController", "fetchItemsFromCategory",
                StringConcat.concat(new StringBuilder().append("category = ").append(categoryName)
                        .append("; label = ").append(storeLabel).append("; offset = "), storeOffset, "; limit = ", 20));
        // Example: a storeOffset of 40 requests 20 packages starting at 40 for this category and
        // label.
        StoreManager.getInstance().requestCatalogByCategory("stickers", categoryName, storeLabel, storeOffset, 20);
    }

    @Override
    public void onItemsLoaded(boolean fromCache, @NonNull List<Identifiable> items, int storeOffset) {
        handleItems(items);
    }

    @Override
    public void onItemRemoved(@NonNull Identifiable entry) {
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // A click that arrives after the fragment is no longer alive is logged and reported as not
        // handled.
        if (!CompatUtils.isFragmentAlive(this)) {
            UiLog.error(logTag, "onMenuItemClick", "Discarded. view not available anymore");
            return false;
        }

        switch (item.getItemId()) {
            // Only the store action is handled; it opens the store through the shared helper's
            // intent.
            case R.id.action_store:
                startActivity(SharedHelperHolder.getHelper().createStoreIntent(getContext()));
                return true;
            default:
                break;
        }

        return false;
    }

    @Override
    public void onDownloadComplete(@NonNull String id, @NonNull String version, @NonNull StorePackage item) {
        // The package item is built on the calling thread and then handed to the UI thread inside
        // TaskRunnable2.
        final Identifiable packageItem = StickerItemFactory.createPackageItem(item, (StickerStoreController) controller);
        runOnUiThread(new TaskRunnable2(this, packageItem));
    }

    @Override
    public void onPackageClicked(@NonNull Identifiable item) {
        // The click is passed to the UI thread through TaskRunnable5; the clicked item itself is
        // not passed on.
        runOnUiThread(new TaskRunnable5(this));
    }

    /**
     * Every item must be a ChatbotCategoryEntry, or the cast throws. The first package whose id
     * equals categoryPublicId supplies the title, then the UI is refreshed.
     */
    public final void handleItems(@NonNull List<Identifiable> packages) {
        // An empty list changes nothing.
        if (CollectionUtils2.isEmptyCollection(packages)) {
            return;
        }

        for (Identifiable item : packages) {
            ChatbotCategoryEntry packageItem = (ChatbotCategoryEntry) item;
            String publicId = packageItem.id;

            if (categoryPublicId.equals(publicId)) {
                categoryName = packageItem.name;
                // Only the first match is used, and the title refresh runs on the UI thread
                // through ActionRunnable3.
                runOnUiThread(new ActionRunnable3(this));
                break;
            }
        }
    }
}
