/*
 * Binds the call log's load-more row, a frame holding a progress wheel, which has no variables.
 * The public constructor maps the inflated view through viewIdMap and hands the result to the
 * private one, which stores both views, tags the root and marks the binding dirty; executeBindings
 * then only clears that mark, as there is nothing to bind.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.ProgressWheel;

import sg.caltevia.tpg4gvoice.R;

/**
 * Binding for the call log's load-more row (call_log_entry_load_more): the frame and its progress
 * wheel. It has no variables.
 */
public class CallLogEntryLoadMoreBinding extends ProgressBinding {

    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Starts with every bit set; invalidateAll narrows it to 1 and executeBindings clears it to 0.
     */
    public long dirtyFlags = -1L;

    static {
        // The progress wheel's id maps to slot 1 of the two-slot bindings array, whose slot 0
        // holds the frame.
        viewIdMap.put(R.id.load_more_progress, 1);
    }

    public CallLogEntryLoadMoreBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 2, null, viewIdMap));
    }

    private CallLogEntryLoadMoreBinding(@Nullable DataBindingComponent component, @NonNull View view, Object[] bindings) {
        super(component, view, 0, (FrameLayout) bindings[0], (ProgressWheel) bindings[1]);
        ((FrameLayout) bindings[0]).setTag(null);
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
        // Any variable id is reported as handled, though nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }
}
