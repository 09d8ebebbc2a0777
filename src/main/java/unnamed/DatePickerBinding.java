package unnamed;

import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding of a layout holding a single {@link DatePicker}.
 */
public class DatePickerBinding extends ViewDataBinding {

    @NonNull
    public final DatePicker datePicker;

    /** bit mask of the bindings that are pending */
    public long mDirtyFlags = -1;

    /**
     * Binds the date picker of the given root view.
     *
     * @param bindingComponent The data binding component
     * @param root             The root view of the layout
     */
    public DatePickerBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // One binding slot is mapped; its single view is the DatePicker.
        super(bindingComponent, root, 0);
        datePicker = (DatePicker) ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null)[0];
        // The tag is cleared from the mapped view.
        datePicker.setTag(null);
        setRootTag(root);
        // invalidate all to create first time the ui
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Zero means nothing is pending; hasPendingBindings reports true for any other value.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
        if (mDirtyFlags != 0) {
            return true;
        }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks a rebind as pending before requestRebind runs.
                mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(final int variableId, final Object variable, final int bindingId) {
        return false;
    }

    /**
     * Injection method for the child class to set observables variables
     *
     * @param variable property id
     * @param value    changing data
     * @return always true
     */
    @Override
    public boolean setVariable(final int variable, @Nullable final Object value) {
        // This binding has no variables, so every id is accepted and ignored.
        return true;
    }
}
