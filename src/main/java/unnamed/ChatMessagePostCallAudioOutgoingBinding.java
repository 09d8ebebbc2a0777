/*
 * Abstract data binding for a chat message layout with audio playback controls. It keeps one
 * final, non-null reference to each child view, among them the balloon, seek bar, progress wheel,
 * Lottie view and the duration and time labels, so callers reach them as fields instead of looking
 * them up. A concrete subclass passes the views in through the single constructor, which sets up
 * ViewDataBinding before storing them.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;
import com.calmetra.wmc.uicomponents.ProgressWheel;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

public abstract class ChatMessagePostCallAudioOutgoingBinding extends ViewDataBinding {
   @NonNull
   public final ImageView avatarView;
   @NonNull
   public final ChatMessageBalloonView balloon;
   @NonNull
   public final RelativeLayout contentLayout;
   @NonNull
   public final FontTextView durationText;
   @NonNull
   public final ImageView iconView;
   @NonNull
   public final ImageView lockIcon;
   @NonNull
   public final WMCLottieView lottieView;
   @NonNull
   public final ProgressWheel progressWheel;
   @NonNull
   public final SeekBar seekBar;
   @NonNull
   public final ImageView statusIcon;
   @NonNull
   public final FontTextView timeText;

   /**
    * Parameters come in a different order from the field declarations, and each view is stored in
    * the field of the same name. Callers must follow this parameter list, where for example
    * statusIcon comes second, not the field order.
    */
   public ChatMessagePostCallAudioOutgoingBinding(Object component, View rootElement, int token, ImageView avatarView, ImageView statusIcon, ImageView lockIcon, ChatMessageBalloonView balloon, ProgressWheel progressWheel, RelativeLayout contentLayout, SeekBar seekBar, FontTextView timeText, ImageView iconView, WMCLottieView lottieView, FontTextView durationText) {
      super(component, rootElement, token);
      this.avatarView = avatarView;
      this.statusIcon = statusIcon;
      this.lockIcon = lockIcon;
      this.balloon = balloon;
      this.progressWheel = progressWheel;
      this.contentLayout = contentLayout;
      this.seekBar = seekBar;
      this.timeText = timeText;
      this.iconView = iconView;
      this.lottieView = lottieView;
      this.durationText = durationText;
   }
}
