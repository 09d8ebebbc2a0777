package unnamed;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A page whose main content is a list.
 */
public interface RecyclerViewProvider {

    /**
     * @return the list of the page, null while it has no view
     */
    @Nullable
    RecyclerView getRecyclerView();
}
