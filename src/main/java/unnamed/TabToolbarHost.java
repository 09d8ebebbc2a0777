package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

/**
 * Interface used to provide/receive information about a tab and its corresponding toolbar.
 * <p>
 * It is used to hold a {@link CustomToolbar} instance and to listen to tab changes in the main fragment.
 */
public interface TabToolbarHost {

    /**
     * Called when the TabToolbarHost should attach and configure its {@link CustomToolbar} instance.
     */
    @UiThread
    void onSetupToolbar();

    /**
     * Called when the TabToolbarHost should detach and release its {@link CustomToolbar} instance.
     */
    @UiThread
    void onReleaseToolbar();

    /**
     * Get the parent fragment of this tab.
     */
    @Nullable
    Fragment getParentFragment();

    /**
     * Get the current activity of this tab.
     */
    @Nullable
    FragmentActivity getActivity();

    /**
     * @return The current tab tag of the implementing class.
     */
    @NonNull
    String getTabTag();

    /**
     * @param toolbar the toolbar for this tab.
     */
    @UiThread
    void setToolbar(@Nullable CustomToolbar toolbar);
}
