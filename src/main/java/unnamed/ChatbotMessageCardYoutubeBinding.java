/*
 * Gives typed access to the views of a chatbot card layout: spacer, message balloon, root
 * container, overlay image, list, title, subtitle and avatar. It also holds the card model the
 * layout binds to. The class is abstract, so a concrete subclass supplies every view through the
 * constructor, and each view field stays fixed after that.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;
import sg.caltevia.tpg4gvoice.components.OverlayImageView;

public abstract class ChatbotMessageCardYoutubeBinding extends ViewDataBinding {

	@NonNull
	public final Space spacer;

	@NonNull
	public final ChatMessageBalloonView messageBalloon;

	@NonNull
	public final ConstraintLayout rootContainer;

	@NonNull
	public final OverlayImageView overlayImage;

	@NonNull
	public final ListRecyclerView recyclerView;

	@NonNull
	public final FontTextView titleText;

	@NonNull
	public final FontTextView subtitleText;

	@NonNull
	public final ImageView avatarImage;

	@Bindable
	public CardModel viewModel;

	public ChatbotMessageCardYoutubeBinding(
				Object component,
				View rootElement,
				int index,
				Space spacer,
				ChatMessageBalloonView messageBalloon,
				ConstraintLayout rootContainer,
				OverlayImageView overlayImage,
				ListRecyclerView recyclerView,
				FontTextView titleText,
				FontTextView subtitleText,
				ImageView avatarImage
	) {
		// Passes the binding component, root view and count straight to ViewDataBinding before the
		// view fields are stored.
		super(component, rootElement, index);

		this.spacer = spacer;
		this.messageBalloon = messageBalloon;
		this.rootContainer = rootContainer;
		this.overlayImage = overlayImage;
		this.recyclerView = recyclerView;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.avatarImage = avatarImage;
	}
}
