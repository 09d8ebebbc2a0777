/*
 * Data binding with no variables, no observed fields and no included layouts. mapBindings puts the
 * root in slot 0 and the four views listed in viewIdMap in slots 1 to 4. The constructor casts
 * these slots for the superclass. The dirty flag only marks that the single bind is still pending.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.calmetra.wmc.uicomponents.font.FontTextView;

public class ImageLayoutBinding extends ChatMessageRowVcardChatbotContactBinding {

  @Nullable
  public static final SparseIntArray viewIdMap;
  public long mDirtyFlags = -1L;

  static {
    viewIdMap = new SparseIntArray();
    viewIdMap.put(2131363005, 1);
    viewIdMap.put(2131363006, 2);
    viewIdMap.put(2131363008, 3);
    viewIdMap.put(2131363009, 4);
  }

  public ImageLayoutBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
    // Five slots: the root plus the four ids in viewIdMap; null because nothing is included.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, viewIdMap));
  }

  private ImageLayoutBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root,
      final Object[] bindings) {
    // Zero observed local fields; slot 0 is the root RelativeLayout.
    super(bindingComponent, root, 0,
        (ImageView) bindings[1],
        (LinearLayout) bindings[2],
        (RelativeLayout) bindings[0],
        (FontTextView) bindings[3],
        (FontTextView) bindings[4]);
    container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0L;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0L) return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // hasPendingBindings is true from here until executeBindings resets the flag to 0.
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so no change ever requests a rebind.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Accepts any variable id and ignores the value.
    return true;
  }
}
