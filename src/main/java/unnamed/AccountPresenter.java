package unnamed;

import androidx.appcompat.view.ActionMode;

/**
 * Base of the store list tab showing account items. Its items can be selected in an action mode;
 * while that mode is active, pull-to-refresh stays off.
 */
public abstract class AccountPresenter<T extends ChatService> extends BaseListFragment<T> {

    /** The selection's action mode while it is shown, otherwise null. */
    public ActionMode selectionMode;

    public boolean isSelectionActive() {
        return selectionMode != null;
    }
}
