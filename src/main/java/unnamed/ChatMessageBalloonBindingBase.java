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

/**
 * Binding of a chat balloon row in the shape of ChatMessageBalloonBinding9 (left and right
 * avatars, the balloon, left and right containers, the message, status, state animation, time,
 * sender and footer views), without its content container; the root relative layout stands where
 * ChatMessageBalloonBinding9 has its left bubble.
 */
public abstract class ChatMessageBalloonBindingBase extends ViewDataBinding {

	@NonNull public final ImageView avatarLeft;
	@NonNull public final ImageView avatarRight;
	@NonNull public final ChatMessageBalloonView balloon;
	@NonNull public final LinearLayout leftContainer;
	@NonNull public final LinearLayout rightContainer;
	@NonNull public final RelativeLayout rootLayout;
	@NonNull public final RelativeLayout rightBubble;
	@NonNull public final FontTextView messageText;
	@NonNull public final ImageView statusIcon;
	@NonNull public final WMCLottieView lottieView;
	@NonNull public final FontTextView timeText;
	@NonNull public final FontTextView senderText;
	@NonNull public final FontTextView footerText;

	public ChatMessageBalloonBindingBase(Object component, View root, int localFieldCount, ImageView avatarLeft, ImageView avatarRight,
										ChatMessageBalloonView balloon, LinearLayout leftContainer, LinearLayout rightContainer,
										RelativeLayout rootLayout, RelativeLayout rightBubble, FontTextView messageText, ImageView statusIcon,
										WMCLottieView lottieView, FontTextView timeText, FontTextView senderText, FontTextView footerText) {
		super(component, root, localFieldCount);

		this.avatarLeft = avatarLeft;
		this.avatarRight = avatarRight;
		this.balloon = balloon;
		this.leftContainer = leftContainer;
		this.rightContainer = rightContainer;
		this.rootLayout = rootLayout;
		this.rightBubble = rightBubble;
		this.messageText = messageText;
		this.statusIcon = statusIcon;
		this.lottieView = lottieView;
		this.timeText = timeText;
		this.senderText = senderText;
		this.footerText = footerText;
	}
}
