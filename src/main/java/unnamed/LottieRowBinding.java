/*
 * Binds a call log row layout to its views. A static table maps view ids to slots, mapBindings
 * fills a 16-slot array from the root, and the constructor casts each slot into the superclass's
 * typed fields. Binding does no work beyond tracking a dirty flag under this object's lock.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.lottiewrapper.components.WMCLottieImageView;
import com.calmetra.wmc.uicomponents.font.FontTextView;

public class LottieRowBinding extends CallLogEntryBinding {

    // Maps view ids to their index in the bindings array
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Every bit is set at creation. The constructor's invalidateAll narrows this to 1, and
     * executeBindings clears it to 0.
     */
    public long mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;

    static {
        // Each view id maps to its slot in the bindings array. Slot 0 is the root, so these slots
        // run 1 to 15 and must match the casts in the constructor.
        sViewsWithIds.put(2131362287, 1);
        sViewsWithIds.put(2131363182, 2);
        sViewsWithIds.put(2131363110, 3);
        sViewsWithIds.put(2131363154, 4);
        sViewsWithIds.put(2131362531, 5);
        sViewsWithIds.put(2131362310, 6);
        sViewsWithIds.put(2131362306, 7);
        sViewsWithIds.put(2131362311, 8);
        sViewsWithIds.put(2131362308, 9);
        sViewsWithIds.put(2131362307, 10);
        sViewsWithIds.put(2131362309, 11);
        sViewsWithIds.put(2131363039, 12);
        sViewsWithIds.put(2131363149, 13);
        sViewsWithIds.put(2131362305, 14);
        sViewsWithIds.put(sg.caltevia.tpg4gvoice.R.id.call_log_entry_button, 15);
    }

    public LottieRowBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 16 covers slot 0 (root) plus slots 1 to 15.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
    }

    private LottieRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order must match the id table; slot 0, the root, becomes the ConstraintLayout
        // argument.
        super(bindingComponent, root, 0, (WMCLottieImageView) bindings[1], (ImageView) bindings[14],
                (ImageView) bindings[7], (ImageView) bindings[10], (ImageView) bindings[9], (ImageView) bindings[11],
                (ImageView) bindings[6], (ImageView) bindings[8], (LinearLayout) bindings[5],
                (ConstraintLayout) bindings[0], (FontTextView) bindings[12], (FontTextView) bindings[3],
                (FontTextView) bindings[13], (FontTextView) bindings[4], (FontTextView) bindings[2],
                (ImageView) bindings[15]);
        // Clears the tag on rowView, then setRootTag stores this binding on root so it can later
        // be found from the view.
        this.rowView.setTag(null);
        this.setRootTag(root);
        // Marks the binding dirty and requests a rebind right after construction.
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        // Clearing the flags is all that executeBindings does; no view values are set.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any pending state collapses to the single flag 1 before the rebind request, which
            // runs outside the lock.
            this.mDirtyFlags = 0x1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change ever triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports every variable id as set without storing anything.
        return true;
    }
}
