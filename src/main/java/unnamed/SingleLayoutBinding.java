/*
 * Data binding for a layout whose single view, a LinearLayout root, is exposed as layoutOwn. It
 * has no variables, so the dirty-flag methods only track whether a rebind was requested.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SingleLayoutBinding
extends LinearLayoutBinding {
    /**
     * Starts at -1, becomes 1 after invalidateAll and 0 after executeBindings.
     */
    public long dirtyFlags = -1L;

    public SingleLayoutBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // A one-slot array with no id map: element 0 is the root, cast to LinearLayout.
        super(dataBindingComponent, view, 0, (LinearLayout) ViewDataBinding.mapBindings(dataBindingComponent, view, 1, null, null)[0]);
        this.layoutOwn.setTag(null);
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

    @Override
    public boolean onFieldChange(int n, Object object, int n2) {
        // No observable fields are registered, so no change triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int n, @Nullable Object object) {
        return true;
    }
}
