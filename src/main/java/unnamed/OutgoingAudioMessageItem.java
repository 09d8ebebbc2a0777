/*
 * Displays one outgoing voice-message row in a chat list, backed by a file-transfer history entry.
 * bind reads the transfer info and fills the shared message decorations through BaseMessageItem
 * helpers. When the shared media manager holds this transfer, bind shows its playback position. It
 * then chooses the controls by timeout state, failed type and transfer state. While the transfer
 * is in progress the item holds one filtered progress subscription; progress callbacks are moved
 * to the UI thread, and unbind or a terminal state drops the subscription. statusHelper keeps the
 * seek and duration behaviour across binds and is reset on unbind.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferDefinitions;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.api.ConversationAPI;
import com.dortatra.wcl.sdk.filestore.FileStore;

import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;

public final class OutgoingAudioMessageItem extends BaseMessageItem implements ConversationAPI.EventFileTransferProgressCallback {

    public static final int DEFAULT_ID = 0;

    /**
     * Non-null only while subscribed; subscribeProgress checks it to avoid a second subscription,
     * and unsubscribeProgress clears it.
     */
    public EventSubscription progressSubscription;

    /**
     * Receives the play/pause, duration and seek-bar views on each bind, and supplies the duration
     * text and the click filtering.
     */
    public SeekBehaviorHelper statusHelper = new SeekBehaviorHelper();


    public OutgoingAudioMessageItem(Context context, BaseChatFragment chatContext, HistoryEntry entry) {
        super(context, chatContext, entry);
        logTag = "ChatMessageAudioOutgoing";
    }

    @Override
    @Nullable
    @MethodMarker8
    public ImageView getLeftStatusIcon() {
        // Returns null until bind has stored a binding.
        return (binding == null) ? null : ((ChatMessageAudioOutgoingBinding) binding).playIcon;
    }

    @Override
    @Nullable
    @MethodMarker8
    public ImageView getRightStatusIcon() {
        // Like the left icon, null until bind has stored a binding.
        return (binding == null) ? null : ((ChatMessageAudioOutgoingBinding) binding).overlayView;
    }

    @Override
    @Nullable
    @MethodMarker8
    public TextView getTimeLabel() {
        return (binding == null) ? null : ((ChatMessageAudioOutgoingBinding) binding).timeView;
    }

    @Override
    public void showFileTransferPending(@NonNull TextView textView, @NonNull View seekBar, @NonNull View durationView) {
        // The status text is hidden, and the seek bar and duration are shown with the duration
        // recolored from the two theme attribute ids.
        textView.setVisibility(View.GONE);
        //Moving status text to durationView place
        seekBar.setVisibility(View.VISIBLE);
        durationView.setVisibility(View.VISIBLE);
        applyThemeTextColor((TextView) durationView, 2130971347, 2130971348);
    }

    @Override
    public boolean shouldPreventClick(long messageId) {
        // Whether a click on this message is dropped is decided by statusHelper's state for the
        // given message id.
        return shouldDiscardClickEvent(statusHelper, messageId);
    }

    @Override
    public void bind(@NonNull ViewDataBinding binding, int position) {

        final ChatMessageAudioOutgoingBinding statusBinder = (ChatMessageAudioOutgoingBinding) binding;
        // Stored so the icon getters and getTouchTargetView can reach these views after this call.
        this.binding = statusBinder;
        this.position = position;

        // Expects the history entry to be HistoryEntryData carrying a FileTransferInfo; any other
        // entry fails these casts.
        FileTransferInfo info = (FileTransferInfo) ((HistoryEntryData) historyEntry).getData();
        int messageType = MessageTypeUtils.getMessageType(info);

        resetView(statusBinder.contentContainer);
        applyTopPadding(statusBinder.contentContainer);

        applyMaskIdAlt(statusBinder.balloonView);
        applyHighlightMask(statusBinder.balloonView, position);

        bindFileReadStatus(info, statusBinder.readStatusText);

        bindPlainText(statusBinder.timeView, formatFileTransferTimestamp(info));

        // The mapped state reason and the peer decide whether the status and overlay icons treat
        // the entry as a group target.
        int messageIsFilePending = MessageTypeUtils.mapStateReason(info.getStateReason());

        boolean isGroup = isDisplayableGroupTarget(info.getPeer(), messageIsFilePending);

        bindStatusIcon(statusBinder.playIcon, info.getPeer(), isGroup);

        bindInstantMessageState(statusBinder.overlayView, messageType, info.getPeer(), isGroup);

        bindPinIcon(statusBinder.iconView);

        bindFileStatusText(statusBinder.fileStatusText, info);

        TextView durationView = statusBinder.durationView;

        // The live position is shown only when the media manager holds this transfer id; a stored
        // position of 0 falls back to the helper's duration. Example: a clip paused at 12000 ms
        // shows MediaUris.formatDuration(12000), and an unplayed clip shows its duration.
        if (((MediaManagerImpl) ByteRangeCopier.getInstance()).isAudioFileInMediaPlayer(info.getId())) {

            int filePosition = ((MediaManagerImpl) ByteRangeCopier.getInstance()).getFileCurrentPosition(FileStore.fullpath(info.getFilePath()), info.getId());
            if (filePosition != 0) {
                durationView.setText(MediaUris.formatDuration(filePosition));
            } else {
                durationView.setText(statusHelper.getFormattedDuration());
            }
        } else {
            durationView.setText(statusHelper.getFormattedDuration());
        }

        applyMaskBorderId(statusBinder.balloonView);
        bindSenderLabel(statusBinder.balloonView);
        bindFileTransferStatus(statusBinder.statusText, info, statusBinder.seekBar, statusBinder.durationView);

        // The helper is bound after the duration text and transfer status have been set.
        statusHelper.bindFromTransfer(
                chatContext,
                info,
                statusBinder.playPauseView,
                statusBinder.durationView,
                statusBinder.seekBar
        );

        // The timeout state comes before the failed type and the transfer state. A timed-out
        // transfer stops listening for progress, then shows the play button if the file completed,
        // or an indeterminate wheel with cancel if it did not.
        if (info.getTimeoutState() == FileTransferInfo.TimeoutState.FT_TIMEOUT_STATE_TIMEOUT) {
            unsubscribeProgress();

            if (ChatFileTransferUtils.isCompleted(info)) {
                hideProgress(statusBinder.progressWheel);
                hideIfPresent(statusBinder.downloadButton);
                showActionButton(statusBinder.playPauseView);

                statusHelper.onFileTransferred(info);
            } else {
                showIndeterminateProgress(statusBinder.progressWheel);
                bindCancelButton(statusBinder.downloadButton, statusBinder.progressWheel, info);
            }
            hideView(statusBinder.rejectButton);
            hideView(statusBinder.fileActionsView);

        } else if (MessageTypeUtils.isFailedType(messageType)) {

            // Failed message types skip the state switch and get the same controls as the
            // cancelled, expired and failed states.
            bindFailedState(statusBinder, info, position);

        } else {

            // In-progress states offer cancel, and all of them except the queued state subscribe
            // to progress. The pending states show accept or resume actions, and the terminal
            // states reuse bindFailedState. Every non-terminal branch calls hideActionButton,
            // while the done branch hides the play button only when bindFileActions returns true.
            switch (info.getState()) {
                case FT_STATE_IDLE:
                case FT_STATE_PRE_PROCESSING: {

                    subscribeProgress(info.getId());
                    // A pendingIndex other than -1 overrides the transfer's own progress; the
                    // CONNECTING branch always uses the transfer's value.
                    updateProgress(statusBinder.progressWheel,
                            pendingIndex == -1 ? ChatFileTransferUtils.getTransferProgress(info) : pendingIndex);
                    hideView(statusBinder.fileActionsView);
                    hideView(statusBinder.rejectButton);
                    bindCancelButton(statusBinder.downloadButton, statusBinder.progressWheel, info);
                    hideActionButton(statusBinder.playPauseView);
                    break;
                }
                case FT_STATE_PENDING_ACCEPT: {

                    hideProgress(statusBinder.progressWheel);
                    hideView(statusBinder.fileActionsView);
                    hideIfPresent(statusBinder.downloadButton);
                    bindAcceptButton(statusBinder.rejectButton, statusBinder.progressWheel, statusBinder.downloadButton, info, position);
                    hideActionButton(statusBinder.playPauseView);
                    break;
                }
                case FT_STATE_PENDING_RESUME: {

                    hideProgress(statusBinder.progressWheel);
                    hideIfPresent(statusBinder.downloadButton);
                    hideView(statusBinder.rejectButton);
                    bindFileActions(statusBinder.fileActionsView, info, position);
                    hideActionButton(statusBinder.playPauseView);
                    break;
                }
                case FT_STATE_CONNECTING: {

                    subscribeProgress(info.getId());
                    updateProgress(statusBinder.progressWheel, ChatFileTransferUtils.getTransferProgress(info));
                    hideView(statusBinder.fileActionsView);
                    hideView(statusBinder.rejectButton);
                    bindCancelButton(statusBinder.downloadButton, statusBinder.progressWheel, info);
                    hideActionButton(statusBinder.playPauseView);
                    break;
                }
                case FT_STATE_TRANSFERRING: {

                    subscribeProgress(info.getId());
                    updateProgress(statusBinder.progressWheel,
                            pendingIndex == -1 ? ChatFileTransferUtils.getTransferProgress(info) : pendingIndex);
                    hideView(statusBinder.fileActionsView);
                    hideView(statusBinder.rejectButton);
                    bindCancelButton(statusBinder.downloadButton, statusBinder.progressWheel, info);
                    hideActionButton(statusBinder.playPauseView);
                    break;
                }
                case FT_STATE_TRANSFER_QUEUE: {

                    showIndeterminateProgress(statusBinder.progressWheel);
                    hideView(statusBinder.fileActionsView);
                    hideView(statusBinder.rejectButton);
                    bindCancelButton(statusBinder.downloadButton, statusBinder.progressWheel, info);
                    hideActionButton(statusBinder.playPauseView);
                    break;
                }
                case FT_STATE_TRANSFERRED:
                case FT_STATE_POST_PROCESSING:
                case FT_STATE_SENDING: {

                    hideProgress(statusBinder.progressWheel);
                    // A true result hides the play button. A false result drops progress events,
                    // hides the actions view, shows play and tells the helper the file has
                    // transferred.
                    boolean fileBindStatus = bindFileActions(statusBinder.fileActionsView, info, position);
                    if (fileBindStatus) {
                        hideActionButton(statusBinder.playPauseView);
                    } else {
                        unsubscribeProgress();
                        hideView(statusBinder.fileActionsView);
                        showActionButton(statusBinder.playPauseView);
                        statusHelper.onFileTransferred(info);
                    }
                    hideView(statusBinder.rejectButton);
                    hideIfPresent(statusBinder.downloadButton);
                    // In all three done states the status text gives way to the seek bar and
                    // duration.
                    showFileTransferPending(statusBinder.statusText, statusBinder.seekBar, statusBinder.durationView);
                    break;
                }
                case FT_STATE_CANCELLED_LOCALLY:
                case FT_STATE_CANCELLED_REMOTELY:
                case FT_STATE_EXPIRED:
                case FT_STATE_FAILED: {
                    bindFailedState(statusBinder, info, position);
                    break;
                }
                default:
                    break;
            }

        }
    }

    @Override
    public boolean bindPayloads(@NonNull ViewDataBinding binding, int position, @NonNull List payload) {
        ChatMessageAudioOutgoingBinding statusBinder = (ChatMessageAudioOutgoingBinding) binding;

        // Payload 1 refreshes only the balloon masks and highlight; any other payload returns
        // false without touching the views.
        if (payload.contains(1)) {
            applyMaskIdAlt(statusBinder.balloonView);
            applyHighlightMask(statusBinder.balloonView, position);
            return true;
        }

        return false;
    }

    @Override
    public void unbind(boolean isSelected) {
        super.unbind(isSelected);
        // Dropping the subscription stops progress events for a row that is being unbound;
        // isSelected is passed on to the helper's reset.
        unsubscribeProgress();
        statusHelper.reset(isSelected);
    }

    public final void hideActionButton(@NonNull ImageView playPauseView) {
        // Entries with an MMS peer keep their button visible and clickable (as the vvm item's action icon).
        if (ChatFileTransferUtils.isMmsUri(historyEntry.getURI())) {
            return;
        }
        playPauseView.setVisibility(View.INVISIBLE);
        playPauseView.setOnClickListener(null);
    }

    /**
     * Used by failed message types and terminal transfer states. It always drops the progress
     * subscription and hides progress, cancel and accept views, then chooses between file actions
     * and play as the done branch of bind does.
     */
    public final void bindFailedState(@NonNull ChatMessageAudioOutgoingBinding statusBinder, @NonNull FileTransferInfo info, int position) {
        unsubscribeProgress();
        hideProgress(statusBinder.progressWheel);
        hideIfPresent(statusBinder.downloadButton);
        hideView(statusBinder.rejectButton);
        boolean fileBindStatus = bindFileActions(statusBinder.fileActionsView, info, position);
        if (fileBindStatus) {
            hideActionButton(statusBinder.playPauseView);
        } else {
            showActionButton(statusBinder.playPauseView);
            hideView(statusBinder.fileActionsView);
            statusHelper.onFileTransferred(info);
        }
    }

    public final void showActionButton(@NonNull ImageView playPauseView) {
        playPauseView.setVisibility(View.VISIBLE);
        AttributeManager attributeManager = AttributeManager.INSTANCE;
        // Background and icon are resolved from theme attributes through AttributeManager, and the
        // tint comes from the chat fragment's bindings.
        playPauseView.setBackgroundResource(attributeManager.getResourceId(2130969856));
        playPauseView.setImageResource(attributeManager.getResourceId(2130969859));
        playPauseView.setColorFilter(chatContext.bindings.getColorFilter());
    }

    public final void subscribeProgress(int itemId) {
        // One subscription per item, filtered to the given transfer id; repeated binds in an
        // in-progress state reuse it.
        if (progressSubscription == null) {
            progressSubscription = COMLibApp.comLibInstance()
                    .apis()
                    .conversation()
                    .subscribeFilteredFileTransferProgressEvent(this, itemId);
        }
    }

    public final void unsubscribeProgress() {
        // Called with the current value, which may be null, and the field is cleared afterwards in
        // every case.
        SubscriptionCleaner.unsubscribeConversation(progressSubscription);
        progressSubscription = null;
    }

    @Override
    public void onEventFileTransferProgress(int transferIdentifier,
                                            long currentProgress,
                                            long totalProgress,
                                            FileTransferDefinitions.FileTransferProgressStep step,
                                            Pair<Long, Long> spamDetectionProgress) {

        // Only the progress counts and the spam-detection pair are passed on, to a runnable run on
        // the fragment's UI thread; transferIdentifier and step are not passed.
        chatContext.runOnUiThread(
                new CallLogRunnable(this, currentProgress, totalProgress, spamDetectionProgress)
        );
    }

    @Override
    public int getItemType() {
        // Recomputed from the entry on each call, with the same mapping that bind uses for
        // messageType.
        return MessageTypeUtils.getMessageType((FileTransferInfo) ((HistoryEntryData) this.historyEntry).getData());
    }

    @Override
    @MethodMarker8
    public int getLayoutResId() {
        return 3;
    }

    @Override
    @Nullable
    public View getTouchTargetView(@NonNull MotionEvent event) {
        // Touches are routed to the message balloon; null until the first bind.
        return (binding == null) ? null : ((ChatMessageAudioOutgoingBinding) binding).balloonView;
    }
}
