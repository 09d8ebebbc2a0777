/*
 * Defers a floating action button container's expand or collapse until a size change is reported,
 * then runs it with the stored animator listener. The reported width and height are ignored, and
 * the action chosen at construction is applied each time the callback fires.
 */
package unnamed;

import androidx.core.view.ViewPropertyAnimatorListener;

import sg.caltevia.tpg4gvoice.components.fab.CustomFabContainer;

public final class FabAnimationCallback implements SizeChangeListener
{
    public final int action;
    public final CustomFabContainer fabContainer;
    public final ViewPropertyAnimatorListener listener;

    // Action 0 expands the container, any other value collapses it.
    public FabAnimationCallback(CustomFabContainer fabContainer, ViewPropertyAnimatorListener listener, int action) {
        this.action = action;
        this.fabContainer = fabContainer;
        this.listener = listener;
    }

    @Override
    public final void onSizeChanged(int width, int height)
    {
        switch (action) {
            case 0:
                fabContainer.expand(listener);
                return;
            default:
                fabContainer.collapse(listener);
                return;
        }
    }
}
