package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for a list screen: a LinearLayout root holding a RecyclerView and an included
 * toolbar binding.
 */
public final class FragmentListBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ToolbarLayoutBinding toolbarLayout;

    public FragmentListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView,
            @NonNull ToolbarLayoutBinding toolbarLayout) {
        this.root = rootView;
        this.recyclerView = recyclerView;
        this.toolbarLayout = toolbarLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the same LinearLayout as root.
        return root;
    }

}
