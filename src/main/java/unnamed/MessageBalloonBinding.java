/*
 * Holds the eighteen views of a message balloon layout as final non-null fields: frames and
 * layouts, four images, a progress wheel, a recycler, five texts and an animation view. The
 * constructor passes the binding component, root and local field count to ViewDataBinding and then
 * stores each view exactly as it was passed in.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;
import com.calmetra.wmc.uicomponents.ProgressWheel;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

public abstract class MessageBalloonBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout frameContainer;

  /**
   * The first, second and third image views are kept as separate fields rather than a list, so
   * code that uses them must name each one.
   */
  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final LinearLayout footerLayout;

  /**
   * Typed as ChatMessageBalloonView, so callers can use its own methods without a cast.
   */
  @NonNull
  public final ChatMessageBalloonView balloonView;

  @NonNull
  public final ProgressWheel progressWheel;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final RelativeLayout bottomLayout;

  /**
   * The list view inside the balloon. Its adapter is not set here.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FontTextView titleText;

  @NonNull
  public final FontTextView subtitleText;

  @NonNull
  public final FontTextView timeText;

  @NonNull
  public final FontTextView statusText;

  @NonNull
  public final ImageView iconImage;

  /**
   * Lottie-based animation view, stored like every other view with no setup.
   */
  @NonNull
  public final WMCLottieView lottieView;

  @NonNull
  public final FontTextView badgeText;

  /**
   * Arguments are positional and several share a type: five FontTextViews, four ImageViews and
   * three RelativeLayouts. Swapping two of the same type still compiles but wires the wrong views,
   * so the order must match the generated caller.
   */
  public MessageBalloonBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout frameContainer, ImageView firstImage, ImageView secondImage, ImageView thirdImage, RelativeLayout contentLayout, LinearLayout footerLayout, ChatMessageBalloonView balloonView, ProgressWheel progressWheel, RelativeLayout topLayout, RelativeLayout bottomLayout, RecyclerView recyclerView, FontTextView titleText, FontTextView subtitleText, FontTextView timeText, FontTextView statusText, ImageView iconImage, WMCLottieView lottieView, FontTextView badgeText) {
    super(bindingComponent, root, localFieldCount);
    this.frameContainer = frameContainer;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.balloonView = balloonView;
    this.progressWheel = progressWheel;
    this.topLayout = topLayout;
    this.bottomLayout = bottomLayout;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.timeText = timeText;
    this.statusText = statusText;
    this.iconImage = iconImage;
    this.lottieView = lottieView;
    this.badgeText = badgeText;
  }
}
