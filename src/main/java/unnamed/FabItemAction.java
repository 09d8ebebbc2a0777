package unnamed;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;

import sg.caltevia.tpg4gvoice.components.fab.CustomFabContainer;

/**
 * Close listener of a clicked fab option: the container collapses as it does on its own (the
 * options are hidden at the end), and then the option's own click listener runs.
 */
public final class FabItemAction implements ViewPropertyAnimatorListener
{
    public final CustomFabContainer fabContainer;
    public final ItemKey item;

    public FabItemAction(CustomFabContainer fabContainer, ItemKey item) {
        this.fabContainer = fabContainer;
        this.item = item;
    }

    @Override
    public void onAnimationStart(View view) {
        fabContainer.onAnimationStart(view);
    }

    /**
     * The option's listener gets the main fab, the view whose collapse just ended.
     */
    @Override
    public void onAnimationEnd(View view) {
        fabContainer.onAnimationEnd(view);
        if (item.owner != null) {
            item.owner.onClick(view);
        }
    }

    @Override
    public void onAnimationCancel(View view) {
        fabContainer.onAnimationCancel(view);
    }
}
