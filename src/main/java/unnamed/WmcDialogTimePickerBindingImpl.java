/*
 * Data binding for a layout whose only bound view is a TimePicker. It declares no variables or
 * observable fields, so executeBindings only clears the dirty flag. dirtyFlags is read and written
 * under this instance's lock: invalidateAll sets bit 1 and requests a rebind.
 */
package unnamed;

import android.view.View;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class WmcDialogTimePickerBindingImpl extends TimePickerBinding {

    public long dirtyFlags = -1;

    public WmcDialogTimePickerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects one bound view from root; element 0 is the TimePicker handed to the
        // superclass.
        super(bindingComponent, root, 0, (TimePicker) mapBindings(bindingComponent, root, 1, null, null)[0]);
        this.timePicker.setTag(null);
        setRootTag(root);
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
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports every variable id as set without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
