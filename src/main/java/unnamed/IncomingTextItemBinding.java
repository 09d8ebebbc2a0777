/*
 * Data binding for an incoming text row. The static map assigns the thumbnail and text views
 * indexes 1 and 2 of a three-slot bindings array, with the root layout in slot 0. With no
 * variables to bind, executeBindings only clears the dirty flags. invalidateAll sets them and
 * requests a rebind, and hasPendingBindings reports whether they are non-zero.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.calmetra.wmc.uicomponents.font.FontTextView;

public class IncomingTextItemBinding extends WmcDialogThumbnailBinding {

    @Nullable
    public static final SparseIntArray viewIdIndexMap;

    static {
        viewIdIndexMap = new SparseIntArray();
        viewIdIndexMap.put(R.id.iv_thumbnail, 1);
        viewIdIndexMap.put(R.id.tv_incoming_text, 2);
    }

    /**
     * Starts with every bit set until the constructor's invalidateAll lowers it to 1.
     */
    public long dirtyFlags = -1L;

    public IncomingTextItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, viewIdIndexMap));
    }

    private IncomingTextItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root RelativeLayout's tag is cleared and the root tag set before invalidateAll marks
        // the binding dirty.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (FontTextView) bindings[2]);
        ((RelativeLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object v) {
        // Every variable id is reported as accepted and otherwise ignored.
        return true;
    }
}
