package unnamed;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;
import com.calmetra.wmc.uicomponents.recyclerview.fastscroll.RecyclerViewFastScroller;

import sg.caltevia.tpg4gvoice.announcements.RolloutBar;
import sg.caltevia.tpg4gvoice.components.CustomSwipeRefreshLayout;

/**
 * View binding for the recycler layout; the LinearLayout is the root returned by getRoot.
 */
public final class RecyclerLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RecyclerViewFastScroller fastScroller;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ListRecyclerView recyclerView;

    @NonNull
    public final RolloutBar rolloutBar;

    @NonNull
    public final CustomSwipeRefreshLayout swipeRefreshLayout;

    /**
     * Only the views held in fields remain reachable through this binding.
     */
    public RecyclerLayoutBinding(@NonNull LinearLayout rootView, @NonNull RecyclerViewFastScroller fastScroller, @NonNull FrameLayout container, @NonNull ViewStub recyclerViewEmptyViewContainer, @NonNull ViewStub layoutNoNetworkViewContainer, @NonNull ListRecyclerView recyclerView, @NonNull RolloutBar rolloutBar, @NonNull CustomSwipeRefreshLayout swipeRefreshLayout) {
        this.rootView = rootView;
        this.fastScroller = fastScroller;
        this.container = container;
        this.recyclerView = recyclerView;
        this.rolloutBar = rolloutBar;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
