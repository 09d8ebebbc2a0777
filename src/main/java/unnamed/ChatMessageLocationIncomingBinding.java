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
public abstract class ChatMessageLocationIncomingBinding extends ViewDataBinding {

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

  /** The avatar of the chatbot that sent the message (gone for other senders). */
  @NonNull
  public final ImageView botAvatar;

  /** The name of the chatbot that sent the message (gone for other senders). */
  @NonNull
  public final FontTextView botName;

  /** The location item's header above the balloon (LocationIncomingMessage). */
  @NonNull
  public final FontTextView headerView;

  /** The location's title row (the incoming status time when the gap to the previous entry is long). */
  @NonNull
  public final FontTextView titleText;

  /** The location's address (label, stored address or looked-up address). */
  @NonNull
  public final FontTextView addressText;

  /** The balloon's content (title, address and map). */
  @NonNull
  public final LinearLayout contentView;

  /** The balloon's footer row (the time). */
  @NonNull
  public final LinearLayout footerView;

  /** The separator shown, clickable, once the shared location's validity has passed. */
  @NonNull
  public final View separatorView;

  /** The "expired" text shown with the separator. */
  @NonNull
  public final FontTextView expiredText;

  /**
   * balloonLayout is accepted, but no field keeps it. _localFieldCount goes to the superclass.
   */
  public ChatMessageLocationIncomingBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView statusIcon, ImageView deliveryIcon, LinearLayout balloonLayout, ChatMessageBalloonView balloonView, ProgressWheel progressWheel, RelativeLayout contentLayout, FontTextView timeText, FontTextView senderText, FontTextView subjectText, FontTextView bodyText, ImageView thumbnailView, WMCLottieView lottieView, FontTextView captionText, View divider, ImageView botAvatar, FontTextView botName, FontTextView headerView, FontTextView titleText, FontTextView addressText, LinearLayout contentView, LinearLayout footerView, View separatorView, FontTextView expiredText) {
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
    this.botAvatar = botAvatar;
    this.botName = botName;
    this.headerView = headerView;
    this.titleText = titleText;
    this.addressText = addressText;
    this.contentView = contentView;
    this.footerView = footerView;
    this.separatorView = separatorView;
    this.expiredText = expiredText;
  }
}
