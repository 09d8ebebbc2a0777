/*
 * Data binding for a layout whose FrameLayout holds a ProgressWheel. With no variables or observed
 * fields, binding only clears the pending flag.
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

public class ProgressWheelBinding extends ProgressWheelLayoutBinding {
    @Nullable
    public static final SparseIntArray viewIdMap;

    public long pendingFlags;

    static {
        // mapBindings fills a two-slot array: the view with id progress_wheel lands in slot 1, and
        // slot 0 is cast to the FrameLayout container.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.progress_wheel, 1);
    }

    public ProgressWheelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, viewIdMap));
    }

    private ProgressWheelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (FrameLayout)bindings[0], (ProgressWheel)bindings[1]);

        pendingFlags = -1L;
        container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // pendingFlags is guarded by this lock. A value of 1 means a rebind is due;
        // executeBindings sets it to 0, so hasPendingBindings turns false.
        synchronized (this) {
            pendingFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return pendingFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id as handled and stores nothing.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            pendingFlags = 0L;
        }
    }
}
