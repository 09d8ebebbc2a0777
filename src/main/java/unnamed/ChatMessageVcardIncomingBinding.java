/*
 * Declares the view handles of an incoming vcard chat row as public final fields, filled once by
 * the constructor from views a subclass has already located. ChatMessageVcardIncomingBindingImpl
 * supplies them from its mapBindings array and drives the refresh of the three nested
 * PrimaryCallItemBinding fields, while callers update the plain views directly.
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

/**
 * Abstract: a subclass finds the views and runs the bindings, and this class only holds the
 * references.
 */
public abstract class ChatMessageVcardIncomingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView deliveryIcon;

  @NonNull
  public final ImageView readIcon;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final ImageView starIcon;

  /**
   * The footer, header and reaction areas are nested bindings of the same type. They are exposed
   * as bindings rather than as plain views.
   */
  @NonNull
  public final PrimaryCallItemBinding footerLayout;

  @NonNull
  public final PrimaryCallItemBinding headerLayout;

  @NonNull
  public final PrimaryCallItemBinding reactionLayout;

  /**
   * The balloon is a custom view type, so the subclass's cast for its slot must match the inflated
   * view or construction fails.
   */
  @NonNull
  public final ChatMessageBalloonView messageBalloon;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final ProgressWheel progressWheel;

  @NonNull
  public final RelativeLayout attachmentContainer;

  @NonNull
  public final FontTextView senderName;

  @NonNull
  public final FontTextView messageText;

  @NonNull
  public final FontTextView timeText;

  @NonNull
  public final FontTextView statusText;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final WMCLottieView lottieAnimation;

  @NonNull
  public final FontTextView captionText;

  @NonNull
  public final FontTextView linkText;

  @NonNull
  public final FontTextView footerText;

  @NonNull
  public final FontTextView reactionCount;

  /**
   * Views arrive by position, and many share a type (ImageView, FontTextView,
   * PrimaryCallItemBinding). Reordering parameters still compiles but silently swaps views. The
   * int named imageView goes to the ViewDataBinding constructor as its third argument, the local
   * field count.
   */
  public ChatMessageVcardIncomingBinding(final Object dataBindingComponent,
                             View rootView,
                             int imageView,
                             ImageView deliveryIcon,
                             ImageView readIcon,
                             ImageView errorIcon,
                             ImageView lockIcon,
                             ImageView starIcon,
                             PrimaryCallItemBinding footerLayout,
                             PrimaryCallItemBinding headerLayout,
                             PrimaryCallItemBinding reactionLayout,
                             LinearLayout linearLayout2,
                             ChatMessageBalloonView messageBalloon,
                             LinearLayout contentContainer,
                             ProgressWheel progressWheel,
                             RelativeLayout attachmentContainer,
                             FontTextView senderName,
                             FontTextView messageText,
                             FontTextView timeText,
                             FontTextView statusText,
                             ImageView thumbnailImage,
                             WMCLottieView lottieAnimation,
                             FontTextView captionText,
                             FontTextView linkText,
                             FontTextView footerText,
                             FontTextView reactionCount ) {
    // The superclass is set up before any view field is assigned, as Java requires.
    super(dataBindingComponent, rootView, imageView);

    // Each field takes the parameter of the same name. The subclass's choice of bindings slot
    // decides which view lands here, so a same-typed wrong slot shows the wrong view instead of
    // failing.
    this.deliveryIcon = deliveryIcon;
    this.readIcon = readIcon;
    this.errorIcon = errorIcon;
    this.lockIcon = lockIcon;
    this.starIcon = starIcon;
    // Nested bindings are stored as they are; the subclass registers them as contained bindings
    // after this constructor returns.
    this.footerLayout = footerLayout;
    this.headerLayout = headerLayout;
    this.reactionLayout = reactionLayout;
    this.messageBalloon = messageBalloon;
    this.contentContainer = contentContainer;
    this.progressWheel = progressWheel;
    this.attachmentContainer = attachmentContainer;
    this.senderName = senderName;
    this.messageText = messageText;
    this.timeText = timeText;
    this.statusText = statusText;
    this.thumbnailImage = thumbnailImage;
    this.lottieAnimation = lottieAnimation;
    this.captionText = captionText;
    this.linkText = linkText;
    this.footerText = footerText;
    this.reactionCount = reactionCount;
  }
}
