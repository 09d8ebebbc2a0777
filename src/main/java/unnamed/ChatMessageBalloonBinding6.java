/*
 * Data binding for a balloon layout holding a player state image, a seek bar and a timing text
 * view. It has no bound variables or observed fields. Its dirty-flag bookkeeping only schedules
 * and clears rebinds, and executeBindings writes nothing to the views.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

public class ChatMessageBalloonBinding6 extends SeekBarItemBinding {
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Maps each child view id to its slot in the array filled by mapBindings; slot 0 is left for
    // the root view.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.player_state_indicator, 1);
    sViewsWithIds.put(R.id.player_seek_bar, 2);
    sViewsWithIds.put(R.id.player_timing, 3);
  }

  /**
   * Starts with every bit set; the constructor's invalidateAll replaces this with 1.
   */
  public long dirtyFlags = -1;

  public ChatMessageBalloonBinding6(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four slots: the root at 0 and the three mapped views at 1 to 3, which the private
    // constructor casts and passes to the base class.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private ChatMessageBalloonBinding6(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (SeekBar) bindings[2]
        , (FontTextView) bindings[3]
        );
    ((ChatMessageBalloonView) bindings[0]).setTag(null);
    setRootTag(root);
    // Marks the binding dirty and requests a rebind, so the first frame runs executeBindings.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any nonzero bit counts as pending; executeBindings is what sets the flags back to 0.
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      // Accepts every variable id and reports it as set without storing anything.
      boolean variableSet = true;
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        // There are no expressions to evaluate, so executing a binding only clears the pending
        // state.
        this.dirtyFlags = 0;
    }
  }
}
