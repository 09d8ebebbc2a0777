/*
 * Data binding for a layout whose root is a LinearLayout container. It has no variables or
 * expressions, so its binding cycle only sets and clears one dirty flag.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of overlay_app_guide_screen. It has no variables, so rebinding only resets the dirty
 * flag.
 */
public class OverlayAppGuideScreenBinding extends SubscriptionDialogBinding {

    /**
     * Starts at -1 (all bits set), so bindings count as pending until the constructor's
     * invalidateAll sets the flag to 1.
     */
    public long dirtyFlags = -1L;

    public OverlayAppGuideScreenBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // One slot: the root container at index 0.
        this(component, view, ViewDataBinding.mapBindings(component, view, 1, null, null));
    }

    private OverlayAppGuideScreenBinding(@Nullable DataBindingComponent component, @NonNull View view, Object[] bindings) {
        // Slot 0 from mapBindings is the root LinearLayout, passed up as the container. The 0 is
        // the number of observed local fields.
        super(component, view, 0, (LinearLayout) bindings[0]);
        container.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id and reports it as handled, while storing nothing.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flag makes hasPendingBindings return false until the next
            // invalidateAll.
            dirtyFlags = 0L;
        }
    }
}
