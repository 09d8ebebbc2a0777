/*
 * View binding for the contacts_list_fragment layout. inflate creates the layout with no parent
 * and looks up seven child views by id, failing fast when any is absent. It then builds the
 * binding with the root cast to LinearLayout. getRoot returns that root, so the caller must add it
 * to a parent itself.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;
import com.calmetra.wmc.uicomponents.recyclerview.fastscroll.RecyclerViewFastScroller;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.announcements.RolloutBar;
import sg.caltevia.tpg4gvoice.components.CustomSwipeRefreshLayout;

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

    /**
     * Inflates contacts_list_fragment, with no parent, and binds its views.
     */
    @NonNull
    public static RecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root gets no layout params from a container, and nothing is
        // attached.
        View layout = inflater.inflate(R.layout.contacts_list_fragment, null, false);
        // The order of ids fixes each view's index in views, and the casts in the return statement
        // depend on it. For example, views[4] must be the recycler view.
        int[] ids = {R.id.fast_scroller, R.id.container, R.id.recycler_view_empty_view_container,
                R.id.layout_no_network_view_container, R.id.recycler_view, R.id.rollout_bar,
                R.id.swipe_refresh_layout};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(layout, ids[i]);
            // A missing id stops the bind with a NullPointerException that names the resource,
            // rather than leaving a null field for later.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: "
                        + layout.getResources().getResourceName(ids[i]));
            }
        }
        // Each cast throws ClassCastException if the layout gives that id a different view type.
        return new RecyclerLayoutBinding((LinearLayout) layout, (RecyclerViewFastScroller) views[0],
                (FrameLayout) views[1], (ViewStub) views[2], (ViewStub) views[3],
                (ListRecyclerView) views[4], (RolloutBar) views[5], (CustomSwipeRefreshLayout) views[6]);
    }
}
