package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.appbar.AppBarLayout;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.components.CustomBottomNavigationView;
import sg.caltevia.tpg4gvoice.components.InterceptTouchCoordinatorLayout;
import sg.caltevia.tpg4gvoice.components.fab.CustomFabContainer;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

/**
 * Generated binding for the two-pane variant of the home layout (layout-sw10000dp/tab_container):
 * the tabs pane with its toolbar, content, fab and bottom navigation, a divider, and the secondary
 * pane with its own toolbar and content (frameLayout, where TabNavActivity shows the details). It
 * has no variables, so executing bindings only clears the dirty flag.
 */
public class TabContainerBinding
extends HomeLayoutBinding {
    @Nullable
    public static final SparseIntArray viewIdMap;
    /**
     * Starts nonzero so pending bindings are reported before the first executeBindings.
     */
    public long dirtyFlags = -1L;

    static {
        // Maps child view ids to slots of the bindings array. Slot 0 is the root and is left out
        // of the map, which gives 12 slots in all.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.app_bar_layout, 1);
        viewIdMap.put(R.id.secondary_app_bar_layout, 2);
        viewIdMap.put(R.id.navigation, 3);
        viewIdMap.put(R.id.coordinator_layout, 4);
        viewIdMap.put(R.id.fab_container, 5);
        viewIdMap.put(R.id.secondary_content_container, 6);
        viewIdMap.put(R.id.nav_view_container, 7);
        viewIdMap.put(R.id.secondary_coordinator_layout, 8);
        viewIdMap.put(R.id.main_content, 9);
        viewIdMap.put(R.id.secondary_toolbar, 10);
        viewIdMap.put(R.id.divider, 11);
    }

    public TabContainerBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // The slot count must cover the highest index in viewIdMap plus the root slot.
        this(dataBindingComponent, view, TabContainerBinding.mapBindings(dataBindingComponent, view, 12, null, viewIdMap));
    }

    private TabContainerBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view, Object[] bindings) {
        // The root LinearLayout holding both panes is the linearLayout of the base.
        super(dataBindingComponent, view, 0, (AppBarLayout) bindings[1], (AppBarLayout) bindings[2],
                (CustomBottomNavigationView) bindings[3], (InterceptTouchCoordinatorLayout) bindings[4],
                (CustomFabContainer) bindings[5], null, null, (FrameLayout) bindings[6], (FrameLayout) bindings[7],
                (LinearLayout) bindings[0], (InterceptTouchCoordinatorLayout) bindings[8], (CustomToolbar) bindings[9],
                (CustomToolbar) bindings[10], (View) bindings[11]);
        ((LinearLayout) bindings[0]).setTag(null);
        this.setRootTag(view);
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

    /**
     * No observable fields are bound, so field changes never cause a rebind.
     */
    @Override
    public boolean onFieldChange(int n, Object object, int n2) {
        return false;
    }

    @Override
    public boolean setVariable(int n, @Nullable Object object) {
        return true;
    }
}
