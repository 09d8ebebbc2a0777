/*
 * Holds the views of an incoming MMS item layout for data binding: an image, a nested
 * tap-to-preview binding and a label. The constructor passes the binding component, root and local
 * field count to ViewDataBinding and stores those three views.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

public abstract class MmsIncomingItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final ChatMessageTapToPreviewBinding statusBinding;

  @NonNull
  public final FontTextView label;

  public MmsIncomingItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frame, ImageView image, ChatMessageTapToPreviewBinding binding,
      FontTextView label2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    statusBinding = binding;
    label = label2;
  }
}
