/*
 * Data-binding class for a progress dialog layout. It maps the root view and nine id'd views into
 * the EditDialogBinding fields and binds no variables. mDirtyFlags records whether a rebind is
 * pending: invalidateAll sets it, and executeBindings clears it under the same lock.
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

import com.calmetra.wmc.uicomponents.ProgressWheel;
import com.calmetra.wmc.uicomponents.font.FontButton;
import com.calmetra.wmc.uicomponents.font.FontTextInputEditText;
import com.calmetra.wmc.uicomponents.font.FontTextView;

public class ProgressLayoutBinding extends EditDialogBinding {

    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is the root, which has no entry
     * here.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Starts as -1 and is set to 1 when the constructor calls invalidateAll; any nonzero value
     * means bindings are pending.
     */
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialogContent, 1);
        sViewsWithIds.put(R.id.welcomeAccountInfoTxt, 2);
        sViewsWithIds.put(R.id.uploadSketch_progress_mainTxt, 3);
        sViewsWithIds.put(R.id.loadingPanel, 4);
        sViewsWithIds.put(R.id.uploadSketch_progress_progressTxt, 5);
        sViewsWithIds.put(R.id.uploadSketch_progress, 6);
        sViewsWithIds.put(R.id.uploadSketch_details, 7);
        sViewsWithIds.put(R.id.dlg_createSketch_details_send, 8);
        sViewsWithIds.put(R.id.dlg_createSketch_details_cancel, 9);
    }


    public ProgressLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 10 slots are the root plus the nine ids mapped above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private ProgressLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the order of the superclass constructor, not in slot order, so slots
        // 8 and 9 come first as the two buttons.
        super(bindingComponent, root, 0, (FontButton) bindings[8], (FontButton) bindings[9],
                (FontTextInputEditText) bindings[6], (ImageView) bindings[1], (ProgressWheel) bindings[7],
                (RelativeLayout) bindings[4], (FontTextView) bindings[5], (FontTextView) bindings[3],
                (FontTextView) bindings[2]);
        ((RelativeLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks everything dirty so that the first executeBindings pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every variable id and stores nothing.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
