package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;
import sg.caltevia.tpg4gvoice.components.OverlayImageView;

/**
 * The binding of a chatbot card with a title and subtitle (chatbot_message_card_youtube_wit).
 * Each final field is a view from the inflated layout; viewModel is the bound CardModel and
 * mMessageSelected whether the message is selected.
 */
public abstract class ChatbotMessageCardYoutubeWitBinding extends ViewDataBinding {

	@NonNull
	public final ChatMessageBalloonView balloonView;

	@NonNull
	public final ConstraintLayout containerLayout;

	@NonNull
	public final FontTextView subtitleView;

	@NonNull
	public final OverlayImageView cardView;

	@NonNull
	public final ListRecyclerView listRecyclerView;

	@NonNull
	public final FontTextView titleView;

	@Bindable
	public CardModel viewModel;

	@Bindable
	public boolean mMessageSelected;

	public ChatbotMessageCardYoutubeWitBinding(
				Object component,
				View rootElement,
				int index,
				ChatMessageBalloonView balloonView,
				ConstraintLayout containerLayout,
				FontTextView subtitleView,
				OverlayImageView cardView,
				ListRecyclerView listRecyclerView,
				FontTextView titleView
	) {
		// component, rootElement and index are passed to ViewDataBinding unchanged.
		super(component, rootElement, index);

		this.balloonView = balloonView;
		this.containerLayout = containerLayout;
		this.subtitleView = subtitleView;
		this.cardView = cardView;
		this.listRecyclerView = listRecyclerView;
		this.titleView = titleView;
	}
}
