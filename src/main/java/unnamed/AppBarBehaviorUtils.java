package unnamed;

import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Reads the scrolling behavior that a CoordinatorLayout attached to an app bar.
 */
public final class AppBarBehaviorUtils {

    private AppBarBehaviorUtils() {
    }

    /**
     * Returns null when there is no app bar, it is not laid out in a CoordinatorLayout, or its
     * behavior is not an AppBarLayout.Behavior.
     */
    @Nullable
    public static AppBarLayout.Behavior getBehavior(@Nullable AppBarLayout appBarLayout) {
        if (appBarLayout == null) {
            return null;
        }
        ViewGroup.LayoutParams params = appBarLayout.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            return null;
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        return behavior instanceof AppBarLayout.Behavior ? (AppBarLayout.Behavior) behavior : null;
    }
}
