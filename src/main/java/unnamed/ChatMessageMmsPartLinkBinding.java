package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

/**
 * Binding of a link preview balloon: the photo frame with its placeholder and thumbnail icons, and
 * the title and URL texts (LinkMessageItem hands them to LinkBinder.bindLinkPreview).
 */
public abstract class ChatMessageMmsPartLinkBinding extends ViewDataBinding {

	@NonNull
	public final View container;

	@NonNull
	public final ImageView leftIcon;

	@NonNull
	public final ImageView rightIcon;

	@NonNull
	public final ChatMessageBalloonView balloonView;

	@NonNull
	public final FontTextView primaryText;

	@NonNull
	public final FontTextView secondaryText;

	public ChatMessageMmsPartLinkBinding(
				Object component,
				View rootElement,
				int index,
				View container,
				ImageView leftIcon,
				ImageView rightIcon,
				ChatMessageBalloonView balloonView,
				FontTextView primaryText,
				FontTextView secondaryText
	) {
		// component, rootElement and index are passed to ViewDataBinding unchanged.
		super(component, rootElement, index);

		this.container = container;
		this.leftIcon = leftIcon;
		this.rightIcon = rightIcon;
		this.balloonView = balloonView;
		this.primaryText = primaryText;
		this.secondaryText = secondaryText;
	}
}
