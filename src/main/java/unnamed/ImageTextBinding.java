/*
 * Data-binding class for a layout with a FrameLayout root, an image view and a text view. The
 * constructor maps the views once, and a dirty-flag word records whether a rebind is pending. No
 * variables or observable fields are bound, so executing the bindings only clears the flags.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

public class ImageTextBinding extends ItemBinding  {

    @Nullable
    public static final SparseIntArray viewsWithIds;
    static {
        // Maps view ids to slots in the bindings array: the text view goes to slot 1 and the image
        // to slot 2, while slot 0 holds the root FrameLayout used as the container.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(2131362275, 1);
        viewsWithIds.put(2131362274, 2);
    }

    public ImageTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewsWithIds));
    }

    private ImageTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[0]
                , (AppCompatImageView) bindings[2]
                , (FontTextView) bindings[1]
        );
        // Clears the tag that mapBindings read from the container; setRootTag then associates this
        // binding with the root view.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only dirty flag used; requestRebind schedules executeBindings.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any variable id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing the flags under this lock pairs with hasPendingBindings, which reads them under
        // the same lock.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    public long dirtyFlags = -1L;
}
