/*
 * Data binding class for a contact row. It finds the row's views through a static table of view
 * ids to slots and passes them, cast to their widget types, to ListItemBinding. It declares no
 * binding variables or observed fields, so its binding pass only sets and clears a dirty flag
 * under the instance lock.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.components.OverlayImageView;

public class ContactRowBinding extends ListItemBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set; the constructor's invalidateAll sets it to 1, and executeBindings
     * clears it to 0, which hasPendingBindings reports as nothing pending.
     */
    public long dirtyFlags = -1L;
    static {
            // Fills slots 1 to 8; slot 0 holds the root layout, which is why mapBindings is asked
            // for 9 slots.
            sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(2131362337, 1);
            sViewsWithIds.put(2131362335, 2);
            sViewsWithIds.put(2131362336, 3);
            sViewsWithIds.put(2131363058, 4);
            sViewsWithIds.put(2131363059, 5);
            sViewsWithIds.put(2131363062, 6);
            sViewsWithIds.put(2131363061, 7);
            sViewsWithIds.put(2131363057, 8);
    }

    public ContactRowBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private ContactRowBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[0]
            , (Space) bindings[2]
            , (ImageView) bindings[3]
            , (OverlayImageView) bindings[1]
            , (FontTextView) bindings[8]
            , (FontTextView) bindings[4]
            , (FontTextView) bindings[5]
            , (FontTextView) bindings[7]
            , (FontTextView) bindings[6]
        );
        // The root layout's tag is cleared and this binding is recorded on the root view before
        // the first binding pass is scheduled.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
            // With no variables to apply, a binding pass only resets the dirty flags.
            this.dirtyFlags = 0;
        }
    }
}
