package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

/**
 * An {@link ViewDataBinding} implementation for a layout with an image and two texts.
 */
public class TextImageBinding extends ChatMessageGroupChatInfoBinding {

    /**
     * Maps view ids to slots of the bindings array. Slot 0 is the root.
     */
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    /**
     * All bits are set until the constructor's invalidateAll replaces them with 1.
     */
    public long mDirtyFlags = -1L;

    static {
        viewIdMap.put(2131362365, 1);
        viewIdMap.put(2131363125, 2);
        viewIdMap.put(2131363124, 3);
    }

    public TextImageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View rootView) {
        // 4 slots: the root plus the three mapped views.
        this(bindingComponent, rootView,
                ViewDataBinding.mapBindings(bindingComponent, rootView, 4, null, viewIdMap));
    }

    private TextImageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View rootView,
                             Object[] bindings) {
        // Slot 3 is passed before slot 2 to match the order of the super parameters.
        super(bindingComponent,
                rootView,
                0,
                (ImageView) bindings[1],
                (LinearLayout) bindings[0],
                (FontTextView) bindings[3],
                (FontTextView) bindings[2]);
        // The root's tag is cleared, and setRootTag then ties the root to this binding.
        this.container.setTag(null);
        setRootTag(rootView);
        // Marks the binding dirty so the first pass runs.
        invalidateAll();
    }

    /**
     * RETURNS TRUE IF THE DATA BINDING HAS IN PROGRESS BINDINGS,
     * WHILE FALSE OTHERWISE
     *
     * @return - True or false depending on whether the layout has pending
     * bindings or not.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * INVALIDATES ALL THE LAYOUT BINDINGS
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1 is the only flag, because this layout has no variables.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * SETS A GIVEN VARIABLE FOR THIS BINDING; THIS LAYOUT HAS NO
     * VARIABLES, SO NOTHING IS BOUND
     *
     * @param variableId - The id of the data that can be used for the binding
     * @param viewModel  - The value of the variable
     * @return - Always true
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object viewModel) {
        // Every id and value is accepted and ignored.
        return true;
    }

    /**
     * INVOKED BY THE DATA BINDING WHEN A PROPERTY HAS CHANGED
     *
     * @param localFieldId - The id of the field in the referenced layout that has changed
     * @param object       - The object whose property has changed
     * @param fieldId      - The id of the property that has changed
     * @return - Always false, as no field is observed
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * EXECUTES ALL THE CURRENT PENDING BINDINGS
     */
    @Override
    public void executeBindings() {
        synchronized (this) {
            // There is nothing to bind, so a pass only clears the flags.
            mDirtyFlags = 0L;
        }
    }
}
