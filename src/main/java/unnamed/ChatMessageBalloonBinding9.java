/*
 * Holds direct references to the views of a chat message balloon layout, one final field per view.
 * The constructor passes the binding component, root view and local field count to
 * ViewDataBinding, then stores each view, so callers reach a view as a field rather than looking
 * it up.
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

/**
 * Abstract, so an instance comes from a subclass that passes every view to the constructor below.
 */
public abstract class ChatMessageBalloonBinding9 extends ViewDataBinding {

	// Views
	@NonNull public final ImageView avatarLeft;
	/**
	 * Views come in left and right pairs (avatars, containers, bubbles), letting one layout show a
	 * message on either side.
	 */
	@NonNull public final ImageView avatarRight;
	@NonNull public final ChatMessageBalloonView balloon;
	@NonNull public final LinearLayout leftContainer;
	@NonNull public final LinearLayout rightContainer;
	@NonNull public final RelativeLayout leftBubble;
	@NonNull public final RelativeLayout rightBubble;
	@NonNull public final FontTextView messageText;
	@NonNull public final ImageView statusIcon;
	@NonNull public final WMCLottieView lottieView;
	@NonNull public final FontTextView timeText;
	@NonNull public final FontTextView senderText;
	@NonNull public final FontTextView footerText;

	/**
	 * balloonContentContainer is accepted here but, unlike the other views, is not stored in a
	 * field.
	 */
	public ChatMessageBalloonBinding9(Object component, View root, int localFieldCount, ImageView avatarLeft, ImageView avatarRight,
									  LinearLayout balloonContentContainer, ChatMessageBalloonView balloon, LinearLayout leftContainer, LinearLayout rightContainer,
									  RelativeLayout leftBubble, RelativeLayout rightBubble, FontTextView messageText, ImageView statusIcon, WMCLottieView lottieView, FontTextView timeText,
									  FontTextView senderText, FontTextView footerText) {
		super(component, root, localFieldCount);

		this.avatarLeft = avatarLeft;
		this.avatarRight = avatarRight;
		this.balloon = balloon;
		this.leftContainer = leftContainer;
		this.rightContainer = rightContainer;
		this.leftBubble = leftBubble;
		this.rightBubble = rightBubble;
		this.messageText = messageText;
		this.statusIcon = statusIcon;
		this.lottieView = lottieView;
		this.timeText = timeText;
		this.senderText = senderText;
		this.footerText = footerText;
	}
}
