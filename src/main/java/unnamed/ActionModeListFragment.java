package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;

import java.util.List;

import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

/**
 * Base list fragment that connects to the store and provides a layer to control an action mode if necessary.
 */
public abstract class ActionModeListFragment<T extends ChatService> extends BaseListFragment<T> implements TabToolbarHost, Toolbar.OnMenuItemClickListener, ActionModeListener, GroupInfoCallback2 {

    public static final int DEFAULT_VALUE = 0;

    public CustomToolbar toolbar;

    public boolean actionModeEnabled = false;

    /**
     * Loads the store items.
     */
    @UiThread
    public abstract void loadItems();

    @Override
    public boolean hasContent(boolean withoutAction) {
        final List<Identifiable> selectedItems = getSelectedItems();
        // Only a null list means no content. An empty list still counts and is pushed to the
        // adapter.
        final boolean hasContent = selectedItems != null;

        if (hasContent) {
            adapter.setStoreItems(selectedItems);
            updateEmptyViews(true);
        }
        return hasContent;
    }

    @Override
    public void refreshContent() {
        onRefresh();
    }

    /**
     * Getter for the current selected items.
     *
     * @return list of selected items
     */
    public abstract List<Identifiable> getSelectedItems();

    /**
     * {@inheritDoc}
     */
    @Override
    public void bindViews() {
        super.bindViews();
        toolbar = StoreUtils.findToolbar(this);
    }

    @Override
    public void onSetupToolbar() {
    }

    /**
     * @return true if action mode is active, false otherwise
     */
    public boolean isActionModeActive() {
        return toolbar.isActionModeActive();
    }

    /**
     * Callback for group information success retrieval.
     *
     * @param item group item
     */
    @Override
    public void onGroupInfoReady(@NonNull final Identifiable item) {
        // Results for conversations the controller does not hold are dropped. Others are posted to
        // the UI thread.
        if (!controller.hasConversation(item.getId())) {
            return;
        }
        runOnUiThread(new TaskRunnable2(this, item));
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // The flag is only read here. The action mode itself is rebuilt in onResume.
            actionModeEnabled = savedInstanceState.getBoolean("ACTION_MODE_ENABLED");
        }
        // Runs after super so the toolbar is found before onResume calls isActionModeActive.
        bindViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release the adapter held by the RecyclerView
        if (recyclerView != null) {
            recyclerView.invalidateItemDecorations();
            recyclerView.setAdapter(null);
        }
        adapter = null;
    }

    @Override
    public void onDestroyActionMode(@NonNull final ActionMode mode) {
        // Clears the selection and turns refreshLayout back on when the action mode ends.
        adapter.safeNotifyDataSetChanged();
        refreshLayout.setEnabled(true);
        updateEmptyViews(true);
    }

    @Override
    public void onPause() {
        // The controller is stopped before super.onPause, mirroring onResume where the callback is
        // set after super.onResume.
        controller.stop();
        super.onPause();
    }

    /**
     * Loads the store items if the store is available, otherwise shows the empty state.
     */
    @Override
    public void onRefresh() {
        // Without a store connection the empty state is shown instead of loading.
        if (!controller.isConnected()) {
            UiLog.error(logTag, "onRefresh", "Store is not available.");
            showEmptyState();
            return;
        }
        loadItems();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set callback into store manager to be notified of new items
        controller.setCallback(this);
        refreshLayout.setOnRefreshListener(this);
        // Restores only when the saved flag is set and no action mode is running, so it is not
        // started twice.
        if (!isActionModeActive() && actionModeEnabled) {
            restoreActionMode();
        }
    }

    /**
     * Restores the action mode state and view.
     */
    public abstract void restoreActionMode();

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Outside a TabHostActivity the tab counts as selected.
        final boolean isParentTabSelected = getActivity() instanceof TabHostActivity
                ? ((TabHostActivity) getActivity()).isTabSelected(getTabTag())
                : true;
        final boolean isOwnItemsSelected = StoreUtils.canHandleParent(this);
        UiLog.debug(logTag, "onSaveInstanceState", MessageFormatter.format("isParentTabSelected= ", isParentTabSelected, "; isOwnItemsSelected=", isOwnItemsSelected));
        // The key is written only when both checks pass. Otherwise it is absent, getBoolean
        // returns false on restore, and no action mode is restored.
        if (isOwnItemsSelected && isParentTabSelected) {
            outState.putBoolean("ACTION_MODE_ENABLED", isActionModeActive());
        }
        super.onSaveInstanceState(outState);
    }

    @UiThread
    public abstract void onItemSelected(@NonNull final Identifiable item);
}
