package unnamed;

import java.util.List;

/**
 * Applies a list of store items to a fragment from a Runnable, so the update can be posted to run
 * later: a share tab's offers (kind 0) or a search list's results (kind 1).
 */
public final class ListUpdateTask implements Runnable {
   public final int kind;
   public final int mode;
   public final Object owner;
   public final List items;

   @Override
   public final void run() {
      if (kind == 1) {
         runSearchUpdate();
         return;
      }
      // Both branches run the same steps, so mode has no effect on behaviour.
      switch(this.mode) {
         case 0: {
            StoreShareStickerTabFragment fragment = (StoreShareStickerTabFragment) this.owner;
            List list = this.items;
            // Loading is cleared even when nothing changes. updateItems runs only when the adapter
            // does not take the list as its new items.
            fragment.adapter.setLoadingMore(false);
            if(!fragment.adapter.setStoreItems(list)) {
               fragment.updateItems(fragment.adapter, list);
            }
            return;
         }
         default: {
            StoreShareStickerTabFragment fragment = (StoreShareStickerTabFragment) this.owner;
            List list = this.items;
            fragment.adapter.setLoadingMore(false);
            if(!fragment.adapter.setStoreItems(list)) {
               fragment.updateItems(fragment.adapter, list);
            }
            return;
         }
      }
   }

   private void runSearchUpdate() {
      // Type 0 appends items and then clears the search state; every other type replaces the
      // whole list.
      switch (this.mode) {
         case 0:
            SearchableListFragment searchableListFragment = (SearchableListFragment) this.owner;
            List list = this.items;
            // 8 is View.GONE, so the search container takes no layout space.
            searchableListFragment.searchContainer.setVisibility(8);
            // Loading-more is switched off before the new page is appended.
            searchableListFragment.adapter.setLoadingMore(false);
            searchableListFragment.adapter.addStoreItems(list);
            searchableListFragment.updateNoResultsVisibility();
            searchableListFragment.onSearchCleared();
            return;
         default:
            SearchableListFragment searchableListFragment2 = (SearchableListFragment) this.owner;
            List list2 = this.items;
            searchableListFragment2.searchContainer.setVisibility(8);
            searchableListFragment2.adapter.setStoreItems(list2, false);
            searchableListFragment2.updateNoResultsVisibility();
            return;
      }
   }

   public ListUpdateTask(StoreShareStickerTabFragment owner, List items, int mode) {
      this.kind = 0;
      this.mode = mode;
      this.owner = owner;
      this.items = items;
   }

   public ListUpdateTask(SearchableListFragment searchableListFragment, List list, int i) {
      this.kind = 1;
      this.mode = i;
      this.owner = searchableListFragment;
      this.items = list;
   }
}
