/*
 * Data binding class for a dialog option row. It maps the row's eight child views by id and hands
 * them to LayoutBinding. The layout has no variables or observed fields, so executeBindings only
 * clears the dirty flag. invalidateAll marks the binding dirty and requests a rebind, and
 * hasPendingBindings reports true until executeBindings runs.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.ProgressWheel;
import com.calmetra.wmc.uicomponents.font.FontCheckBox;
import com.calmetra.wmc.uicomponents.font.FontTextView;

public class DialogOptionItemBinding
extends LayoutBinding {
    @Nullable
    public static final SparseIntArray viewIds;
    public long dirtyFlags;

    static {
        // Maps each child view id to its slot in the bindings array. Slot 0 is kept for the root,
        // which is why nine slots are allocated.
        viewIds = new SparseIntArray();
        DialogOptionItemBinding.viewIds.put(R.id.wmc_dialog_option_icon, 1);
        DialogOptionItemBinding.viewIds.put(R.id.wmc_dialog_option_text_container, 2);
        DialogOptionItemBinding.viewIds.put(R.id.wmc_dialog_option_text, 3);
        DialogOptionItemBinding.viewIds.put(R.id.wmc_dialog_option_secondary_text, 4);
        DialogOptionItemBinding.viewIds.put(R.id.wmc_dialog_option_description_text, 5);
        DialogOptionItemBinding.viewIds.put(R.id.wmc_dialog_option_right_container, 6);
        DialogOptionItemBinding.viewIds.put(R.id.wmc_dialog_option_loading, 7);
        DialogOptionItemBinding.viewIds.put(R.id.wmc_dialog_option_selection, 8);
    }

    public DialogOptionItemBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View root) {
        // mapBindings fills a 9-slot array: index 0 is the root view and 1 to 8 follow viewIds.
        // Null means the layout has no included layouts.
        this(dataBindingComponent, root, ViewDataBinding.mapBindings(dataBindingComponent, root, 9, null, viewIds));
    }

    // The bindings are mapped before the super constructor runs
    private DialogOptionItemBinding(DataBindingComponent dataBindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the view type LayoutBinding expects at that position. The 0 is the
        // local field count, matching onFieldChange, which observes nothing.
        super(dataBindingComponent, root, 0, (RelativeLayout)bindings[0], (FontTextView)bindings[5], (AppCompatImageView)bindings[1], (ProgressWheel)bindings[7], (FrameLayout)bindings[6], (FontTextView)bindings[4], (FontCheckBox)bindings[8], (FontTextView)bindings[3], (LinearLayout)bindings[2]);
        // Starts with every bit set; invalidateAll below replaces this with 1 and requests the
        // first rebind.
        this.dirtyFlags = -1L;
        // Clears the layout tag left on the root before setRootTag attaches this binding to the
        // view.
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        // Every dirtyFlags read and write locks on this, so a set in invalidateAll and a clear
        // here cannot interleave.
        synchronized (this) {
            this.dirtyFlags = 0L;
            return;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0L) return false;
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        // requestRebind is called after the lock is released, so the monitor is not held while a
        // rebind is scheduled.
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a field change never triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        // Reports every variable id as handled, even though nothing is stored.
        return true;
    }
}
