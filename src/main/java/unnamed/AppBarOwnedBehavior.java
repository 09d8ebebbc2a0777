/*
 * Changes how an AppBarLayout reacts to nested scrolling. A positive scroll or fling whose target
 * is a view inside the app bar itself is swallowed, so the bar does not move in response to its
 * own content. While the owner's state equals 2, fling-driven pre-scroll steps are ignored. All
 * other events go to the standard behavior.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

public class AppBarOwnedBehavior extends AppBarLayout.Behavior {

    public final DraggableContentHelper owner;

    public AppBarOwnedBehavior(DraggableContentHelper owner, Context context, AttributeSet attributeSet) {
        super(context, null);
        this.owner = owner;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target, float velocityX, float velocityY) {
        // The target counts as a descendant when a view with its id is found inside the app bar.
        // Returning true reports the fling as consumed, so the app bar does not react to it.
        if (velocityY > 0f && (appBarLayout.findViewById(target.getId()) != null)) {
            return true;
        }
        return super.onNestedPreFling(coordinatorLayout, appBarLayout, target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target, int dx, int dy, int[] consumed, int type) {
        if (dy > 0 && (appBarLayout.findViewById(target.getId()) != null)) {
            return;
        }

        // Fling-driven steps arrive as TYPE_NON_TOUCH. Returning early leaves consumed untouched,
        // so the target keeps the whole delta.
        if (type == ViewCompat.TYPE_NON_TOUCH && owner.state == 2) {
            return;
        }
        super.onNestedPreScroll(coordinatorLayout, appBarLayout, target, dx, dy, consumed, type);
    }
}
