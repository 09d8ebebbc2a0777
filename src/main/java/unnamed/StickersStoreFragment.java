/*
 * Store list screen for the "stickers" category. The label "stickers_recommended" switches paging,
 * item fetching and refresh to the recommended catalog keyed by itemId; other labels go through
 * the controller by category and label. The fragment registers itself with the
 * StickerStoreController for package, recommended and install callbacks only between onResume and
 * onPause. Each callback moves its result onto the UI thread through a small runnable.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.calmetra.storelib.StoreManager;

import java.util.List;
import java.util.Objects;

public class StickersStoreFragment extends StoreListFragment implements ConversationListener, StoreStateListener, DownloadCallback {

  public static final int initialOffset = 0;

  @Override
  public String getCategory() {
    return "stickers";
  }

  @Override
  public int getPageSize() {
    int spanCount = DimensionConstants.PADDING_DP_RAW;
    // The size is fixed at 20. requestPage, fetchItems and refreshData pass the literal 20 instead
    // of the value returned here, so a change here must be copied to those calls.
    return 20;
  }

  @Override
  public ChatService createController() {
    return new StickerStoreController();
  }

  @Override
  public void bindViews() {
    super.bindViews();

    // The first adapter flag is true only for the "top" label; the second is false only for "new".
    adapter = new IndexedListAdapter(this, "top".equals(storeLabel), !"new".equals(storeLabel));
    recyclerView.setAdapter(adapter);
  }

  @Override
  public int getSpanCount() {
    return DimensionConstants.PADDING_DP_RAW;
  }

  @Override
  public void requestPage(int offset) {
    // Recommended items are requested straight from StoreManager for itemId, not by category
    // through the controller.
    if ("stickers_recommended".equals(storeLabel)) {
      StickerStoreController controller = ((StickerStoreController) this.controller);
      int spanCount = DimensionConstants.PADDING_DP_RAW;
      Objects.requireNonNull(controller);
      UiLog.debug("StoreController", "fetchRecommendedItem", "packageId = " + itemId + "; offset = " + offset + "; limit = 20");
      // Recommended pages go to StoreManager directly, with this offset and a limit of 20.
      StoreManager.getInstance().requestRecommendedCatalog("stickers", itemId, offset, 20);
    } else {
      getPageSize();
      // Every other label pages through the controller with the category, label, offset and limit
      // 20.
      controller.sendMessage("stickers", storeLabel, offset, 20);
    }
  }

  @Override
  public List<Identifiable> fetchItems() {
    if ("stickers_recommended".equals(storeLabel)) {
      StickerStoreController controller = ((StickerStoreController) this.controller);
      int spanCount = DimensionConstants.PADDING_DP_RAW;
      // Same lookup as in refreshData but with false as the last argument. The result must be a
      // ListItem for the cast to succeed.
      ListItem item = (ListItem) controller.getRecommendedItem("stickers", itemId, 20, false);
      return withBanner(item.items);
    } else {
      return super.fetchItems();
    }
  }

  @Override
  public void refreshData() {
    if ("stickers_recommended".equals(storeLabel)) {
      StickerStoreController controller = ((StickerStoreController) this.controller);
      int spanCount = DimensionConstants.PADDING_DP_RAW;
      controller.getRecommendedItem("stickers", itemId, 20, true);
    } else {
      // The "new" label clears the StoreManager user state before reloading, as onActivityCreated
      // also does.
      if ("new".equals(storeLabel)) {
        StoreManager.getInstance().clearUserState();
      }
      int spanCount = DimensionConstants.PADDING_DP_RAW;
      controller.loadMessages("stickers", storeLabel, 20, true);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if ("new".equals(storeLabel)) {
      StoreManager.getInstance().clearUserState();
    }
  }

  /**
   * Unregisters all three callbacks before super.onPause, matching the three that onResume
   * registers.
   */
  @Override
  public void onPause() {
    ((StickerStoreController) controller).unregisterRecommendedCallback();
    ((StickerStoreController) controller).unregisterInstallCallback();
    ((StickerStoreController) controller).unregisterPackageCallback();
    super.onPause();
  }

  @Override
  public void onResume() {
    ((StickerStoreController) controller).registerPackageCallback(this);
    ((StickerStoreController) controller).registerRecommendedCallback(this);
    ((StickerStoreController) controller).registerInstallCallback(this);
    super.onResume();
  }

  @Override
  public void onDownloadComplete(String packageId, String category, StorePackage resource) {
    final Identifiable item = StickerItemFactory.createPackageItem(resource, ((StickerStoreController) controller));
    runOnUiThread(new DispatchTask(this, item, 0));
  }

  @Override
  public void onCallStateChanged(final boolean groupPolicyChanged, @NonNull Identifiable callSession) {
    // Only updates whose ListItem id equals itemId are applied. A null itemId ignores every
    // update, and a session that is not a ListItem throws ClassCastException.
    if (itemId != null && itemId.equals(((ListItem) callSession).id)) {
      List<Identifiable> items = withBanner(((ListItem) callSession).items);
      runOnUiThread(new CallbackRunnable(this, items, groupPolicyChanged));
    }
  }

  @Override
  public void onCallStarted(@NonNull Identifiable callSession) {
    if (itemId != null && itemId.equals(((ListItem) callSession).id)) {
      // Same id filter as onCallStateChanged, and the session is handed on as is.
      runOnUiThread(new DispatchTask(this, callSession, 1));
    }
  }

  @Override
  public void onPackageClicked(@NonNull Identifiable callSession) {
    runOnUiThread(new UiTaskRunnable2(this));
  }

  @Override
  public void onItemRemoved(@NonNull Identifiable membership) {}
}
