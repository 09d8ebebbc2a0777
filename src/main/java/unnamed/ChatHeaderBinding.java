/*
 * Data binding for a layout with a LinearLayout in slot 0 and a FontTextView in slot 1. It binds
 * no variables, so its only state is a dirty flag that invalidateAll sets and executeBindings
 * clears without touching any view.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

public class ChatHeaderBinding extends ProviderSpinnerListItemBinding {
    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Registers one view id at binding slot 1; mapBindings fills a two-slot array whose slot 1
        // is the text view handed to the superclass.
        viewsWithIds.put(2131363246, 1);
    }

    /**
     * Starts at -1, all bits set, so bindings count as pending even before the constructor calls
     * invalidateAll.
     */
    public long dirtyFlags = -1L;

    public ChatHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null,
                viewsWithIds
        ));
    }

    private ChatHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0, (FontTextView) bindings[1]);
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any variable id and ignores the value.
        return true;
    }
}
