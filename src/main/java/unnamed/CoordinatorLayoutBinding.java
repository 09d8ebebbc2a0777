/*
 * Data binding for a layout rooted at a CoordinatorLayout. The static map assigns five view ids to
 * slots 1 to 5 of a six-element array, slot 0 being the root, and the constructor hands those
 * views to the HomeLayoutBinding parent. With no variables or observed fields, rebinding does
 * nothing beyond clearing the dirty flag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.appbar.AppBarLayout;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.components.CustomBottomNavigationView;
import sg.caltevia.tpg4gvoice.components.fab.CustomFabContainer;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

public class CoordinatorLayoutBinding
extends HomeLayoutBinding {
    /**
     * mapBindings uses this map to place each view found by id into its slot of the bindings
     * array.
     */
    @Nullable
    public static final SparseIntArray viewIdMap;
    /**
     * Starts at -1, which means everything is dirty. invalidateAll sets it to 1 and
     * executeBindings clears it to 0, which is what hasPendingBindings tests.
     */
    public long dirtyFlags = -1L;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.app_bar_layout, 1);
        viewIdMap.put(R.id.main_content, 2);
        viewIdMap.put(R.id.nav_view_container, 3);
        viewIdMap.put(R.id.fab_container, 4);
        viewIdMap.put(R.id.navigation, 5);
    }

    public CoordinatorLayoutBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // The array size 6 covers the root plus the five mapped views.
        this(dataBindingComponent, view, CoordinatorLayoutBinding.mapBindings(dataBindingComponent, view, 6, null, viewIdMap));
    }

    private CoordinatorLayoutBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view, Object[] bindings) {
        // Views go to the parent in its parameter order, and parameters with no view in this
        // layout get null.
        super(dataBindingComponent, view, 0, null, (AppBarLayout) bindings[1], (CustomBottomNavigationView) bindings[5], null, (CustomFabContainer) bindings[4], null, null, null, (FrameLayout) bindings[3], null, null, (CustomToolbar) bindings[2], null, null);
        ((CoordinatorLayout) bindings[0]).setTag(null);
        this.setRootTag(view);
        // Marks the binding dirty and requests a rebind, so hasPendingBindings is true until
        // executeBindings next runs.
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
            return;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int n, Object object, int n2) {
        // No observable fields are registered, so no change ever requires a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int n, @Nullable Object object) {
        return true;
    }
}
