package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

/**
 * Layout manager whose horizontal scrolling can be disabled through the list's callback.
 */
public class LinearListLayoutManager extends FixedHeightLayoutManager {

    public final ListRecyclerView listView;

    public LinearListLayoutManager(ListRecyclerView listView, Context context, int categoryPriority, boolean horizontalAnimation) {
        super(context, categoryPriority, horizontalAnimation);
        this.listView = listView;
    }

    @Override
    public boolean canScrollHorizontally() {
        RecyclerCallback callback = listView.callback;
        // Without a callback only the superclass decides. With one, it must also report isLoaded.
        return (callback == null || callback.isLoaded()) && super.canScrollHorizontally();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Runs after every layout pass, so fast-scroll visibility follows the children just laid
        // out.
        ListRecyclerView.updateFastScrollVisibility(listView);
    }
}
