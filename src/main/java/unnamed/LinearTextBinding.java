/*
 * Data binding for a FrameLayout root with a LinearLayout and a FontTextView inside, with no
 * binding variables, so binding only clears a dirty flag. The constructor maps three view slots
 * through VIEW_IDS, gives slots 1 and 2 to the superclass, clears the frame's tag, tags the root
 * and requests a first rebind.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

public class LinearTextBinding extends LinearContentBinding {

  @Nullable
  public static final SparseIntArray VIEW_IDS;

  static {
    // Maps view ids to slot indexes in the bindings array. The root is not listed because it
    // always takes slot 0.
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.container_layout, 1);
    VIEW_IDS.put(2131363258, 2);
  }
  
  public LinearTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 3 is the slot count: the root plus the two mapped views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
  }

  private LinearTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
    super(bindingComponent, root, 0, (LinearLayout) bindings[1], (FontTextView) bindings[2]);
    ((FrameLayout) bindings[0]).setTag(null);
    setRootTag(root);
    // Marks the binding dirty so the first executeBindings runs.
    invalidateAll();
  }
  
  @Override
  public void invalidateAll() {
    synchronized(this) {
      // The single dirty bit. executeBindings sets it back to 0, and that ends hasPendingBindings.
      dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Reports every variable as set, though none is stored.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observed fields, so a field change never starts a rebind.
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }

  /**
   * Starts with every bit set, then invalidateAll in the constructor sets it to 1.
   */
  public long dirtyFlags = -1L;
}
