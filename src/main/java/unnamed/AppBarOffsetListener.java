/*
 * Drives one app bar offset animation. Each frame's integer offset is applied to the toolbar
 * title, the AppBarLayout behavior and the owning helper. The final frame reports the target
 * position back to the owner.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.google.android.material.appbar.AppBarLayout;

public final class AppBarOffsetListener implements ValueAnimator.AnimatorUpdateListener {

    public final DraggableContentHelper owner;
    public final AppBarLayout.Behavior behavior;
    public final int position;

    public AppBarOffsetListener(final DraggableContentHelper owner, final AppBarLayout.Behavior behavior, final int position) {
        this.owner = owner;
        this.behavior = behavior;
        this.position = position;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animation) {
        int offset = (Integer) animation.getAnimatedValue();
        ToolbarHost host = this.owner.host;
        // The title gets the negated sum of the coordinator height and the offset: height 800 with
        // offset -200 passes -600.
        host.setToolbarTitle(-(host.getCoordinatorLayout().getHeight() + offset));
        this.behavior.setTopAndBottomOffset(offset);
        this.owner.applyOffset(offset, true);
        // Only the last frame, at fraction 1, reports the stored position, so the owner's state
        // changes once per animation.
        if (animation.getAnimatedFraction() == 1.0F) {
            this.owner.updateStateForOffset(this.position);
        }
    }
}
