/*
 * Data binding for a square tile layout with an icon, a badge and a label, and no bound variables.
 * The constructor maps the inflated views by id into a four-slot array, hands slots 1 to 3 to the
 * superclass as typed views, clears the root's tag and marks everything dirty. executeBindings
 * then only clears the dirty flags, because there is nothing to set.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.components.square.SquareRelativeLayout;

/**
 * Binding of overlay_sheet_tile, one square tile of an overlay sheet (OverlaySheetFragment's
 * tiles): its icon, a badge and its label.
 */
public class SquareLayoutBindingImpl extends WidgetDataBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the array built by mapBindings; slot 0 holds the root,
        // whose tag is cleared in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.overlay_sheet_tile_icon, 1);
        sViewsWithIds.put(R.id.overlay_sheet_tile_badge, 2);
        sViewsWithIds.put(R.id.overlay_sheet_tile_label, 3);
    }

    /**
     * Starts at -1 so a binding reads as pending even before invalidateAll sets it to 1; every
     * read and write happens under the instance lock.
     */
    public long mDirtyFlags = -1L;

    public SquareLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private SquareLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[2], (FontTextView) bindings[3]);
        ((SquareRelativeLayout) bindings[0]).setTag(null);
        setRootTag(root);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and stores nothing.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false for every change means field changes never trigger a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
