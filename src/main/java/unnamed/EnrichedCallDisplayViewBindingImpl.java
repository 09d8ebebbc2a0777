/*
 * Binds the enriched call display layout, which has no variables, expressions or included layouts:
 * the constructor collects its seven views into the parent binding, and the other methods only
 * manage one dirty flag that executeBindings clears without touching any view.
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

public class EnrichedCallDisplayViewBindingImpl extends EnrichedCallBinding   {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Maps the layout's view ids to slots 1 to 6; slot 0 is the root display view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362318, 1);
        sViewsWithIds.put(2131363040, 2);
        sViewsWithIds.put(2131363154, 3);
        sViewsWithIds.put(2131363259, 4);
        sViewsWithIds.put(2131363034, 5);
        sViewsWithIds.put(2131363161, 6);
    }

    public EnrichedCallDisplayViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private EnrichedCallDisplayViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observed fields, which is why onFieldChange reports every change as
        // unhandled.
        super(bindingComponent, root, 0
                , (EnrichedCallDisplayView) bindings[0]
                , (PulseImageView) bindings[1]
                , (FontTextView) bindings[5]
                , (FontTextView) bindings[2]
                , (FontTextView) bindings[3]
                , (FontTextView) bindings[6]
                , (FontTextView) bindings[4]
                );

        this.displayView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this binding uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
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
        // There is nothing to apply to the views, so executing only clears the pending flag.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * All bits start set, so the binding is dirty until the constructor's invalidateAll narrows
     * the value to 0x1.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
