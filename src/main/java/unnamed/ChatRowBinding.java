/*
 * Holds the views of a chat row: an avatar, a nested tap-to-preview binding and a primary and a
 * secondary text. The base parts go to ViewDataBinding.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

public abstract class ChatRowBinding extends ViewDataBinding {

  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final ChatMessageTapToPreviewBinding nestedBinding;

  @NonNull
  public final FontTextView primaryText;

  @NonNull
  public final FontTextView secondaryText;

  public ChatRowBinding(Object bindingComponent, View root, int localFieldCount, ImageView avatarView, LinearLayout mboundView0, ChatMessageTapToPreviewBinding nestedBinding, FontTextView primaryText, FontTextView secondaryText) {
    super(bindingComponent, root, localFieldCount);
    this.avatarView = avatarView;
    this.nestedBinding = nestedBinding;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }
}
