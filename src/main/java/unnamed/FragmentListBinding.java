/*
 * Inflates the fragment_list layout and keeps typed references to its LinearLayout root, its
 * RecyclerView and the binding of its included toolbar layout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import sg.caltevia.tpg4gvoice.R;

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
        return root;
    }

    /**
     * Inflates fragment_list, with no parent, and binds its list and its included toolbar.
     */
    @NonNull
    public static FragmentListBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the view is returned unattached to any
        // container.
        View layout = inflater.inflate(R.layout.fragment_list, null, false);
        RecyclerView recyclerView = ViewBindings.findChildViewById(layout, R.id.recycler_view);
        View toolbarView = ViewBindings.findChildViewById(layout, R.id.toolbar_layout);
        // If either view is missing, the exception names the missing id; when both are missing,
        // recycler_view is named because it is checked first.
        if (recyclerView == null || toolbarView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + layout.getResources().getResourceName(recyclerView == null ? R.id.recycler_view : R.id.toolbar_layout));
        }
        // The layout's root must be a LinearLayout, or this cast fails.
        return new FragmentListBinding((LinearLayout) layout, recyclerView, ToolbarLayoutBinding.bind(toolbarView));
    }
}
