/*
 * Takes each app bar offset change and either snaps the helper's content to the offset for its
 * current state or follows the reported offset. The chosen offset then moves the toolbar title and
 * the content, and the helper's state is updated from it. If the helper's pendingUpdate flag is
 * set, that one callback is used up: the flag is cleared and nothing else happens. State 0 is set
 * at offset 0, state 2 at the toolbar offset, and state 3 at or past the minimum offset.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.google.android.material.appbar.AppBarLayout;

public final class AppBarOffsetListener2 implements AppBarLayout.OnOffsetChangedListener {
    public final DraggableContentHelper host;

    public AppBarOffsetListener2(DraggableContentHelper draggableContentHelper) {
        this.host = draggableContentHelper;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int n) {
        int n2;
        DraggableContentHelper draggableContentHelper = this.host;
        // A set flag swallows exactly this callback, and clearing it lets the next offset change
        // be handled normally.
        if (draggableContentHelper.pendingUpdate) {
            draggableContentHelper.pendingUpdate = false;
        } else {
            // snap to the state's offset unless a drag is being followed
            boolean snapToState = false;
            if (draggableContentHelper.expanded) {
                ValueAnimator offsetAnimator = draggableContentHelper.offsetAnimator;
                if (offsetAnimator == null || !offsetAnimator.isRunning()) {
                    snapToState = true;
                }
            }
            if (!snapToState) {
                snapToState = !draggableContentHelper.callbacks.isOptionEnabled() || draggableContentHelper.callbacks.isOptionDefault();
            }
            if (snapToState) {
                // State 3 snaps to the minimum offset and every other state snaps to the toolbar
                // offset, so the reported offset n is ignored on this path.
                n2 = draggableContentHelper.state == 3 ? draggableContentHelper.getMinOffset() : draggableContentHelper.getToolbarOffset();
                draggableContentHelper.setOffset(n2);
            } else {
                n2 = n;
            }
            ToolbarHost contentHost = draggableContentHelper.host;
            // The title position is the negated sum of the coordinator height and the offset. For
            // example, a height of 1000 and an offset of -200 give -(1000 - 200) = -800.
            contentHost.setToolbarTitle(-(contentHost.getCoordinatorLayout().getHeight() + n2));
            draggableContentHelper.applyOffset(n2, true);
            if (n2 == 0) {
                draggableContentHelper.setState(0);
            }
            // In state 1 without an active nested scroll, only the zero-offset check above can
            // change the state. An offset of 0 that also equals the toolbar offset ends in state
            // 2, because this check runs after state 0 is set.
            if (draggableContentHelper.state != 1 || draggableContentHelper.nestedScrollActive) {
                if (n2 == draggableContentHelper.getToolbarOffset()) {
                    draggableContentHelper.setState(2);
                } else {
                    if (n2 <= draggableContentHelper.getMinOffset()) {
                        draggableContentHelper.setState(3);
                    }
                }
            }
        }
    }
}
