/*
 * Data binding for a progress layout with a spinner and a message text; it maps the views once,
 * passes them to the base binding and has no variables, so its only state is a dirty flag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.ProgressWheel;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.R;

public class ProgressFontBindingImpl extends ProgressFontBinding {

  /**
   * All bits set until the constructor's invalidateAll sets it to 0x1; executeBindings resets it
   * to 0.
   */
  public long dirtyFlags = -1L;
  @Nullable
  public static final SparseIntArray viewIdMap;

  static {
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.pb_spinner, 1);
    viewIdMap.put(R.id.tv_spinner_message, 2);
  }

  public ProgressFontBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
    // Three slots: the root LinearLayout at 0, then the spinner and message text from viewIdMap at
    // 1 and 2.
    this(component, view, ViewDataBinding.mapBindings(component, view, 3, null, viewIdMap));
  }

  // The bindings are mapped once and shared by the super call and the root view.
  private ProgressFontBindingImpl(@Nullable DataBindingComponent component, @NonNull View view, Object[] bindings) {
    super(component, view, 0,
        (ProgressWheel) bindings[1],
        (FontTextView) bindings[2]);
    ((LinearLayout) bindings[0]).setTag(null);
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
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Every variable id is reported as set, though nothing is stored.
    boolean variableSet = true;

    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0L;
    }
  }
}
