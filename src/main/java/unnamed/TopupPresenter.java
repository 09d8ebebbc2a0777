package unnamed;

/**
 * Base of the store list tabs showing topup items. Loaded items reach it through
 * CallbackRunnable, which fills the adapter, stops the refresh indicator, allows pull-to-refresh
 * only after a successful load and updates the empty views.
 */
public abstract class TopupPresenter<T extends ChatService> extends BaseListFragment<T> {
}
