package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.calmetra.storelib.StoreManager;

import java.util.List;
import java.util.Objects;

/**
 * Store list for stickers. The recommended category is fetched by package id, and every other
 * category goes through the controller.
 */
public class StickersStoreFragment extends StoreListFragment implements ConversationListener, StoreStateListener, DownloadCallback {

  public static final int initialOffset = 0;

  @Override
  public String getCategory() {
    return "stickers";
  }

  @Override
  public int getPageSize() {
    int spanCount = StickerStoreConfig.spanCount;
    // Page size is fixed at 20 whatever the span count. requestPage, fetchItems and refreshData
    // pass the same 20 and must stay in step with it.
    return 20;
  }

  @Override
  public ChatService createController() {
    return new StickerStoreController();
  }

  @Override
  public void bindViews() {
    super.bindViews();

    mAdapter = new IndexedListAdapter(this, "top".equals(mCategory), !"new".equals(mCategory));
    mRecyclerView.setAdapter(mAdapter);
  }

  @Override
  public int getSpanCount() {
    return StickerStoreConfig.spanCount;
  }

  @Override
  public void requestPage(int offset) {
    // Recommended items are requested straight from StoreManager for mItemId, not by category
    // through the controller.
    if ("stickers_recommended".equals(mCategory)) {
      StickerStoreController controller = ((StickerStoreController) mController);
      int spanCount = StickerStoreConfig.spanCount;
      Objects.requireNonNull(controller);
      UiLog.debug("StoreController", "fetchRecommendedItem", "packageId = " + mItemId + "; offset = " + offset + "; limit = 20");
      StoreManager.getInstance().fetchRecommendedItems("stickers", mItemId, offset, 20);
    } else {
      getPageSize();
      mController.sendMessage("stickers", mCategory, offset, 20);
    }
  }

  @Override
  public List<Identifiable> fetchItems() {
    if ("stickers_recommended".equals(mCategory)) {
      StickerStoreController controller = ((StickerStoreController) mController);
      int spanCount = StickerStoreConfig.spanCount;
      ListItem item = (ListItem) controller.getRecommendedItem("stickers", mItemId, 20, false);
      return withBanner(item.items);
    } else {
      return super.fetchItems();
    }
  }

  @Override
  public void refreshData() {
    if ("stickers_recommended".equals(mCategory)) {
      StickerStoreController controller = ((StickerStoreController) mController);
      int spanCount = StickerStoreConfig.spanCount;
      controller.getRecommendedItem("stickers", mItemId, 20, true);
    } else {
      // The "new" category clears user state on every refresh as well as on creation.
      if ("new".equals(mCategory)) {
        StoreManager.getInstance().clearUserState();
      }
      int spanCount = StickerStoreConfig.spanCount;
      mController.loadMessages("stickers", mCategory, 20, true);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if ("new".equals(mCategory)) {
      StoreManager.getInstance().clearUserState();
    }
  }

  @Override
  public void onPause() {
    ((StickerStoreController) mController).unregisterRecommendedCallback();
    ((StickerStoreController) mController).unregisterInstallCallback();
    ((StickerStoreController) mController).unregisterPackageCallback();
    super.onPause();
  }

  @Override
  public void onResume() {
    ((StickerStoreController) mController).registerPackageCallback(this);
    ((StickerStoreController) mController).registerRecommendedCallback(this);
    ((StickerStoreController) mController).registerInstallCallback(this);
    super.onResume();
  }

  @Override
  public void onDownloadComplete(String packageId, String category, StorePackage resource) {
    final Identifiable item = StickerItemFactory.createPackageItem(resource, ((StickerStoreController) mController));
    // Results are applied through runOnUiThread.
    runOnUiThread(new DispatchTask(this, item, 0));
  }

  @Override
  public void onCallStateChanged(final boolean groupPolicyChanged, @NonNull Identifiable callSession) {
    // Updates for other items are ignored. The session must be a ListItem, or the cast throws.
    if (mItemId != null && mItemId.equals(((ListItem) callSession).id)) {
      List<Identifiable> items = withBanner(((ListItem) callSession).items);
      runOnUiThread(new CallbackRunnable(this, items, groupPolicyChanged));
    }
  }

  @Override
  public void onCallStarted(@NonNull Identifiable callSession) {
    if (mItemId != null && mItemId.equals(((ListItem) callSession).id)) {
      runOnUiThread(new DispatchTask(this, callSession, 1));
    }
  }

  @Override
  public void onItemsInvalidated(@NonNull Identifiable callSession) {
    runOnUiThread(new UiTaskRunnable2(this));
  }

  @Override
  public void onItemChanged(@NonNull Identifiable membership) {}
}
