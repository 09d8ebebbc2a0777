/*
 * Holds a list layout's root, recycler view and action button, so callers reach them without
 * lookups, and getRoot returns the root LinearLayout.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calmetra.wmc.uicomponents.font.FontButton;
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

public final class ListLayoutBinding4 implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final FontButton actionButton;

    @NonNull
    public final ListRecyclerView recyclerView;

    /**
     * Of the five views passed in, only root, recyclerView and actionButton are kept, while button
     * and loadingLayout are not stored.
     */
    public ListLayoutBinding4(
        @NonNull LinearLayout root,
        @NonNull ListRecyclerView recyclerView,
        @NonNull FontButton button,
        @NonNull FontButton actionButton,
        @NonNull LinearLayout loadingLayout
    ) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.actionButton = actionButton;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
