/*
 * Sets the scrolling view's bottom padding to the app bar's total scroll range plus its top, each
 * time the app bar it depends on changes.
 */
package sg.caltevia.tpg4gvoice.components.behaviors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class AppBarScrollFooterBehavior extends AppBarLayout.ScrollingViewBehavior {
    public AppBarLayout appBarLayout;

    public AppBarScrollFooterBehavior() {
        super();
    }

    public AppBarScrollFooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (appBarLayout == null) {
            appBarLayout = (AppBarLayout) dependency;
        }
        boolean stateChanged = super.onDependentViewChanged(parent, child, dependency);
        // Example: a scroll range of 200 gives 200 with the bar fully expanded (top 0) and 0 with
        // it fully collapsed (top -200).
        int paddingMargin = appBarLayout.getTotalScrollRange() + appBarLayout.getTop();

        boolean isHeightDifferent = paddingMargin != child.getPaddingBottom();
        if (isHeightDifferent) {
            child.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), paddingMargin);
            child.requestLayout();
        }

        // Reports a change when the padding moved or when the base behaviour repositioned the
        // view.
        return isHeightDifferent || stateChanged;
    }
}
