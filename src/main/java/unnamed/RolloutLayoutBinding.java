/*
 * Data-binding holder for a layout that has a title text, a grid list, a rollout bar and a nested
 * toolbar binding. The constructor passes the binding component, the root view and the local field
 * count to ViewDataBinding, then stores each child reference.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;
import com.calmetra.wmc.uicomponents.recyclerview.GridRecyclerView;

import sg.caltevia.tpg4gvoice.announcements.RolloutBar;

public abstract class RolloutLayoutBinding extends ViewDataBinding {
    @NonNull
    public final FontTextView titleView;
    @NonNull
    public final GridRecyclerView gridView;
    @NonNull
    public final RolloutBar rolloutBar;
    @NonNull
    public final ToolbarLayoutBinding contentBinding;

    public RolloutLayoutBinding(Object obj, View view, int i, FontTextView fontTextView, GridRecyclerView gridRecyclerView, RolloutBar rolloutBar, ToolbarLayoutBinding toolbarLayoutBinding) {
        super(obj, view, i);
        this.titleView = fontTextView;
        this.gridView = gridRecyclerView;
        this.rolloutBar = rolloutBar;
        this.contentBinding = toolbarLayoutBinding;
    }
}
