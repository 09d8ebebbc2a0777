/*
 * Data binding for a layout that holds a view pager, a page indicator and their container layouts,
 * and binds no variables. The public constructor maps the root's view tree into five slots using
 * the id table, passes four of them to the superclass and clears the root's tag. The dirty flag
 * then tracks whether a rebind is pending: invalidateAll sets it and executeBindings clears it.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.WMCViewPager;

import sg.caltevia.tpg4gvoice.components.indicators.WMCViewPagerPageIndicator;

public class PageIndicatorBinding extends ViewPagerBinding {
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public long mDirtyFlags = -1L;
  static {
    // Maps view ids to slot indexes in the bindings array; slot 0 is the root, which has no entry
    // here.
    sViewsWithIds.put(R.id.view_pager_constraint_layout, 1);
    sViewsWithIds.put(R.id.view_pager, 2);
    sViewsWithIds.put(R.id.page_indicator, 3);
    sViewsWithIds.put(R.id.page_indicator_layout, 4);
  }

  public PageIndicatorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 5 is the slot count: the root plus the four ids in the table.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private PageIndicatorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (WMCViewPagerPageIndicator) bindings[3], (LinearLayout) bindings[4], (ConstraintLayout) bindings[2]
        , (WMCViewPager) bindings[1]
        );
    ((RelativeLayout) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Setting the flag makes hasPendingBindings return true until executeBindings runs.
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables are declared, so every id is reported as set and the value is ignored.
    boolean variableSet = true;
    return variableSet;
  }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There is nothing to bind, so executing only clears the dirty flag.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
