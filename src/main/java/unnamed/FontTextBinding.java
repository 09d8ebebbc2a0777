/*
 * Data binding for a layout whose root LinearLayout holds a progress container and a file-name
 * text view. It binds no variables, so a rebind only clears the pending flag.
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

public class FontTextBinding extends FrameFontBinding {

  /**
   * Maps view ids to slots in the array that mapBindings fills. Slot 1 is the progress FrameLayout
   * and slot 2 the file-name view; slot 0 is taken as the LinearLayout below.
   */
  @Nullable
  public static final SparseIntArray viewIdIndexes = new SparseIntArray();
  static {
    viewIdIndexes.put(R.id.progress_container, 1);
    viewIdIndexes.put(R.id.tv_file_name, 2);
  }

  /**
   * Starts at -1, the constructor's invalidateAll sets it to 1, and executeBindings clears it to
   * 0.
   */
  public long pendingBindingFlags = -1L;

  public FontTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewIdIndexes));
  }

  private FontTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] objects) {
    super(bindingComponent, root, 0, (FrameLayout) objects[1], (FontTextView) objects[2]);
    ((LinearLayout) objects[0]).setTag(null);
    this.setRootTag(root);
    this.invalidateAll();
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      this.pendingBindingFlags = 0L;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return this.pendingBindingFlags != 0L;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.pendingBindingFlags = 1L;
    }

    this.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Reports every variable id as handled while storing nothing.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }

}
