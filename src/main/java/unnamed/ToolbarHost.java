package unnamed;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

import sg.caltevia.tpg4gvoice.components.InterceptTouchCoordinatorLayout;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

/**
 * Common methods for accessing the toolbar-related view objects from a host Activity.
 */
public interface ToolbarHost {

    /**
     * Sets the given title string to the toolbar.
     */
    void setToolbarTitle(int resId);

    /**
     * Returns the CustomToolbar instance.
     */
    CustomToolbar getToolbar();

    /**
     * Returns the AppBarLayout instance.
     */
    AppBarLayout getAppBarLayout();

    /**
     * Returns the CoordinatorLayout instance.
     */
    InterceptTouchCoordinatorLayout getCoordinatorLayout();

    /**
     * Returns the CustomToolbar instance used by the action mode.
     */
    CustomToolbar getActionToolbar();

    /**
     * Parameters are bottom then right, not Android's usual left/top/right/bottom order. Both are
     * int, so swapped arguments still compile.
     */
    void setPaddings(int bottomPadding, int rightPadding);

    View getContentView();
}
