/*
 * A list fragment base that ties a toolbar and a controller's conversation list together. Loaded
 * items come in through onItemsLoaded and are handed to the UI thread. hasContent instead reads
 * whatever conversations the controller returns right away and fills the adapter directly. On
 * resume the fragment sets itself as the controller's filter, and on pause the controller's
 * history is cleared, so these two calls bracket each visible period.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import java.util.List;

import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

public abstract class BaseToolbarFragment<T extends ChatService> extends BaseListFragment<T>
        implements TabToolbarHost, Toolbar.OnMenuItemClickListener, ItemsLoadedCallback {
    
    public static final int NO_ID = 0;
    
    /**
     * Filled by bindViews, which onActivityCreated calls; it stays null before that.
     */
    public CustomToolbar toolbar;

    @Override
    public void onItemsLoaded(boolean result, @NonNull final List<Identifiable> items, int extra) {
        // The result and items are wrapped in a CallbackRunnable and run on the UI thread, because
        // Android views and adapters must be touched there.
        runOnUiThread(new CallbackRunnable(this, items, result));
    }

    @Override
    public boolean hasContent(boolean hasSystemFeature) {
        // Unlike onRefresh, which passes true, this call passes false. A null result leaves the
        // adapter untouched and makes the method return false.
        List<Identifiable> items = controller.getConversations(false);
        if (items != null) {
            adapter.setStoreItems(items);
            updateEmptyViews(true);
            return true;
        }
        return false;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        toolbar = StoreUtils.findToolbar(this);
    }

    @Override
    public void onSetupToolbar() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
    }

    @Override
    public void onPause() {
        controller.clearHistory();
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // Without a connection, no fetch is started and the empty state is shown at once.
        if (!controller.isConnected()) {
            UiLog.error(logTag, "onRefresh", "Store is not available.");
            showEmptyState();
            return;
        }
        controller.getConversations(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        controller.setFilter(this);
    }
}
