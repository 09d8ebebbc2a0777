/*
 * Data-binding class for a layout with a container, a Lottie view and a font text view, and no
 * bound variables. The constructor maps three views from the root: the container goes in slot 0,
 * and the two views found by id go in slots 1 and 2. It then hands them to the parent, clears the
 * container's tag and marks everything dirty. With nothing to bind, executeBindings only resets
 * the dirty flag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;
import com.calmetra.wmc.uicomponents.font.FontTextView;

public class LottieTextBinding extends ListEmptyStateBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Maps view ids to binding-array slots. Slot 0 is left out here because the container
        // fills it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362484, 1);
        sViewsWithIds.put(2131363104, 2);
    }

    public LottieTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private LottieTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (WMCLottieView) bindings[1]
            , (LinearLayout) bindings[0]
            , (FontTextView) bindings[2]
        );
        // The container's tag is set to null once mapping is done.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 marks the one pending rebind, and it stays set until executeBindings
                // clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work whenever any dirty bit is set, including the all-ones starting
            // value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is reported as accepted, although nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
