/*
 * Binds the settings tab layout, whose only bound view is the nav_container frame, so the binding
 * holds no variables. The constructor maps the views, clears the root's tag, and marks everything
 * dirty. executeBindings only clears the dirty flag, because there is nothing to bind.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import sg.caltevia.tpg4gvoice.R;

/**
 * The binding of the settings tab (layout settings_list_nav_fragment): the frame that holds the
 * settings screens on phone (SettingsListNavFragment).
 */
public class SettingsListNavFragmentBinding extends FrameLayoutDataBinding {

    @Nullable
    public static final SparseIntArray sViewIds;

    static {
        sViewIds = new SparseIntArray();
        // nav_container goes to slot 1 of the array that mapBindings fills, and the root takes
        // slot 0.
        sViewIds.put(R.id.nav_container, 1);
    }

    /**
     * Starts all bits set; the constructor's invalidateAll then sets it to 1.
     */
    public long mDirtyFlags = -1L;

    public SettingsListNavFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two is the slot count, one for the root and one for the frame.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewIds));
    }

    private SettingsListNavFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (FrameLayout) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Stays 1, so hasPendingBindings returns true, until the scheduled executeBindings
            // resets it to 0.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
