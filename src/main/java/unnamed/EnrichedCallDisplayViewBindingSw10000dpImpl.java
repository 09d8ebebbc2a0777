/*
 * Binds an enriched-call display layout that has no data variables. The constructor maps the
 * layout's views into a seven-slot array, passes them to the base binding and marks everything
 * dirty. pendingFlags records whether a rebind is due, and executeBindings only clears it because
 * nothing is bound.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.calls.enriched.ui.EnrichedCallDisplayView;
import sg.caltevia.tpg4gvoice.components.PulseImageView;

public class EnrichedCallDisplayViewBindingSw10000dpImpl extends EnrichedCallBinding {
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Starts at -1, which is nonzero, so hasPendingBindings reports true from construction until
     * executeBindings runs.
     */
    public long pendingFlags = -1L;

    static {
        // Slot 0 of the mapped array is the root. These ids fill slots 1 to 6, which the private
        // constructor reads back by index.
        viewIdMap.put(R.id.top_section, 1);
        viewIdMap.put(R.id.lbl_normal_call_indicator, 2);
        viewIdMap.put(R.id.lbl_status, 3);
        viewIdMap.put(R.id.lbl_timer, 4);
        viewIdMap.put(R.id.lbl_enriched_call_indicator, 5);
        viewIdMap.put(R.id.lbl_subscriber_number, 6);
    }

    public EnrichedCallDisplayViewBindingSw10000dpImpl(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 7, null, viewIdMap));
    }

    private EnrichedCallDisplayViewBindingSw10000dpImpl(@Nullable DataBindingComponent component, @NonNull View root, Object[] bindings) {
        // Slots reach the base constructor in the order 0, 1, 5, 2, 3, 6, 4, so slot 5 (the
        // enriched-call indicator) is the third view argument.
        super(component, root, 0,
                (EnrichedCallDisplayView) bindings[0],
                (PulseImageView) bindings[1],
                (FontTextView) bindings[5],
                (FontTextView) bindings[2],
                (FontTextView) bindings[3],
                (FontTextView) bindings[6],
                (FontTextView) bindings[4]);
        this.displayView.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.pendingFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.pendingFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flag is set before requestRebind, so hasPendingBindings already reports true
            // while the rebind is outstanding.
            this.pendingFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int fieldId, Object object, int changeId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        return true;
    }
}
