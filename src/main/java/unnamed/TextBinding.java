/*
 * Data binding whose whole layout is a single FontTextView; it holds no variables and tracks only
 * a dirty flag.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

public class TextBinding extends ContactsRowSeparatorBinding {

  public long dirtyFlags = -1L;

  public TextBinding(@Nullable DataBindingComponent component, @NonNull View view) {
    // One slot and no id map: slot 0 is the root view itself, so the layout's root must be a
    // FontTextView or the cast fails.
    super(component, view, 0,
        (FontTextView) ViewDataBinding.mapBindings(component, view, 1, null, null)[0]);
    this.fontText.setTag(null);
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
    // Accepts any variable id as set without storing it.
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
