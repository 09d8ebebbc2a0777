package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;
import com.calmetra.wmc.uicomponents.recyclerview.GridRecyclerView;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.announcements.RolloutBar;

/**
 * Binding of media_exchange_grid_list, the media exchange screen (MediaExchangeFragment): the
 * toolbar (included), the rollout bar, a title and the grid of media.
 */
public class MediaExchangeGridListBinding extends RolloutLayoutBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // The root at slot 0 includes layout toolbar, bound into slot 1.
        sIncludes.setIncludes(0, new String[] {"toolbar"}, new int[] {1}, new int[] {R.layout.toolbar});
        // Maps each view id to its slot in the array built by mapBindings; slot 0 holds the root,
        // whose tag is cleared in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.media_exchange_rollout_bar, 2);
        sViewsWithIds.put(R.id.media_exchange_title, 3);
        sViewsWithIds.put(R.id.media_exchange_grid, 4);
    }

    public long mDirtyFlags = -1L;

    public MediaExchangeGridListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private MediaExchangeGridListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 1, (FontTextView) bindings[3], (GridRecyclerView) bindings[4], (RolloutBar) bindings[2], (ToolbarLayoutBinding) bindings[1]);
        ((LinearLayout) bindings[0]).setTag(null);
        setContainedBinding(contentBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        contentBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (contentBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // There are no expressions to evaluate, so a pass only clears the pending flag.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
        executeBindingsOn(contentBinding);
    }
}
