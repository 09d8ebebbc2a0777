/*
 * Data binding for a media grid layout with a header container and a grid, with no bindable
 * variables. mapBindings finds the views once and passes them to MediaGridBinding. pendingBindings
 * tracks whether a rebind is due: invalidateAll sets it to 1 and requests a rebind,
 * executeBindings sets it back to 0, and hasPendingBindings reports any nonzero value.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.recyclerview.GridRecyclerView;

import sg.caltevia.tpg4gvoice.R;

public class GridLayoutBinding extends MediaGridBinding {

    /**
     * Maps the two layout ids to binding slots 1 and 2; slot 0 holds the root, which the private
     * constructor casts to FrameLayout.
     */
    @Nullable
    public static final SparseIntArray viewIndexMap = new SparseIntArray();

    static {
        viewIndexMap.put(R.id.library_grid_headerContainer, 1);
        viewIndexMap.put(R.id.library_grid_container, 2);
    }

    public GridLayoutBinding(
            @Nullable
                    DataBindingComponent bindingComponent,
            @NonNull
                    View root) {

        // Three slots: the root plus the two mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewIndexMap));
    }

    private GridLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {

        super(bindingComponent, root, 0, (FrameLayout) bindings[0], (FrameLayout) bindings[1], (GridRecyclerView) bindings[2]);

        this.headerContainer.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    /**
     * This -1 initializer runs before the constructor body, whose invalidateAll call sets the
     * field to 1, so a new binding always starts with a pending pass.
     */
    public long pendingBindings = -1;

    @Override
    public void invalidateAll() {

        synchronized (this) {
            pendingBindings = 1;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {

        synchronized (this) {
            if (pendingBindings != 0)
                return true;
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        // There are no variables, so every id is accepted and nothing changes.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            pendingBindings = 0;
        }
    }
}
