/*
 * Listens for children added to or removed from a ViewGroup. Each event is forwarded to
 * ContactEditorFragment's static onRowAdded or onRowRemoved, together with the owner, the stored
 * parent and the stored child.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public class HierarchyChangeForwarder implements ViewGroup.OnHierarchyChangeListener {
    public final ContactEditorFragment owner;
    public final ViewGroup parent;
    public final View child;

    public HierarchyChangeForwarder(ContactEditorFragment owner, ViewGroup parent, View child) {
        this.owner = owner;
        this.parent = parent;
        this.child = child;
    }

    @Override
    public void onChildViewAdded(View parent, View added) {
        // The stored parent is passed here, not the parent argument of this callback.
        ContactEditorFragment.onRowAdded(owner, this.parent, added, child);
    }

    @Override
    public void onChildViewRemoved(View parent, View removed) {
        ContactEditorFragment.onRowRemoved(owner, this.parent, removed, child);
    }
}
