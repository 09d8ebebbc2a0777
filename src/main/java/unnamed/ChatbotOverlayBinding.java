/*
 * Data binding for an overlay layout that binds no variables: the constructor maps eleven views
 * from the root and hands them to the base class, and the bind cycle only clears a single dirty
 * bit.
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

import sg.caltevia.tpg4gvoice.chatbots.components.ChatbotFontTextView;
import sg.caltevia.tpg4gvoice.components.OverlayImageView;

public class ChatbotOverlayBinding extends ViewBindingBase {
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * The constructor's invalidateAll replaces the initial -1 with 0x1, which executeBindings
     * clears.
     */
    public long mDirtyFlags = -1L;

    static {
        // View ids for binding slots 1 to 10; slot 0 is the root RelativeLayout, whose tag is
        // cleared in the constructor.
        sViewsWithIds.put(2131362807, 1);
        sViewsWithIds.put(2131362335, 2);
        sViewsWithIds.put(2131362288, 3);
        sViewsWithIds.put(2131363058, 4);
        sViewsWithIds.put(2131363059, 5);
        sViewsWithIds.put(2131363062, 6);
        sViewsWithIds.put(2131363061, 7);
        sViewsWithIds.put(2131363057, 8);
        sViewsWithIds.put(2131363060, 9);
        sViewsWithIds.put(2131363056, 10);
    }

    public ChatbotOverlayBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }

    private ChatbotOverlayBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[0]
            , (ImageView) bindings[3]
            , (Space) bindings[2]
            , (OverlayImageView) bindings[1]
            , (FontTextView) bindings[10]
            , (FontTextView) bindings[8]
            , (ChatbotFontTextView) bindings[4]
            , (FontTextView) bindings[5]
            , (FontTextView) bindings[9]
            , (FontTextView) bindings[7]
            , (FontTextView) bindings[6]
            );
        // Clears the root layout's tag, then tags the root with this binding and requests a first
        // bind.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending from invalidateAll until executeBindings resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Returns true for any id without storing the value; no field here holds a variable.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No view values are bound, so clearing the flags is the whole pass.
            mDirtyFlags = 0;
        }
    }
}
