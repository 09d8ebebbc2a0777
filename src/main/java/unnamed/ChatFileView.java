package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import sg.caltevia.tpg4gvoice.components.fab.CustomFabContainer;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

/**
 * Define the contract for interaction with the view.
 */
public interface ChatFileView {

    /**
     * Display the progress bar on the screen.
     */
    @UiThread
    default void showProgress() {
        // A view without a progress bar shows nothing.
    }

    /**
     * Hide the progress bar on the screen.
     */
    @UiThread
    default void hideProgress() {
        // A view without a progress bar shows nothing.
    }

    /**
     * Show the empty state.
     */
    @UiThread
    void showEmptyState();

    /**
     * Refresh the files list.
     */
    @UiThread
    void refreshList();

    /**
     * Clear the selection.
     */
    @UiThread
    void clearSelection();

    /**
     * Specify the management of the fab container.
     *
     * @param fabContainer the fab container
     */
    @UiThread
    void setFabContainer(@Nullable final CustomFabContainer fabContainer);

    /**
     * Returns the recycler view.
     *
     * @return RecyclerView
     */
    @Nullable
    RecyclerView getRecyclerView();

    /**
     * Get activity.
     *
     * @return the activity
     */
    @Nullable
    FragmentActivity getActivity();

    /**
     * Get the parent fragment.
     *
     * @return the parent fragment
     */
    @Nullable
    Fragment getParentFragment();

    /**
     * Specify the management of the toolbar.
     *
     * @param toolbar the toolbar
     */
    @UiThread
    void setToolbar(@Nullable final CustomToolbar toolbar);

    /**
     * Returns the screen name.
     *
     * @return the screen name
     */
    @NonNull
    String getScreenName();
}
