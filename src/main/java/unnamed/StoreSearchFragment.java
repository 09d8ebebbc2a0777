/*
 * Search list fragment for sticker store packages. loadSearchPage asks the StoreManager catalog
 * for up to 20 results at the given offset. The fragment is registered as the controller's package
 * callback only between onResume and onPause. Downloaded packages arrive through
 * onDownloadComplete, which turns each one into a list item and hands it to the UI thread.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.calmetra.storelib.StoreManager;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Implementation of a search fragment for the store scenario.
 * Searches for packages available in the sticker store.
 */
public class StoreSearchFragment extends SearchableListFragment implements DownloadCallback {

  public static final int START_OFFSET = 0;

  @Override
  public int getPageSize() {
    // Matches the literal limit of 20 passed in loadSearchPage, so the two change together.
    return 20;
  }

  public StoreSearchFragment() {
    logTag = "StoreSearchFragment";
  }

  @Override
  public ChatService createController() {
    return new StickerStoreController();
  }

  @Override
  public int getPageSize2() {
    return DimensionConstants.PADDING_DP_RAW;
  }

  @Override
  public void loadSearchPage(int offset) {
    // The controller must be the StickerStoreController that createController makes.
    StickerStoreController controller = (StickerStoreController) this.controller;
    String keyword = searchQuery;
    Objects.requireNonNull(controller);

    UiLog.debug("StoreController", "searchItems", "searchKeyword = " + keyword + "; offset = " + offset + "; limit = " + 20);

    StoreManager storeManager = StoreManager.getInstance();
    // Before the StoreManager is ready the request is dropped, with no callback.
    if (storeManager.ready) {
      // An empty or null keyword sends an empty package list through notifyPackagesChanged instead
      // of querying the catalog.
      if (TextUtils.isEmpty(keyword)) {
        LogSink.logger.logVerbose("StoreManager", "handleEmptySearch", "Empty search word");
        storeManager.notifyPackagesChanged(keyword, new ArrayList<>());
      } else {
        // Asks the "stickers" catalog with the keyword, limit 20 and the given offset; for
        // example, offset 40 asks for the third page.
        storeManager.requestCatalog("stickers", null, null, keyword, null, 20, offset, 0);
      }
    }
  }

  @Override
  public void initViews() {
    super.initViews();

    adapter = new IndexedListAdapter(this, false, true);
    recyclerView.setAdapter(adapter);
  }

  @Override
  public void onPause() {
    // Unregisters before super.onPause, pairing with the registration after super.onResume.
    StickerStoreController controller = (StickerStoreController) this.controller;
    controller.unregisterPackageCallback();
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    StickerStoreController controller = (StickerStoreController) this.controller;
    controller.registerPackageCallback(this);
  }

  @Override
  public void onDownloadComplete(@NonNull String maybeTo, @NonNull String from, @NonNull StorePackage requestIfSuccess) {
    StickerStoreController controller = (StickerStoreController) this.controller;
    // StickerItemFactory turns the downloaded package into a list item, using the controller.
    final Identifiable item = StickerItemFactory.createPackageItem(requestIfSuccess, controller);

    // The item is built on the calling thread and refreshed in the list on the UI thread.
    runOnUiThread(new TaskRunnable2(this, item));
  }
}
