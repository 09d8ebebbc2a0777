package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;
import com.calmetra.wmc.uicomponents.ProgressWheel;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

/**
 * Binding for an incoming post-call audio message (chat_message_post_call_audio_incoming): the
 * download, file-action, play/pause and reject buttons, the root and content layouts, the balloon,
 * progress wheel and seek bar, the playback time, the status icon, the message-state animation and
 * the timestamp. The views come in the order of the outgoing twin, ChatMessagePostCallAudioOutgoingBinding.
 */
public abstract class PostCallAudioIncomingBinding extends ViewDataBinding {
   @NonNull
   public final ImageView downloadButton;
   @NonNull
   public final ImageView fileActionsView;
   @NonNull
   public final ImageView playPauseView;
   @NonNull
   public final ImageView rejectButton;
   @NonNull
   public final RelativeLayout rootLayout;
   @NonNull
   public final LinearLayout contentView;
   @NonNull
   public final ChatMessageBalloonView balloonView;
   @NonNull
   public final ProgressWheel progressWheel;
   @NonNull
   public final SeekBar seekBar;
   /** The playback time the progress helper updates. */
   @NonNull
   public final FontTextView durationView;
   /** The status (SIM/technology) icon. */
   @NonNull
   public final ImageView avatarImageView;
   /** The message-state animation. */
   @NonNull
   public final WMCLottieView statusImageView;
   /** The message timestamp. */
   @NonNull
   public final FontTextView durationTextView;

   public PostCallAudioIncomingBinding(Object component, View rootElement, int token, ImageView downloadButton, ImageView fileActionsView, ImageView playPauseView, ImageView rejectButton, RelativeLayout rootLayout, LinearLayout contentView, ChatMessageBalloonView balloonView, ProgressWheel progressWheel, SeekBar seekBar, FontTextView durationView, ImageView avatarImageView, WMCLottieView statusImageView, FontTextView durationTextView) {
      super(component, rootElement, token);
      this.downloadButton = downloadButton;
      this.fileActionsView = fileActionsView;
      this.playPauseView = playPauseView;
      this.rejectButton = rejectButton;
      this.rootLayout = rootLayout;
      this.contentView = contentView;
      this.balloonView = balloonView;
      this.progressWheel = progressWheel;
      this.seekBar = seekBar;
      this.durationView = durationView;
      this.avatarImageView = avatarImageView;
      this.statusImageView = statusImageView;
      this.durationTextView = durationTextView;
   }
}
