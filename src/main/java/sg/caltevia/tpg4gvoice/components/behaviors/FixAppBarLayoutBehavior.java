/*
 * Stops fling-driven nested scrolling of an app bar once the bar sits at either end of its range.
 * The check runs after the base behaviour has handled the pre-scroll pass and again after it has
 * handled the scroll pass.
 */
package sg.caltevia.tpg4gvoice.components.behaviors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Behavior to stop scrolling when it is detected that the overlay is already at the end
 */
public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {

    public FixAppBarLayoutBehavior() {
        super();
    }

    public FixAppBarLayoutBehavior(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // Passes the unconsumed distance, which is the part the scrolling target did not use.
        stopNestedScrollIfNeeded(dyUnconsumed, child, target, type);
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        stopNestedScrollIfNeeded(dy, child, target, type);
    }

    /**
     * Acts only on non-touch (fling) scrolls. An offset of 0 means fully expanded and minus the
     * total scroll range means fully collapsed. Example: with a range of 150, negative dy at
     * offset 0 or positive dy at offset -150 stops the nested scroll on the target.
     */
    public final void stopNestedScrollIfNeeded(int dy, @NonNull AppBarLayout child, @NonNull View target, int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            int currentOverScroll = getTopAndBottomOffset();
            if ((dy < 0 && currentOverScroll == 0) || (dy > 0 && currentOverScroll == -child.getTotalScrollRange())) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }
}
