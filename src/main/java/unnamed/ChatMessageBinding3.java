/*
 * Holds typed references to the views of a chat message balloon layout: a snapshot image with a
 * map overlay, the balloon and its container, two text labels, an icon, an animation and a status
 * text. The constructor hands the binding component, root view and local field count to
 * ViewDataBinding and stores the child views in final fields, so subclasses and callers read them
 * directly.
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
import sg.caltevia.tpg4gvoice.components.OverlayImageView;

/**
 * Abstract layout binding for a chat message balloon.
 *
 */
public abstract class ChatMessageBinding3 extends ViewDataBinding {
	/**
	 * Every view field is marked non-null for callers, but the constructor itself does not check
	 * the views it is given.
	 */
	@NonNull
	public final ImageView snapshotImage;
	@NonNull
	public final OverlayImageView mapOverlay;
	@NonNull
	public final ChatMessageBalloonView balloon;
	@NonNull
	public final RelativeLayout container;
	@NonNull
	public final FontTextView title;
	@NonNull
	public final FontTextView label;
	@NonNull
	public final ImageView icon;
	@NonNull
	public final WMCLottieView animation;
	@NonNull
	public final FontTextView status;

	public ChatMessageBinding3(final Object bindingComponent,
								  final View root,
								  final int localFieldCount,
								  final ImageView snapshotImage,
								  final OverlayImageView mapOverlay,
								  final LinearLayout attachmentCompactLayout,
								  final ChatMessageBalloonView balloon,
								  final RelativeLayout container,
								  final FontTextView title,
								  final FontTextView label,
								  final ImageView icon,
								  final WMCLottieView animation,
								  final FontTextView status) {
		super(bindingComponent, root, localFieldCount);
		this.snapshotImage = snapshotImage;
		this.mapOverlay = mapOverlay;
		this.balloon = balloon;
		this.container = container;
		this.title = title;
		this.label = label;
		this.icon = icon;
		this.animation = animation;
		this.status = status;
	}
}
