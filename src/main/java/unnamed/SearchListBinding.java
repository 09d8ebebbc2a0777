/*
 * Concrete binding with no variables for a view tree made of a clearable edit text, an image, a
 * relative-layout container and a recycler list. The static idMap tells
 * ViewDataBinding.mapBindings which slot of a four-element array each view lands in. The private
 * constructor casts the slots into the parent's fields. Binding only clears the dirty flag.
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

import com.calmetra.wmc.uicomponents.font.FontEditTextClear;
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

public class SearchListBinding extends ChatSearchBinding {
    @Nullable
    public static final SparseIntArray idMap;
    public long dirtyFlags;

    static {
        idMap = new SparseIntArray();
        // These three ids fill slots 1 to 3. Slot 0 is the one cast to the RelativeLayout, so the
        // array size passed below is 4.
        idMap.put(2131362300, 1);
        idMap.put(2131362114, 2);
        idMap.put(2131362796, 3);
    }

    public SearchListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, SearchListBinding.idMap));
    }

    private SearchListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 2, 1, 0 and 3 become the edit text, image, relative layout and list, in the parent
        // constructor's parameter order.
        super(bindingComponent, root, 0, (FontEditTextClear) bindings[2], (ImageView) bindings[1],
                (RelativeLayout) bindings[0], (ListRecyclerView) bindings[3]);

        // -1 marks everything dirty. invalidateAll below then sets the flag to 1 and requests a
        // rebind.
        this.dirtyFlags = -1L;
        ((ChatSearchBinding) this).container.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // No view is written. Clearing the flag under the lock is the whole pass, so
            // hasPendingBindings returns false afterwards.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }

    @Override
    public boolean setVariable(final int n, @Nullable final Object o) {
        // Every variable id is accepted and the value is ignored.
        return true;
    }
}
