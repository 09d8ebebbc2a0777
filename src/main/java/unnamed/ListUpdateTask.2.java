package unnamed;

import java.util.List;

/**
 * Applies a list of store items to the fragment from a Runnable, so the update can be posted to
 * run later.
 */
public final class ListUpdateTask implements Runnable {
    public final int type;
    public final SearchableListFragment fragment;
    public final List items;

    @Override // java.lang.Runnable
    public final void run() {
        // Type 0 appends items and then clears the search state; every other type replaces the
        // whole list.
        switch (this.type) {
            case 0:
                SearchableListFragment searchableListFragment = this.fragment;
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
                SearchableListFragment searchableListFragment2 = this.fragment;
                List list2 = this.items;
                searchableListFragment2.searchContainer.setVisibility(8);
                searchableListFragment2.adapter.setStoreItems(list2, false);
                searchableListFragment2.updateNoResultsVisibility();
                return;
        }
    }

    public ListUpdateTask(SearchableListFragment searchableListFragment, List list, int i) {
        this.type = i;
        this.fragment = searchableListFragment;
        this.items = list;
    }
}
