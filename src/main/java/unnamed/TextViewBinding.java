/*
 * Data binding for a FrameLayout holding one FontTextView, with no binding variables. The
 * constructor maps two view slots through VIEW_IDS, clears the frame's tag, tags the root with
 * this binding and requests a first rebind. After that, executeBindings only resets the dirty
 * flag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

public class TextViewBinding extends FrameLayoutFontBinding {

  @Nullable
  public static final SparseIntArray VIEW_IDS;

  static {
    VIEW_IDS = new SparseIntArray();
    // Only the text view is listed; the root FrameLayout always takes slot 0.
    VIEW_IDS.put(R.id.uic_text_view, 1);
  }
  
  public TextViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 2 is the slot count: the root frame and the text view.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
  }

  private TextViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
    super(bindingComponent, root, 0, (FrameLayout) bindings[0], (FontTextView) bindings[1]);
    // The frame's tag is cleared once mapBindings has used it, and setRootTag then stores this
    // binding on the root.
    this.frame.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  
  @Override
  public void invalidateAll() {
    synchronized(this) {
      // The single dirty bit. It stays set until executeBindings clears it.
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
    // No observed fields, so a change never marks the binding dirty.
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
