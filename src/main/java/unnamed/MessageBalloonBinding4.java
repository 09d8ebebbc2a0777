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

/**
 * Abstract base that holds the views of a message balloon layout, set once in the constructor.
 */
public abstract class MessageBalloonBinding4 extends ViewDataBinding {

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final ImageView deliveryIcon;

  @NonNull
  public final ChatMessageBalloonView balloonView;

  @NonNull
  public final ProgressWheel progressWheel;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final FontTextView timeText;

  @NonNull
  public final FontTextView senderText;

  @NonNull
  public final FontTextView subjectText;

  @NonNull
  public final FontTextView bodyText;

  @NonNull
  public final ImageView thumbnailView;

  @NonNull
  public final WMCLottieView lottieView;

  @NonNull
  public final FontTextView captionText;

  @NonNull
  public final View divider;

  /**
   * balloonLayout is accepted, but no field keeps it. _localFieldCount goes to the superclass.
   */
  public MessageBalloonBinding4(Object _bindingComponent, View _root, int _localFieldCount, ImageView statusIcon, ImageView deliveryIcon, LinearLayout balloonLayout, ChatMessageBalloonView balloonView, ProgressWheel progressWheel, RelativeLayout contentLayout, FontTextView timeText, FontTextView senderText, FontTextView subjectText, FontTextView bodyText, ImageView thumbnailView, WMCLottieView lottieView, FontTextView captionText, View divider) {
    // The super call must come first; every field after it is final and assigned exactly once.
    super(_bindingComponent, _root, _localFieldCount);
    this.statusIcon = statusIcon;
    this.deliveryIcon = deliveryIcon;
    this.balloonView = balloonView;
    this.progressWheel = progressWheel;
    this.contentLayout = contentLayout;
    this.timeText = timeText;
    this.senderText = senderText;
    this.subjectText = subjectText;
    this.bodyText = bodyText;
    this.thumbnailView = thumbnailView;
    this.lottieView = lottieView;
    this.captionText = captionText;
    this.divider = divider;
  }
}
