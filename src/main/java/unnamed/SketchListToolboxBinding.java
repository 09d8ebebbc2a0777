/*
 * Gives typed access to the inflated toolbox view. ViewDataBinding.mapBindings collects the root
 * and the views that have ids into an array, and the constructor casts each slot into a field. One
 * dirty flag tracks whether a rebind is pending: invalidateAll sets it and executeBindings clears
 * it. Nothing is observed, so a pass does nothing else.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding for the sketch list toolbox: a horizontal list with an optional add button. The layout
 * has no variables.
 */
public class SketchListToolboxBinding extends ViewDataBinding {

  @Nullable
  public static final SparseIntArray viewIdMap;

  static {
    // Slot numbers must match the casts in the constructor: slot 0 is the root, 1 the add button,
    // 2 the recycler view.
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.sketch_list_toolbox_add_button, 1);
    viewIdMap.put(R.id.sketch_list_toolbox_recycler_view, 2);
  }

  @NonNull
  public final LinearLayout rootLayout;
  @NonNull
  public final ImageButton addButton;
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Starts with all bits set, so hasPendingBindings is true even before invalidateAll sets it to
   * 1.
   */
  public long dirtyFlags = -1L;

  public SketchListToolboxBinding(@Nullable DataBindingComponent component, @NonNull View view) {
    // 3 is the array size, the root plus the two mapped views.
    this(component, view, ViewDataBinding.mapBindings(component, view, 3, null, viewIdMap));
  }

  private SketchListToolboxBinding(@Nullable DataBindingComponent component, @NonNull View view, Object[] bindings) {
    super(component, view, 0);
    this.rootLayout = (LinearLayout) bindings[0];
    this.addButton = (ImageButton) bindings[1];
    this.recyclerView = (RecyclerView) bindings[2];
    this.rootLayout.setTag(null);
    setRootTag(view);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
  }
}
