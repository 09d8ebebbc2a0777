/*
 * Data binding for a list entry that shows a loading indicator. The public constructor maps the
 * root layout's views and passes them to the base binding class, then marks everything dirty so
 * that a rebind is requested. No variables or observable fields are bound, so executeBindings only
 * clears the dirty flags.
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

public class ChatListEntryLoadMoreBindingImpl extends ChatListEntryLoadMoreBinding {

    @Nullable
    public static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // The progress view is found at index 1 of the bindings array that mapBindings fills, and
        // index 0 holds the root container.
        viewsWithIds.put(R.id.progress_view_framelayout, 1);
    }

    public long dirtyFlags = -1L;

    public ChatListEntryLoadMoreBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for an array of two slots, which matches the two views cast in the
        // private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, viewsWithIds));
    }

    // Takes the views mapped once by the public constructor
    private ChatListEntryLoadMoreBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (FrameLayout) bindings[0],
                (ProgressWheel) bindings[1]);
        this.container.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flags are written under the lock because hasPendingBindings and executeBindings
            // read and clear them under the same monitor.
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
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

}
