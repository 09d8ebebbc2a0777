/*
 * View binding for a layout whose LinearLayout root holds a list recycler view and an included
 * toolbar-style empty view. bind looks up both children by id and wraps them.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

public final class ListLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final ListRecyclerView recyclerView;
    @NonNull
    public final ToolbarLayoutBinding emptyView;

    public ListLayoutBinding(@NonNull LinearLayout rootView, @NonNull ListRecyclerView recyclerView, @NonNull ToolbarLayoutBinding emptyView) {
        this.rootLayout = rootView;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    /**
     * Binds list_layout: its recycler_view and the empty_view include.
     */
    @NonNull
    public static ListLayoutBinding bind(@NonNull View root) {
        // The root must be a LinearLayout or the cast throws ClassCastException. The empty_view
        // child is bound with its own binding class.
        return new ListLayoutBinding((LinearLayout) root, root.findViewById(R.id.recycler_view),
                ToolbarLayoutBinding.bind(root.findViewById(R.id.empty_view)));
    }
}
