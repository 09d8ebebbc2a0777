/*
 * Abstract data-binding holder for a chat message balloon. It keeps the balloon view, its
 * surrounding RelativeLayout, the time and compliance text views, the audio, vCard and file icons
 * and two thumbnails (a plain image and a Lottie animation) as final fields, so code that binds a
 * message reads them directly.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

public abstract class ChatMessageBalloonBinding10 extends ViewDataBinding {
  @NonNull
  public final ImageView animationEnabledThumbnail;

  @NonNull
  public final WMCLottieView animationThumbnail;

  @NonNull
  public final ImageView audioIcon;

  @NonNull
  public final FontTextView complianceIcon;

  @NonNull
  public final ImageView fileIcon;

  @NonNull
  public final ChatMessageBalloonView messageBalloon;

  @NonNull
  public final RelativeLayout messageLayout;

  @NonNull
  public final FontTextView timeText;

  @NonNull
  public final ImageView vcardIcon;

  /**
   * Views arrive by position in this order: audio icon, animation-enabled thumbnail, vCard icon,
   * icon frame, balloon, layout, time text, file icon, animation thumbnail, compliance icon.
   * Swapping two views of the same type still compiles but binds the wrong view.
   */
  public ChatMessageBalloonBinding10(Object bindingComponent, View root, int localFieldCount, ImageView audioIcon,
                                     ImageView animationEnabledThumbnail, ImageView vcardIcon, LinearLayout iconFrame,
                                     ChatMessageBalloonView messageBalloon, RelativeLayout messageLayout,
                                     FontTextView timeText, ImageView fileIcon, WMCLottieView animationThumbnail,
                                     FontTextView complianceIcon) {
    super(bindingComponent, root, localFieldCount);
    this.audioIcon = audioIcon;
    this.animationEnabledThumbnail = animationEnabledThumbnail;
    this.vcardIcon = vcardIcon;
    this.messageBalloon = messageBalloon;
    this.messageLayout = messageLayout;
    this.timeText = timeText;
    this.fileIcon = fileIcon;
    this.animationThumbnail = animationThumbnail;
    this.complianceIcon = complianceIcon;
  }
}
