/*
 * Forwards every scroll event of a RecyclerView to the tab activity, which updates its toolbar
 * lift from the scrolled view.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import sg.caltevia.tpg4gvoice.TabNavActivity;

public class TabNavScrollListener extends RecyclerView.OnScrollListener
{
    public final TabNavActivity activity;

    public TabNavScrollListener(TabNavActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
    {
        activity.updateToolbarLift(recyclerView);
    }
}
