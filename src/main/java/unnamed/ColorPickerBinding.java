/*
 * Data binding for a color picker layout. The constructor maps the view tree once into a ten-slot
 * array, hands the typed views to the base binding, then marks everything dirty. It has no
 * variables or observed fields, so dirtyFlags is only set by invalidateAll and cleared by
 * executeBindings.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.components.colorpicker.ColorView;

public class ColorPickerBinding extends ColorBindingBase {

  /**
   * Starts with every bit set and is reset to 0x1 by the constructor's invalidateAll;
   * hasPendingBindings reports true while it is nonzero.
   */
  public long dirtyFlags = -1L;
  @Nullable
  public static final SparseIntArray viewIdMap;

  static {
    // Maps each view id to its slot in the array from mapBindings; slot 0 is the root, so these
    // nine ids fill slots 1 to 9.
    viewIdMap = new SparseIntArray();
    viewIdMap.put(2131363240, 1);
    viewIdMap.put(2131362817, 2);
    viewIdMap.put(2131363192, 3);
    viewIdMap.put(2131362814, 4);
    viewIdMap.put(2131362081, 5);
    viewIdMap.put(2131362258, 6);
    viewIdMap.put(2131362259, 7);
    viewIdMap.put(2131362260, 8);
    viewIdMap.put(2131362257, 9);
  }

  public ColorPickerBinding(@Nullable DataBindingComponent component, @NonNull View view) {
    this(component, view, ViewDataBinding.mapBindings(component, view, 10, null, viewIdMap));
  }

  // The bindings are mapped once and shared by all views of the super call.
  private ColorPickerBinding(@Nullable DataBindingComponent component, @NonNull View view, Object[] bindings) {
    // The slot order here must match the base constructor's parameter order; a wrong slot gives a
    // ClassCastException or binds the wrong view.
    super(component, view, 0,
        (ColorView) bindings[5],
        (ImageView) bindings[9],
        (ImageView) bindings[6],
        (ImageView) bindings[7],
        (ImageView) bindings[8],
        (ConstraintLayout) bindings[0],
        (SeekBar) bindings[4],
        (SeekBar) bindings[2],
        (FontTextView) bindings[3],
        (FontTextView) bindings[1]);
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
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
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
