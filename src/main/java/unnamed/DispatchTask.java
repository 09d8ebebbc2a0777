/*
 * Runnable that acts on a store fragment's list adapter. Mode 0 refreshes the row for the target
 * in the fragment's recycler view. Any other mode ends the loading-more state and appends the
 * target's items to the adapter.
 */
package unnamed;

public final class DispatchTask implements Runnable {
    public final int mode;
    public final StickersStoreFragment owner;
    public final Identifiable target;

    public DispatchTask(StickersStoreFragment baseListFragment, Identifiable listItem, int i) {
        this.mode = i;
        this.owner = baseListFragment;
        this.target = listItem;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                BaseListFragment baseListFragment = this.owner;
                baseListFragment.adapter.refreshVisibleItem(baseListFragment.recyclerView, this.target);
                return;
            // Any non-zero mode takes this branch, and the target must then be a ListItem or the
            // cast throws ClassCastException.
            default:
                BaseListFragment baseListFragment2 = this.owner;
                baseListFragment2.adapter.setLoadingMore(false);
                baseListFragment2.adapter.addStoreItems(((ListItem) this.target).items);
                return;
        }
    }
}
