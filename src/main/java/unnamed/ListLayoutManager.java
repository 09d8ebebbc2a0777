package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

/**
 * A {@link LinearLayoutManager} implementation for {@link ListRecyclerView}s.
 */

public class ListLayoutManager extends LinearLayoutManager {

    /**
     * The list view instance associated to this manager.
     */
    public final ListRecyclerView listView;

    /**
     * Creates the layout manager.
     *
     * @param listView The associated list view.
     * @param context  The current context.
     */
    public ListLayoutManager(final ListRecyclerView listView, final Context context) {
        super(context);

        this.listView = listView;
    }

    @Override
    public void onLayoutChildren(final RecyclerView.Recycler recycler, final RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Runs after the parent layout so fast scroll visibility reflects the children just laid
        // out.
        ListRecyclerView.updateFastScrollVisibility(listView);
    }

    @Override
    public boolean canScrollVertically() {
        final RecyclerCallback loadCallback = listView.callback;
        if (loadCallback == null) {
            return super.canScrollVertically();
        } else {
            // With a callback set, vertical scrolling stays off until it reports isLoaded.
            return (loadCallback.isLoaded() && super.canScrollVertically());
        }
    }
}
