/*
 * Data binding for a progress dialog layout with translation controls. It maps nine binding slots:
 * two root layouts, an included wmc_dialog_progress layout used through the toolbar binding, and
 * six views found by id. Pending work is a bit mask: bit 1 marks a change reported by the included
 * binding, bit 2 marks a full invalidation. executeBindings clears the mask and then runs the
 * included binding, and any pending bit in either binding makes hasPendingBindings true.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.calmetra.wmc.uicomponents.font.FontButton;
import com.calmetra.wmc.uicomponents.font.FontTextInputEditText;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.R;

public class ProgressDialogBinding extends FormBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    public static final SparseIntArray VIEW_IDS;

    static {
        // Nine slots in total: 0 and 1 are RelativeLayouts, 2 is the include, 3 to 8 are the views
        // listed below.
        INCLUDES = new ViewDataBinding.IncludedLayouts(9);
        // The include sits inside slot 1 and its binding goes into slot 2.
        INCLUDES.setIncludes(1, new String[]{"wmc_dialog_progress"}, new int[]{2}, new int[]{R.layout.wmc_dialog_progress});
        VIEW_IDS = new SparseIntArray();
        // Each view id maps to its slot in the bindings array, which the constructor casts to the
        // matching view type.
        VIEW_IDS.put(R.id.progress_dialog_sub_dialog_parent, 3);
        VIEW_IDS.put(R.id.progress_dialog_translation_logo, 4);
        VIEW_IDS.put(R.id.progress_dialog_translation_group, 5);
        VIEW_IDS.put(R.id.progress_dialog_translation_select_languages_spinner, 6);
        VIEW_IDS.put(R.id.progress_dialog_translation_input_box, 7);
        VIEW_IDS.put(R.id.progress_dialog_translation_translate_button, 8);
    }

    /**
     * Starts with every bit set, and the constructor's invalidateAll then sets it to 2.
     */
    public long pendingFlags = -1L;

    public ProgressDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a nine-element array following INCLUDES and VIEW_IDS.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, INCLUDES, VIEW_IDS));
    }

    private ProgressDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 declares one observed local field, which onFieldChange receives as id 0.
        super(bindingComponent, root, 1, (FontButton) bindings[8],
                (FontTextInputEditText) bindings[7], (ImageView) bindings[3],
                (ProgressFontBinding) bindings[2], (Spinner) bindings[6],
                (FontTextView) bindings[5], (FontTextView) bindings[4]);

        // Links the included binding as a child of this one.
        this.setContainedBinding(this.toolbar);

        ((RelativeLayout) bindings[0]).setTag(null);
        ((RelativeLayout) bindings[1]).setTag(null);

        // Tags the root so this binding can be found from its view.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Cleared before the include runs, so changes reported meanwhile set fresh bits for
            // the next pass.
            this.pendingFlags = 0;
        }
        executeBindingsOn(toolbar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.pendingFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here too.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so an earlier bit 1 is replaced by the full-invalidation
            // bit.
            this.pendingFlags = 2;
        }
        toolbar.invalidateAll();
        // Schedules a rebind after both bindings are marked dirty.
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the included binding, is observed; any other id reports no change.
        switch (localFieldId) {
            case 0: {
                return onChangeProgDialogInDialog((ProgressFontBinding) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeProgDialogInDialog(ProgressFontBinding viewModel, int fieldId) {
        // Field id 0 stands for "all fields".
        if (fieldId == 0) {
            synchronized (this) {
                // Records the change and returns true so a rebind is requested.
                this.pendingFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Returns true for every variable id without storing the value.
        return true;
    }
}
