/*
 * Data binding class for a layout whose root is a FrameLayout that holds a ListRecyclerView, with
 * no variables to bind. The constructor maps the views and marks everything dirty. executeBindings
 * only clears the dirty flags, and hasPendingBindings reports whether any are set.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

public class ChatbotChatChipListBindingImpl extends RecyclerViewBinding {
    @Nullable
    public static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        // Gives the list view slot 1 in the bindings array that mapBindings fills; slot 0 holds
        // the root FrameLayout.
        viewIds.put(R.id.history_list, 1);
    }

    /**
     * Starts with every bit set, so hasPendingBindings is true until the first executeBindings
     * clears it.
     */
    public long mDirtyFlags = -1;


    public ChatbotChatChipListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root)
    {
        // Two slots: index 0 for the root and index 1 for history_list, as viewIds assigns.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 2, (ViewDataBinding.IncludedLayouts) null, viewIds));
    }

    private ChatbotChatChipListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings)
    {
        super(bindingComponent, root, 0, (ListRecyclerView) bindings[1]);
        ((FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so executeBindings runs once after
        // construction.
        invalidateAll();
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
         // Accepts every variable id and reports it as handled, without storing anything.
         return true;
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
            if (mDirtyFlags != 0L) return true;
            return false;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only zero versus non-zero matters to hasPendingBindings; requestRebind is called
            // after the lock is released.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Observes no fields, so no field change ever triggers a rebind.
        return false;
    }


}
