/*
 * Shows a quick-share action's sub-actions as a spaced grid that fades in, and puts a back button
 * and title on the host's toolbar. The share action comes from the public field or, after
 * recreation, from saved state under the "share_action" key. onActivityCreated builds the grid
 * only when such an action is present. That step sets recyclerView, which fadeInGrid and
 * updateProgress then rely on. Several interface callbacks are left empty.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmetra.wmc.uicomponents.recyclerview.GridRecyclerView;

import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

public class ShareActionFragment extends BaseFragment implements ContactUiCallbacks {

    public static final int DEFAULT_MODE = 0;

    public ListItemAdapter adapter;

    public QuickShareAction shareAction;

    public GridRecyclerView recyclerView;

    @Nullable
    public QuickShareActionListener shareListener;

    public DraggableContentHolder toolbarOwner;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Get last state
        if (savedInstanceState != null) {
            // Saved state replaces any action set on the field beforehand, and the key must match
            // the one written in onSaveInstanceState.
            shareAction = savedInstanceState.getParcelable("share_action");
        }

        // Set the fragment contents only if there is a share action available
        if (shareAction != null) {
            // getView() is the layout from onCreateView, which runs before this callback, so that
            // layout must contain the grid_files_types view.
            recyclerView = getView().findViewById(R.id.grid_files_types);

            List<QuickShareAction> subActions = shareAction.subActions;
            adapter = new ListItemAdapter(subActions);

            // The listener reference is copied at this moment, so assigning shareListener later
            // does not reach this adapter.
            adapter.clickListener = shareListener;
            recyclerView.setAdapter(adapter);

            int itemDecoration =
                getResources().getDimensionPixelSize(R.dimen.quick_share_item_padding);
            recyclerView.addItemDecoration(new EvenSpacingItemDecoration(itemDecoration));

            fadeInGrid();
        }
    }

    @Override
    public void clearContent() {
        // Nothing to do
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quick_share_grid, container, false);
    }

    @Override
    public void onDataChanged(@NonNull Tech callStatus, @Nullable TechSettings callType) {
        // Do nothing as this is not used in this fragment
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // This is written even when shareAction is null, so a restored fragment then reads back
        // null and builds no grid.
        outState.putParcelable("share_action", shareAction);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void selectItem(int position) {
    }

    /**
     * Set header state (Header has Title and Toolbar)
     *
     * @param header the content owner whose toolbar shows the title and back action
     */
    @Override
    public void setHeaderState(@Nullable DraggableContentHolder header) {
        toolbarOwner = header;

        // The header must be a DraggableContentHelper for these casts, and a null header is only
        // stored.
        if (toolbarOwner != null) {
            ((DraggableContentHelper)toolbarOwner).getToolbar().clearMenu();
            ((DraggableContentHelper)toolbarOwner).getToolbar().setTitle(R.string.quick_share);
            CustomToolbar toolbar = ((DraggableContentHelper)toolbarOwner).getToolbar();
            int icon = AttributeManager.INSTANCE.getResourceId(R.attr.deviceSheetIconBack);
            ClickDispatcher2 listener = new ClickDispatcher2(this);
            toolbar.setBackActionIcon(icon);
            toolbar.setNavigationOnClickListener(listener);
        }
    }

    @Override
    public void setFooterState(@Nullable ActivityResultListener footer) {
        //do nothing
    }

    @Override
    public void refreshContent() {
        // Nothing to do
    }

    /**
     * Fade in the grid's parent view.
     */
    public final void fadeInGrid() {
        View parent = (View) recyclerView.getParent();
        AnimationHelper animationHelper = new AnimationHelper();
        // The grid's parent, not the grid itself, is handed on to be faded. recyclerView must
        // already have been set by onActivityCreated.
        animationHelper.waitForLayout(parent, true, new SwitchableCallback(this, parent));
    }

    @Override
    public void showMessage(@NonNull ChatTheme chatTheme) {
        //do nothing
    }

    @Override
    public void updateProgress(int i, int i2) {
        // Progress values below 2 are ignored. For example, updateProgress(0, 1) returns, while
        // updateProgress(0, 2) fades the grid in again.
        if (i2 < 2) {
            return;
        }
        fadeInGrid();
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
