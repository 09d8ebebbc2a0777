/*
 * Abstract data-binding base for an outgoing location chat message. The constructor hands the
 * binding component, root view and local field count to ViewDataBinding and stores the child views
 * as public final fields. Callers then reach the avatar, status and delivery icons, balloon,
 * progress wheel, texts, attachment icon and animation view directly, without looking them up.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;
import com.calmetra.wmc.uicomponents.ProgressWheel;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

public abstract class ChatMessageLocationOutgoingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final ImageView deliveryIcon;

  @NonNull
  public final ChatMessageBalloonView balloonView;

  @NonNull
  public final ProgressWheel progressWheel;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final FontTextView titleText;

  @NonNull
  public final FontTextView subtitleText;

  @NonNull
  public final ImageView attachmentIcon;

  @NonNull
  public final WMCLottieView lottieView;

  @NonNull
  public final FontTextView timeText;

  public ChatMessageLocationOutgoingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarImage, ImageView statusIcon, ImageView deliveryIcon, LinearLayout container,
      ChatMessageBalloonView balloonView, ProgressWheel progressWheel, RelativeLayout rootLayout,
      FontTextView titleText, FontTextView subtitleText, ImageView attachmentIcon,
      WMCLottieView lottieView, FontTextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.statusIcon = statusIcon;
    this.deliveryIcon = deliveryIcon;
    this.balloonView = balloonView;
    this.progressWheel = progressWheel;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.attachmentIcon = attachmentIcon;
    this.lottieView = lottieView;
    this.timeText = timeText;
  }
}
