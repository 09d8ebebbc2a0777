package unnamed;

import java.util.List;

/**
 * Base of the store list tab showing data items. Loaded items reach it through CallbackRunnable,
 * which hands them to {@link #applyStoreItems}.
 */
public abstract class DataPresenter<T extends ChatService> extends BaseListFragment<T> {

    /**
     * Fills the adapter with the loaded items (through updateItems when the adapter does not take
     * them as they are), stops the refresh indicator, allows pull-to-refresh only after a
     * successful load and updates the empty views.
     */
    @SuppressWarnings("unchecked")
    public static void applyStoreItems(DataPresenter<?> presenter, List items, boolean success) {
        List<Identifiable> storeItems = (List<Identifiable>) items;
        if (!presenter.adapter.setStoreItems(storeItems, success)) {
            presenter.updateItems(presenter.adapter, storeItems);
        }
        presenter.refreshLayout.setRefreshing(false);
        presenter.refreshLayout.setEnabled(success);
        presenter.updateEmptyViews(success);
    }
}
