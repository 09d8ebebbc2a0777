/*
 * Abstract data binding for an incoming sticker chat message layout. It keeps final, non-null
 * references to the layout's icons, avatar, balloon, progress wheel, container, three text labels
 * and Lottie view. All are supplied once through the constructor after ViewDataBinding is
 * initialised, and code that fills in the message reads them as plain fields.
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

public abstract class ChatMessageStickerIncomingBinding extends ViewDataBinding {
   @NonNull
   public final ImageView avatar;
   @NonNull
   public final ImageView badgeIcon;
   @NonNull
   public final ChatMessageBalloonView balloon;
   @NonNull
   public final ImageView checkIcon;
   @NonNull
   public final RelativeLayout container;
   @NonNull
   public final FontTextView footerText;
   @NonNull
   public final ImageView leftIcon;
   @NonNull
   public final WMCLottieView lottieView;
   @NonNull
   public final ProgressWheel progressWheel;
   @NonNull
   public final ImageView rightIcon;
   @NonNull
   public final FontTextView subtitleText;
   @NonNull
   public final FontTextView titleText;

   /**
    * Views arrive in this order, which differs from the field order, and each goes into the field
    * of the same name. The LinearLayout argument sits between avatar and balloon, so a caller must
    * keep it in that position for the later views to line up.
    */
   public ChatMessageStickerIncomingBinding(Object component, View rootElement, int token, ImageView leftIcon, ImageView rightIcon, ImageView checkIcon, ImageView avatar, LinearLayout layout, ChatMessageBalloonView balloon, ProgressWheel progressWheel, RelativeLayout container, FontTextView titleText, FontTextView subtitleText, ImageView badgeIcon, WMCLottieView lottieView, FontTextView footerText) {
      super(component, rootElement, token);
      this.leftIcon = leftIcon;
      this.rightIcon = rightIcon;
      this.checkIcon = checkIcon;
      this.avatar = avatar;
      this.balloon = balloon;
      this.progressWheel = progressWheel;
      this.container = container;
      this.titleText = titleText;
      this.subtitleText = subtitleText;
      this.badgeIcon = badgeIcon;
      this.lottieView = lottieView;
      this.footerText = footerText;
   }
}
