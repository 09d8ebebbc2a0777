/*
 * Data binding for a layout made of a root RelativeLayout, a list, a toolbar and one plain view,
 * with no bound variables. The static table maps three view ids to binding slots. The public
 * constructor maps the root once into four slots, and the private constructor passes those slots
 * to the base class. invalidateAll sets the dirty flags to 1 and requests a rebind, and
 * executeBindings only clears them, so hasPendingBindings stays true until the next binding pass.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

public class ToolbarListBinding extends BaseToolbarListBinding {
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers index the array from mapBindings: per the casts, slot 0 is the root layout,
        // 1 the plain view, 2 the list and 3 the toolbar.
        sViewsWithIds.put(2131363342, 1);
        sViewsWithIds.put(2131362593, 2);
        sViewsWithIds.put(2131362994, 3);
    }

    public ToolbarListBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // 4 is the slot count: the three mapped ids plus the root in slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, ToolbarListBinding.sViewsWithIds));
    }

    // The bound views are mapped once and then handed to the base constructor.
    private ToolbarListBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root, final Object[] bindings) {
        super(bindingComponent, root, 0, (ListRecyclerView) bindings[2], (RelativeLayout) bindings[0], (CustomToolbar) bindings[3], (View) bindings[1]);
        this.mDirtyFlags = -1L;
        // The root layout's tag is cleared and the root is tagged with this binding; invalidateAll
        // then schedules the first pass.
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        // No observable fields are bound, so no field change is ever reported.
        return false;
    }

    @Override
    public boolean setVariable(final int n, @Nullable final Object o) {
        // Every variable id is accepted and returns true, and no value is stored.
        return true;
    }
}
