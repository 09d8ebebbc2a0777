package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

/**
 * The views of an AudioMessageView's layout that show the chatbot sending it: its avatar and its
 * name, set once in the constructor.
 */
public abstract class AudioMessageViewBinding extends ViewDataBinding {

  @NonNull
  public final ImageView botAvatar;

  @NonNull
  public final FontTextView botName;

  public AudioMessageViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 ImageView botAvatar, FontTextView botName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.botAvatar = botAvatar;
    this.botName = botName;
  }
}
