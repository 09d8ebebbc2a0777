/*
 * Sets the settings toolbar's elevation as the list scrolls. Without a custom layout, the toolbar
 * is always elevated. With one, it is elevated only while the first child's top sits above the
 * list's top edge (top < 0). Nothing happens while the list has no children.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

public class ToolbarScrollListener extends RecyclerView.OnScrollListener {
    public final SettingsListFragment owner;
    public final CustomToolbar toolbar;

    public ToolbarScrollListener(final SettingsListFragment owner, final CustomToolbar toolbar) {
        this.owner = owner;
        this.toolbar = toolbar;
    }

    @Override
    public void onScrollStateChanged(final RecyclerView recyclerView, final int n) {
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, final int n, final int n2) {
        final View child = recyclerView.getChildAt(0);
        if (child == null) {
            return;
        }
        if (!owner.hasCustomLayout) {
            this.toolbar.setElevation(true);
        } else {
            this.toolbar.setElevation(child.getTop() < 0);
        }
    }
}
