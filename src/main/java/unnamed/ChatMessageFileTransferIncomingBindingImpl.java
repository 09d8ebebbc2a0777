/*
 * Binds a view tree to typed view fields held by the superclass and keeps the balloon view sized
 * from a ChatMessageBalloonSize model. setModel and invalidateAll set bits in pendingFlags and
 * request a rebind. executeBindings later takes and clears those bits under the object lock and,
 * when either bit is set, passes the model's width and height to the balloon. hasPendingBindings
 * reports whether any bit is still waiting.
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
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;
import com.calmetra.wmc.uicomponents.ProgressWheel;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;
import sg.caltevia.tpg4gvoice.components.OverlayImageView;

public class ChatMessageFileTransferIncomingBindingImpl extends VideoContent {
  
  /**
   * Maps view resource ids to their slots in the bindings array; slots 0 and 1 are not filled from
   * this table.
   */
  @Nullable
  public static final SparseIntArray viewIdIndexes = new SparseIntArray();

  static {
    viewIdIndexes.put(2131362339, 2);
    viewIdIndexes.put(2131363122, 3);
    viewIdIndexes.put(2131362361, 4);
    viewIdIndexes.put(2131363120, 5);
    viewIdIndexes.put(2131361955, 6);
    viewIdIndexes.put(2131362655, 7);
    viewIdIndexes.put(2131361954, 8);
    viewIdIndexes.put(2131361957, 9);
    viewIdIndexes.put(2131362541, 10);
    viewIdIndexes.put(2131363114, 11);
    viewIdIndexes.put(2131363115, 12);
    viewIdIndexes.put(2131363171, 13);
    viewIdIndexes.put(2131363170, 14);
    viewIdIndexes.put(2131363173, 15);
    viewIdIndexes.put(2131363169, 16);
  }

  /**
   * Guarded by this; starts with every bit set so a binding is pending from construction, with 0x1
   * set by setModel and 0x2 by invalidateAll.
   */
  public long pendingFlags = -1L;

  public ChatMessageFileTransferIncomingBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
    // 17 is the bindings array size, one more than the highest slot index 16 used in the table.
    this(component, view, ViewDataBinding.mapBindings(component, view, 17, null, viewIdIndexes));
  }

  private ChatMessageFileTransferIncomingBindingImpl(@Nullable DataBindingComponent component, @NonNull View view, Object[] bindings) {
    // The 0 declares no observable local fields, which is why onFieldChange can always return
    // false.
    super(component, view, 0,
        (ImageView) bindings[8],
        (ImageView) bindings[6],
        (ImageView) bindings[9],
        (ImageView) bindings[2],
        (OverlayImageView) bindings[4],
        (LinearLayout) bindings[10],
        (ChatMessageBalloonView) bindings[1],
        (ProgressWheel) bindings[7],
        (RelativeLayout) bindings[0],
        (FontTextView) bindings[11],
        (FontTextView) bindings[12],
        (FontTextView) bindings[5],
        (FontTextView) bindings[3],
        (FontTextView) bindings[16],
        (ImageView) bindings[14],
        (WMCLottieView) bindings[13],
        (FontTextView) bindings[15]);
    balloon.setTag(null);
    rootView.setTag(null);
    setRootTag(view);
    // Sets the 0x2 bit, so the first executeBindings applies the size even before any model is
    // set.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (pendingFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int var, @Nullable Object variable) {
    boolean status = false;
    // Only variable id 3 is accepted; any other id returns false and leaves the binding unchanged.
    if (3 == var) {
      setModel((ChatMessageBalloonSize) variable);
      status = true;
    }
    return status;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setModel(@Nullable ChatMessageBalloonSize viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      pendingFlags |= 0x1L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlag = 0;
    int viewModelWidth = 0;
    int viewModelHeight = 0;

    synchronized (this) {
      dirtyFlag = pendingFlags;
      pendingFlags = 0;
    }
    ChatMessageBalloonSize viewModel = this.viewModel;
    // The 0x3 mask accepts either bit, e.g. after invalidateAll the flags are 2 and 2 & 3 = 2;
    // with a null model the balloon gets width 0 and height 0.
    if ((dirtyFlag & 0x3) != 0) {
      if (viewModel != null) {
        viewModelWidth = viewModel.width;
        viewModelHeight = viewModel.height;
      }
      LayoutBindingAdapters.bindSize(this.balloon, viewModelWidth, viewModelHeight);
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigns rather than ORs, replacing any pending 0x1 bit; this is harmless because 0x2 alone
      // still passes the 0x3 mask.
      pendingFlags = 0x2L;
    }
    requestRebind();
  }

}
