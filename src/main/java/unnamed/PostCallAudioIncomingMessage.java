/*
 * Chat list item for an incoming post-call audio file transfer. bind reads the
 * EnrichedCallingPostCallFT from the history entry. It sets up the balloon background, timestamp,
 * avatar and status icon, hands the play button, duration view and seek bar to a
 * SeekBehaviorHelper, then shows the controls that fit the transfer's state. In-flight states
 * subscribe this item to filtered progress events. onFileTransferProgress posts each event to the
 * UI thread, where updateAudioProgress turns the byte counts into a percentage on the progress
 * wheel. Finished, failed and timed-out states unsubscribe, and unbind resets the seek helper.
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

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GenericFileTransferAPI;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCallFT;
import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;
import com.calmetra.wmc.uicomponents.ProgressWheel;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;

/**
 * Audio incoming message for Post Call
 */
public final class PostCallAudioIncomingMessage extends BaseMessageItem implements
		GenericFileTransferAPI.ProgressCallback {

	public static final int UNSET_VALUE = 0;

	@NonNull
	public SeekBehaviorHelper progressHelper = new SeekBehaviorHelper();

	public PostCallAudioIncomingMessage(@NonNull Context context, @NonNull BaseChatFragment chatFragment,
	                                    @NonNull HistoryEntry historyEntry) {
		super(context, chatFragment, historyEntry);

		logTag = "ChatMessagePostCallAudioIncoming";
	}

	@Override
	public int getLayoutResId() {
		return 8;
	}


	public final void setStatusText(@NonNull TextView statusText) {
		// Every state that calls this shows the same default duration text; no real duration is
		// read from the transfer.
		statusText.setText(AudioUtils.INSTANCE.getDefaultDurationText());
	}


	@Override
	public boolean hasFileActions() {
		return false;
	}

	@Nullable
	@Override
	public ImageView getLeftStatusIcon() {
		// Like the other view getters, this casts the stored binding and returns null while no
		// binding is stored.
		PostCallAudioIncomingBinding binding = (PostCallAudioIncomingBinding) this.binding;
		return binding == null ? null : binding.avatarImageView;
	}

	@Nullable
	@Override
	public ImageView getRightStatusIcon() {
		PostCallAudioIncomingBinding binding = (PostCallAudioIncomingBinding) this.binding;
		return binding == null ? null : binding.statusImageView;
	}

	@Nullable
	@Override
	public TextView getTimeLabel() {
		PostCallAudioIncomingBinding binding = (PostCallAudioIncomingBinding) this.binding;
		return binding == null ? null : binding.durationTextView;
	}

	@Override
	public void bindInstantMessageState(@NonNull WMCLottieView lottieView, int viewType, @Nullable URI peer, boolean allow) {
		EnrichedCallingPostCallFT data =
				(EnrichedCallingPostCallFT) ((HistoryEntryData) historyEntry).getData();
		// The viewType and peer arguments are ignored and recomputed from the history entry's
		// transfer and peer; only lottieView and allow are passed through unchanged.
		super.bindInstantMessageState(lottieView, MessageTypeUtils.getMessageType(data.getFileTransfer()), data.getPeer(), allow);
	}

	@Override
	public void bind(@NonNull ViewDataBinding viewBinding, int pos) {
		// The cast requires the caller to pass a PostCallAudioIncomingBinding; any other binding
		// type throws ClassCastException.
		PostCallAudioIncomingBinding binding = (PostCallAudioIncomingBinding) viewBinding;
		this.binding = binding;
		position = pos;

		this.binding = viewBinding;
		position = pos;

		final EnrichedCallingPostCallFT data =
				(EnrichedCallingPostCallFT) ((HistoryEntryData) historyEntry).getData();
		final FileTransferInfo fileTransferInfo = data.getFileTransfer();

		// The play button is re-enabled and its listener cleared at the start, because a recycled
		// view may still be disabled by showTimedOutState or hold a listener from an earlier bind.
		binding.playPauseView.setEnabled(true);
		binding.playPauseView.setOnClickListener(null);

		resetView(binding.contentView);
		applyTopPadding(binding.contentView);

		// Apply background
		applyMaskIdAlt(binding.balloonView);
		applyHighlightMask(binding.balloonView, pos);

		// Timestamp
		String filetime = formatFileTimestamp(fileTransferInfo);
		bindPlainText(binding.durationTextView, filetime);

		// Avatar
		final boolean allow = isDisplayableGroupTarget(
				fileTransferInfo.getPeer(), MessageTypeUtils.mapStateReason(fileTransferInfo.getStateReason()));
		// allow comes from the transfer's peer and its mapped state reason, and is used for both
		// the avatar and the status icon.
		bindStatusIcon(
				binding.avatarImageView, fileTransferInfo.getPeer(), allow);

		// Status
		final int transferType = MessageTypeUtils.getMessageType(fileTransferInfo);
		// This call goes through the override above, so the transferType and peer passed here are
		// replaced by values read again from the history entry.
		bindInstantMessageState(binding.statusImageView, transferType,
		               fileTransferInfo.getPeer(), allow);

		// The seek helper is bound before the timeout check, so it is set up even when the method
		// returns early below.
		progressHelper.bindFromTransfer(chatContext, fileTransferInfo, binding.playPauseView,
		                                binding.durationView, binding.seekBar);

		bindGestureDetector(binding.balloonView);

		// A timed-out transfer shows the failed layout whatever its state is, and the state switch
		// is skipped.
		if (fileTransferInfo.getTimeoutState() ==
		    FileTransferInfo.TimeoutState.FT_TIMEOUT_STATE_TIMEOUT) {
			showTimedOutState(binding);
			bindGestureDetector(binding.balloonView);
			return;
		}

		// Content
		switch (fileTransferInfo.getState()) {
			case FT_STATE_IDLE:
			case FT_STATE_PRE_PROCESSING: {
				// Idle, pre-processing, queued, connecting and transferring states all subscribe
				// this item to progress events for the transfer's id.
				GenericFileTransferProvider.getGenericFileTransferApi().subscribeProgressFilteredEvent(this, fileTransferInfo.getId());
				ProgressWheel progressWheel = binding.progressWheel;
				// A pendingIndex of -1 means no stored value, so the progress computed from the
				// transfer is used; any other stored value, such as 40, is shown instead of the
				// computed one.
				int pendingIndex = this.pendingIndex != -1 ? this.pendingIndex :
						ChatFileTransferUtils.getTransferProgress(fileTransferInfo);
				updateProgress(progressWheel, pendingIndex);

				hideView(binding.fileActionsView);

				bindCancelButton(binding.downloadButton, binding.progressWheel, fileTransferInfo);
				hideView(binding.rejectButton);

				setStatusText(binding.durationView);
				break;
			}

			// While the transfer waits for acceptance there is no progress or download button;
			// bindAcceptButton wires up the reject button, progress wheel and download button.
			case FT_STATE_PENDING_ACCEPT: {
				hideProgress(binding.progressWheel);
				hideView(binding.fileActionsView);
				hideIfPresent(binding.downloadButton);
				setStatusText(binding.durationView);
				bindAcceptButton(binding.rejectButton, binding.progressWheel, binding.downloadButton,
				                 fileTransferInfo, pos);
				break;
			}

			// A resumable transfer shows file actions. The play button is made INVISIBLE, so it
			// keeps its layout space, and gets no click listener.
			case FT_STATE_PENDING_RESUME: {
				hideProgress(binding.progressWheel);
				bindFileActions(binding.fileActionsView, fileTransferInfo, pos);

				hideView(binding.rejectButton);

				hideIfPresent(binding.downloadButton);
				binding.playPauseView.setVisibility(View.INVISIBLE);
				binding.playPauseView.setOnClickListener(null);
				break;
			}

			case FT_STATE_TRANSFER_QUEUE: {
				GenericFileTransferProvider.getGenericFileTransferApi().subscribeProgressFilteredEvent(this, fileTransferInfo.getId());
				// A queued transfer has no byte counts yet, so the wheel spins indeterminately.
				showIndeterminateProgress(binding.progressWheel);

				hideView(binding.fileActionsView);
				bindCancelButton(binding.downloadButton, binding.progressWheel, fileTransferInfo);
				hideView(binding.rejectButton);
				setStatusText(binding.durationView);
				break;
			}

			case FT_STATE_CONNECTING: {
				GenericFileTransferProvider.getGenericFileTransferApi().subscribeProgressFilteredEvent(this, fileTransferInfo.getId());
				// Unlike the idle and transferring cases, connecting always shows the computed
				// progress and ignores pendingIndex.
				updateProgress(binding.progressWheel,
				               ChatFileTransferUtils.getTransferProgress(fileTransferInfo));

				hideView(binding.fileActionsView);
				hideView(binding.rejectButton);
				bindCancelButton(binding.downloadButton, binding.progressWheel, fileTransferInfo);
				setStatusText(binding.durationView);
				break;
			}

			case FT_STATE_TRANSFERRING: {
				GenericFileTransferProvider.getGenericFileTransferApi().subscribeProgressFilteredEvent(this, fileTransferInfo.getId());
				ProgressWheel progressWheel = binding.progressWheel;
				int indexPending = pendingIndex != -1 ? pendingIndex :
						ChatFileTransferUtils.getTransferProgress(fileTransferInfo);
				updateProgress(progressWheel, indexPending);

				hideView(binding.fileActionsView);
				hideView(binding.rejectButton);
				bindCancelButton(binding.downloadButton, binding.progressWheel, fileTransferInfo);

				setStatusText(binding.durationView);
				break;
			}

			case FT_STATE_SENDING:
			case FT_STATE_POST_PROCESSING:
			case FT_STATE_TRANSFERRED: {
				// Sending, post-processing and transferred states unsubscribe, hide the progress
				// and buttons, and show the play button with an icon attribute chosen by transfer
				// direction.
				COMLibApp.comLibInstance().apis().genericFileTransfer().unsubscribeProgressFilteredEvent(this);
				hideProgress(binding.progressWheel);
				hideView(binding.fileActionsView);
				hideView(binding.rejectButton);
				hideIfPresent(binding.downloadButton);
				binding.playPauseView.setVisibility(View.VISIBLE);

				if (fileTransferInfo.isIncoming()) {
					binding.playPauseView.setImageResource(
							AttributeManager.INSTANCE.getResourceId(2130969857));
				} else {
					binding.playPauseView.setImageResource(
							AttributeManager.INSTANCE.getResourceId(2130969859));
				}

				// The seek helper is told the file is complete, after the play button has been
				// made visible.
				progressHelper.onFileTransferred(fileTransferInfo);
				break;
			}

			// Failed, cancelled and expired transfers reuse the timed-out layout with its disabled
			// play button.
			case FT_STATE_FAILED:
			case FT_STATE_CANCELLED_LOCALLY:
			case FT_STATE_CANCELLED_REMOTELY:
			case FT_STATE_EXPIRED:
				showTimedOutState(binding);
				break;
		}

		bindGestureDetector(binding.balloonView);
	}

	@Override
	public void unbind(boolean allow) {
		super.unbind(allow);
		// The seek helper is reset with the same flag that was passed to the base unbind.
		progressHelper.reset(allow);
	}

	@Override
	public void rejectFileTransfer(@NonNull FileTransferInfo info) {
		GenericFileTransferProvider.getGenericFileTransferApi().reject(info.getId());
	}

	/**
	 * <p>
	 * Shows the transfer of the audio message as timed out or failed.
	 * <p>
	 *
	 * @param binding Binding of the current item
	 */
	public final void showTimedOutState(@NonNull PostCallAudioIncomingBinding binding) {
		// Unsubscribing here stops further progress callbacks from reaching an item that now shows
		// a final state.
		COMLibApp.comLibInstance().apis().genericFileTransfer().unsubscribeProgressFilteredEvent(this);

		// Progress wheel
		hideProgress(binding.progressWheel);

		hideView(binding.rejectButton);
		hideIfPresent(binding.downloadButton);
		setStatusText(binding.durationView);

		// Play button shown as disabled
		binding.playPauseView.setVisibility(View.VISIBLE);
		// The button stays visible but cannot start playback. The next bind enables it
		// again.
		binding.playPauseView.setEnabled(false);
		binding.playPauseView.setOnClickListener(null);
		hideView(binding.fileActionsView);
	}

	@Override
	public void acceptFileTransfer(@NonNull FileTransferInfo info) {
		GenericFileTransferProvider.getGenericFileTransferApi().accept(info.getId());
	}

	@Override
	public void onFileTransferProgress(final int id, final long bytesTransferred,
	                                   final long fileSize) {
		// The id is only logged; which transfer's events arrive depends on the subscription made
		// in bind.
		UiLog.debug(logTag, "onFileTransferProgress",
		            "id=" + id + "; transferred=" + bytesTransferred + "; total=" + fileSize);

		BaseChatFragment chatFrag = chatContext;
		Objects.requireNonNull(chatFrag);
		// Events that arrive after the fragment is gone are dropped, so no UI work is posted for a
		// dead fragment.
		if (!CompatUtils.isFragmentAlive(chatFrag)) {
			return;
		}
		// The view update is posted to the UI thread because progress events are not assumed to
		// arrive on it.
		chatContext.runOnUiThread(
				() -> updateAudioProgress(bytesTransferred, fileSize));
	}

	/**
	 * Shows the transfer's progress, out of 100 (an unknown size shows as 0), while the balloon is
	 * bound.
	 */
	public final void updateAudioProgress(long bytesTransferred, long fileSize) {
		PostCallAudioIncomingBinding binding = (PostCallAudioIncomingBinding) this.binding;
		if (binding != null) {
			// The product is computed in long before dividing: 3000 of 12000 bytes gives 300000 /
			// 12000 = 25. A size of 0 or less shows 0 and avoids division by zero.
			updateProgress(binding.progressWheel, fileSize > 0 ? (int) (bytesTransferred * 100 / fileSize) : 0);
		}
	}

	@Nullable
	@Override
	public View getTouchTargetView(@NonNull MotionEvent ev) {
		PostCallAudioIncomingBinding binding = (PostCallAudioIncomingBinding) this.binding;
		return binding == null ? null : binding.balloonView;
	}

	@Override
	public int getItemType() {
		EnrichedCallingPostCallFT data =
				(EnrichedCallingPostCallFT) ((HistoryEntryData) historyEntry).getData();
		// The item type follows the wrapped transfer, using the same mapping that
		// bindInstantMessageState applies.
		return MessageTypeUtils.getMessageType(data.getFileTransfer());
	}
}
