/*
 * Chat list item for an outgoing shared sketch. bind casts the view binding to
 * ChatMessageImageBinding and reads the EnrichedCallingSharedModuleData from the history entry. It
 * applies the balloon background and overlay, shows the timestamp in the caption and the peer's
 * avatar, and loads the final snapshot image with Glide behind a placeholder. A click on the image
 * goes to a ClickDispatcher4 built with this item. The view getters read from the stored binding
 * and return null while none is stored.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;

/**
 * Outgoing shared sketch message.
 */
public final class SharedSketchOutgoingMessage extends BaseMessageItem {

	public static final int DEFAULT_LAYOUT_FLAG = 0;

	/**
	 * Constructor
	 *
	 * @param context      Context
	 * @param chatFragment Associated chat fragment
	 * @param historyEntry History entry to display on the item
	 */
	public SharedSketchOutgoingMessage(Context context, BaseChatFragment chatFragment,
	                                   HistoryEntry historyEntry) {
		super(context, chatFragment, historyEntry);

		logTag = "ChatMessageSharedSketchOutgoing";
	}

	@Override
	public int getLayoutResId() {
		return 30;
	}

	/** {@inheritDoc} */
	@Nullable
	@Override
	public ImageView getLeftStatusIcon() {
		ChatMessageImageBinding binding = (ChatMessageImageBinding) this.binding;
		return binding == null ? null : binding.overlayImageView;
	}

	@Nullable
	@Override
	public ImageView getRightStatusIcon() {
		ChatMessageImageBinding binding = (ChatMessageImageBinding) this.binding;
		// The right-hand status icon is the Lottie view of the image layout.
		return binding == null ? null : binding.lottieView;
	}

	@Nullable
	@Override
	public TextView getTimeLabel() {
		ChatMessageImageBinding binding = (ChatMessageImageBinding) this.binding;
		// The time label is the caption text view, which bind fills with the enriched calling
		// timestamp.
		return binding == null ? null : binding.captionText;
	}

	@Override
	public void bind(@NonNull ViewDataBinding viewBinding, int pos) {
		ChatMessageImageBinding binding = (ChatMessageImageBinding) viewBinding;
		this.binding = binding;
		position = pos;

		EnrichedCallingSharedModuleData data =
				(EnrichedCallingSharedModuleData) ((HistoryEntryData) historyEntry).getData();

		// Clearing the animation keeps a recycled image container from carrying on an animation
		// from its earlier item.
		binding.imageContainer.clearAnimation();

		// Apply background
		applyMaskIdAlt(binding.balloonView);

		// The overlay mask uses the position stored just above, so it must be applied after
		// position is set.
		applyMaskOverlay(binding.balloonView, position);

		// Caption
		bindPlainText(binding.captionText, formatEnrichedCallingTimestamp(data));

		// Shared module data has no transfer state reason, so 0 is passed as the reason when
		// deciding whether the group target is displayed.
		final boolean allow = isDisplayableGroupTarget(data.getPeer(), 0);
		bindStatusIcon(binding.overlayImageView, data.getPeer(), allow);

		final ImageView imageView = binding.imageView;
		final FileStorePath imagePath = data.getFinalSnapshotPath();

		// Load image in chat
		final int placeholderDrawable = AttributeManager.INSTANCE.getResourceId(2130969944);
		// The snapshot's FileStorePath is turned into a full path for Glide; the theme placeholder
		// shows until the image loads or when it cannot be loaded.
		GlideRequestManager
				.with(imageView.getContext())
				.load(FileStore.fullpath(imagePath))
				.apply(new GlideOptions2().placeholder(placeholderDrawable))
				.into(imageView);

		imageView.setOnClickListener(new ClickDispatcher4(this));
		bindGestureDetector(binding.balloonView);
	}

	@Nullable
	@Override
	public View getTouchTargetView(@NonNull MotionEvent ev) {
		ChatMessageImageBinding binding = (ChatMessageImageBinding) this.binding;
		return binding == null ? null : binding.balloonView;
	}

	@Override
	public int getItemType() {
		// The item type is fixed at 12 and does not depend on the message data.
		return 12;
	}
}
