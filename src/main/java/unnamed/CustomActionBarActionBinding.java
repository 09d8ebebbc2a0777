/*
 * Binds one action layout by mapping its three views into an array once and then tracking a single
 * dirty bit. invalidateAll sets the bit and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports it. No variable or field is ever observed, so a rebind only resets
 * the flag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import sg.caltevia.tpg4gvoice.R;

/**
 * Data binding of one action of the custom actions bar: the action's icon and the indicator shown
 * under a selected action, with no variables or observable fields.
 */
public class CustomActionBarActionBinding extends ViewDataBinding {

    /**
     * Maps a view id to its slot in the bindings array, which mapBindings uses to place the views
     * found under the root.
     */
    @Nullable
    public static final SparseIntArray viewsWithIds;
    static {
        // Slot 0 is the root; the icon and the indicator fill slots 1 and 2.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.icon, 1);
        viewsWithIds.put(R.id.selected_indicator, 2);
    }

    @NonNull
    public final ImageView icon;
    @NonNull
    public final View selectedIndicator;

    public CustomActionBarActionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the size of the bindings array: the root plus the two id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewsWithIds));
    }

    private CustomActionBarActionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed local fields, which matches onFieldChange never reporting a change.
        super(bindingComponent, root, 0);
        this.icon = (ImageView) bindings[1];
        this.selectedIndicator = (View) bindings[2];
        ((FrameLayout) bindings[0]).setTag(null);
        // Stores this binding as the root's tag so the binding can be looked up from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag and stands for a full rebind.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id and ignores the value.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There is nothing to apply, so clearing the flag is the whole rebind.
            this.dirtyFlags = 0;
        }
    }

    // dirty flag
    public long dirtyFlags = -1L;
}
