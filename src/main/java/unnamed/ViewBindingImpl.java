/*
 * Generated-style data binding for a dialog button bar made of a container and two font buttons.
 * The constructor maps the layout's views into a three-slot array using idMap and passes them to
 * the base binding. The class has no variables and no observed fields, so binding only toggles the
 * dirty flag: invalidateAll sets it and asks for a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is non-zero. Flag access is synchronized on the instance.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontButton;

public class ViewBindingImpl extends DialogButtonsBinding  {

    @Nullable
    public static final SparseIntArray idMap = new SparseIntArray();
    static {
        // Slot 1 holds the middle button and slot 2 the left button; slot 0 is the tagged
        // container, which is not in this map.
        idMap.put(R.id.button_middle, 1);
        idMap.put(R.id.button_left, 2);
    }

    /**
     * Starts non-zero and is set to 1 by the constructor's invalidateAll, so a new binding always
     * reports pending bindings until executeBindings runs.
     */
    public long mDirtyFlags = -1L;
    /** 
     * Construct a new Impl instance passing a bindingComponent and the View root
     *
     * @param bindingComponent -- binding component in use by this data binding class, if declared.
     * @param root -- the root View for the layout of this object.
     */
    public ViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots match the container and the two buttons indexed in idMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, idMap));
    }

    private ViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are passed in base-constructor order: left button, middle button, then
        // container.
        super(bindingComponent, root, 0
                , (FontButton) bindings[2], (FontButton) bindings[1], (LinearLayout) bindings[0]
                );
        // The tag used for binding lookup is cleared so it is not seen again later.
        container.setTag(null);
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
