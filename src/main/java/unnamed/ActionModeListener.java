package unnamed;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ActionMode;

/**
 * Hears the toolbar's action mode: a tapped action item, and the end of the mode.
 */
public interface ActionModeListener {

    /**
     * @return true when the item was handled
     */
    boolean onActionItemClicked(@NonNull ActionMode mode, @NonNull MenuItem item);

    void onDestroyActionMode(@NonNull ActionMode mode);
}
