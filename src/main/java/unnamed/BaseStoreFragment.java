/*
 * Shows a store list whose items come either from the controller's pending messages or from a
 * status request for this fragment's catalog. Results of a request come back through
 * onCatalogUpdated, which hands them to a runnable on the UI thread. Each resume registers the
 * fragment as the controller's thread listener and callback, and each pause flushes and then stops
 * the controller. Subclasses supply the catalog id that each request carries.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import java.util.List;

import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

public abstract class BaseStoreFragment<T extends ChatService> extends BaseListFragment<T> implements TabToolbarHost, Toolbar.OnMenuItemClickListener, ThreadListener, GroupInfoCallback2 {

    public static final int NO_FLAGS = 0;

    public CustomToolbar toolbar;

    @Override
    public void onGroupInfoReady(@NonNull Identifiable contact) {
        // Posted with runOnUiThread so view work runs on the UI thread.
        runOnUiThread(new TaskRunnable2(this, contact));
    }

    @Override
    public boolean hasContent(boolean update) {
        // Non-null pending messages are shown at once and true is returned; null sends a status
        // request instead, with the third flag false and the fourth set to the caller's update
        // flag, and false is returned.
        List<Identifiable> items = controller.getPendingMessages();
        boolean isUpdated = items != null;
        if (isUpdated) {
            adapter.setStoreItems(items);
            updateEmptyViews(true);
        } else {
            controller.updateStatus(getCatalogId(), getPageSize(), false, update);
        }
        return isUpdated;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        // Runs from onActivityCreated, so the toolbar field stays null until the activity has been
        // created.
        this.toolbar = StoreUtils.findToolbar(this);
    }

    @Override
    public boolean shouldLoadOnResume() {
        boolean isAllowed = false;
        // Loads on resume only when the host activity is a MessageCallback3 that allows this tab.
        if (getActivity() instanceof MessageCallback3) {
            isAllowed = ((MessageCallback3) getActivity()).isAllowed(getTabTag());
        }
        return isAllowed;
    }

    public void onCatalogUpdated(boolean isSuccess, @NonNull List<Identifiable> items) {
        UiLog.debug(this.logTag, "onBaseCatalogUpdate", "success = "+isSuccess);
        // The items and the success flag travel together in one runnable, so the UI thread sees a
        // matching pair.
        runOnUiThread(new CallbackRunnable(this,items,isSuccess));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
    }

    @Override
    public void onPause() {
        // Pending work is flushed before the controller is stopped, and both happen before
        // super.onPause().
        controller.flush();
        controller.stop();
        super.onPause();
    }

    @Override
    @CallSuper
    public void onRefresh() {
        // With no connection, no request is sent and the empty state is shown instead.
        if (!this.controller.isConnected()) {
            UiLog.error(this.logTag, "onRefresh", "Store is not available.");
            showEmptyState();
            return;
        }
        // Unlike the request made from hasContent, a user refresh sets both trailing flags to
        // true.
        this.controller.updateStatus(getCatalogId(), getPageSize(), true, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done after super.onResume() and repeated on every resume.
        controller.addThreadListener(this);
        controller.setCallback(this);
    }

    @Override
    public void onSetupToolbar() {

    }

    /**
     * Sent with each status request made from hasContent and onRefresh.
     */
    public abstract String getCatalogId();
}
