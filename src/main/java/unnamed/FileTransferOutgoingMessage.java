/*
 * Binds an outgoing file-transfer chat message to its data-bound layout and keeps its progress
 * display live. bind reads the FileTransferInfo from the history entry and sets up balloon, labels
 * and status icons. It then chooses the progress wheel and the cancel, accept and retry controls,
 * by timeout state first and by transfer state second. While a transfer is active, bind subscribes
 * to progress events filtered by transfer id; these arrive in onEventFileTransferProgress and are
 * posted to the UI thread. The subscription is dropped on unbind, on timeout, in cancelled,
 * expired or failed states, and in finished states when bindFileActions returns false.
 */
package unnamed;

import com.dortatra.wcl.COMLibApp;

import android.content.Context;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferDefinitions;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.api.ConversationAPI;
import com.calmetra.wmc.uicomponents.ProgressWheel;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;
import sg.caltevia.tpg4gvoice.components.OverlayImageView;
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils;

public final class FileTransferOutgoingMessage extends FileTransferMessageBinder implements ConversationAPI.EventFileTransferProgressCallback {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Non-null while subscribed to this transfer's progress events; within this class
     * subscribeProgress only subscribes when it is null and unsubscribeProgress resets it, so at
     * most one subscription is held.
     */
    public EventSubscription progressSubscription;

    @Override
    @OverrideMarker
    public int getLayoutResId() {
        return 5;
    }

    public FileTransferOutgoingMessage(Context context, BaseChatFragment fragment, HistoryEntry entry) {
        super(context, fragment, entry);
        this.logTag = "ChatMessageFileTransferOutgoing";
    }

    @Override
    @Nullable
    @OverrideMarker
    public ImageView getLeftStatusIcon() {
        // Returns null while no binding is held; the same holds for the other view getters here.
        ViewDataBindingBase viewBinding = (ViewDataBindingBase) this.binding;
        return viewBinding == null ? null : viewBinding.preview;
    }

    @Override
    @Nullable
    @OverrideMarker
    public ImageView getRightStatusIcon() {
        ViewDataBindingBase viewBinding = (ViewDataBindingBase) this.binding;
        return viewBinding == null ? null : viewBinding.statusIcon;
    }

    @Override
    @Nullable
    @OverrideMarker
    public TextView getTimeLabel() {
        ViewDataBindingBase viewBinding = (ViewDataBindingBase) this.binding;
        return viewBinding == null ? null : viewBinding.time;
    }

    @Override
    public void bind(@NonNull ViewDataBinding binding, int position) {
        ViewDataBindingBase ofMessageOut = (ViewDataBindingBase) binding;
        // The binding is cached because the status-icon, time-label and touch-target getters read
        // this.binding.
        this.binding = ofMessageOut;
        this.position = position;
        // The history entry's data must be a FileTransferInfo; any other payload fails here with a
        // ClassCastException.
        FileTransferInfo fileTransferInfo = (FileTransferInfo) ((HistoryEntryData) this.historyEntry).getData();
        this.imagePath = fileTransferInfo.getFilePath().getPath();
        ofMessageOut.setViewModel(ChatMessageFileBalloonHelper.getBalloonSize(this.chatContext.getContext(), fileTransferInfo));
        // executePendingBindings applies the new view model immediately rather than on the next
        // frame, before the views below are configured.
        ofMessageOut.executePendingBindings();
        ofMessageOut.balloon.setPaintMask(true);
        // Only a transferred file gets a thumbnail click handler, with the overlay shown for
        // attachment files; otherwise any handler or overlay left by an earlier bind is cleared.
        if (ChatFileTransferUtils.isTransferred(fileTransferInfo)) {
            ofMessageOut.thumbnail.setOnClickListener(new ViewClickHandler(this, fileTransferInfo));
            ofMessageOut.thumbnail.setOverlayVisibility(FileTransferUtils.isAttachmentFile(fileTransferInfo));
        } else {
            ofMessageOut.thumbnail.setOnClickListener(null);
            ofMessageOut.thumbnail.setOverlayVisibility(false);
        }
        resetView(ofMessageOut.messageContainer);
        applyTopPadding(ofMessageOut.messageContainer);
        applyMaskIdAlt(ofMessageOut.balloon);
        applyHighlightMask(ofMessageOut.balloon, position);
        TextView fileName = ofMessageOut.fileName;
        // Visibility 8 and 0 are View.GONE and View.VISIBLE. Idle and pre-processing hide the
        // name. Pending-accept shows a file description. Any other state shows the plain file name
        // only when the transfer is not downloadable, and hides it otherwise.
        switch (fileTransferInfo.getState()) {
            case FT_STATE_IDLE:
            case FT_STATE_PRE_PROCESSING:
                fileName.setVisibility(8);
                break;
            default:
                if (fileTransferInfo.getState() != FileTransferInfo.State.FT_STATE_PENDING_ACCEPT) {
                    if (!FileTransferUtils.isDownloadable(fileTransferInfo)) {
                        fileName.setText(fileTransferInfo.getFileName());
                        fileName.setVisibility(0);
                        break;
                    }
                } else {
                    fileName.setText(ChatFileTransferUtils.getFileDescription(fileTransferInfo));
                    fileName.setVisibility(0);
                    break;
                }
                fileName.setVisibility(8);
                break;
        }
        bindFileReadStatus(fileTransferInfo, ofMessageOut.fileDetails);
        bindPlainText(ofMessageOut.time, formatFileTransferTimestamp(fileTransferInfo));
        // isAvailable is derived once from the peer and the mapped state reason, and it is shared
        // by the status icon and instant-message state bindings.
        boolean isAvailable = isDisplayableGroupTarget(fileTransferInfo.getPeer(), MessageTypeUtils.mapStateReason(fileTransferInfo.getStateReason()));
        bindStatusIcon(ofMessageOut.preview, fileTransferInfo.getPeer(), isAvailable);
        bindInstantMessageState(ofMessageOut.statusIcon, MessageTypeUtils.getMessageType(fileTransferInfo), fileTransferInfo.getPeer(), isAvailable);
        bindPinIcon(ofMessageOut.selectionView);
        bindFileStatusText(ofMessageOut.infoView, fileTransferInfo);
        applyMaskBorderId(ofMessageOut.balloon);
        bindSenderLabel(ofMessageOut.balloon);
        // The bottom banner appears only for completed transfers whose file type
        // MediaTypes.isGiphyType accepts.
        boolean isGiphy = ChatFileTransferUtils.isCompleted(fileTransferInfo) && MediaTypes.isGiphyType(fileTransferInfo.getFileType());
        ofMessageOut.thumbnail.setBottomBannerVisibility(isGiphy);
        // A timed-out transfer returns before the state switch, so its state never picks the
        // controls; progress events are dropped because the wheel is either hidden or
        // indeterminate.
        if (fileTransferInfo.getTimeoutState() == FileTransferInfo.TimeoutState.FT_TIMEOUT_STATE_TIMEOUT) {
            unsubscribeProgress();
            if (ChatFileTransferUtils.isCompleted(fileTransferInfo)) {
                hideProgress(ofMessageOut.progressWheel);
                hideIfPresent(ofMessageOut.cancelButton);
            } else {
                showIndeterminateProgress(ofMessageOut.progressWheel);
                bindCancelButton(ofMessageOut.cancelButton, ofMessageOut.progressWheel, fileTransferInfo);
            }
            hideActionButton(ofMessageOut.actionButton);
            hideActionButton(ofMessageOut.retryButton);
            bindImage(ofMessageOut, fileTransferInfo, false, false);
            return;
        }
        // Each case sets the progress wheel and the retry, action and cancel buttons explicitly,
        // since the binding may carry controls set by an earlier bind, and each finishes with
        // bindImage.
        switch (fileTransferInfo.getState()) {
            case FT_STATE_IDLE:
            case FT_STATE_PRE_PROCESSING:
                // Active states subscribe so that later progress events can update the wheel;
                // subscribeProgress does nothing when a subscription already exists, so repeated
                // binds never stack subscriptions.
                subscribeProgress(fileTransferInfo);
                ProgressWheel progressView = ofMessageOut.progressWheel;
                // A pendingIndex of -1 falls back to the transfer's own progress.
                int i = this.pendingIndex;
                if (i == -1) {
                    i = ChatFileTransferUtils.getTransferProgress(fileTransferInfo);
                }
                updateProgress(progressView, i);
                hideActionButton(ofMessageOut.retryButton);
                hideActionButton(ofMessageOut.actionButton);
                bindCancelButton(ofMessageOut.cancelButton, ofMessageOut.progressWheel, fileTransferInfo);
                bindImage(ofMessageOut, fileTransferInfo, true, false);
                return;
            case FT_STATE_PENDING_ACCEPT:
                hideProgress(ofMessageOut.progressWheel);
                hideActionButton(ofMessageOut.retryButton);
                // HTTP transfers awaiting acceptance get the accept action in place of cancel and
                // progress; other techs show cancel with an indeterminate wheel.
                if (fileTransferInfo.getTech().equals(FileTransferInfo.Tech.FT_TECH_HTTP)) {
                    bindAcceptButton(ofMessageOut.actionButton, ofMessageOut.progressWheel, ofMessageOut.cancelButton, fileTransferInfo, position);
                    hideIfPresent(ofMessageOut.cancelButton);
                    hideProgress(ofMessageOut.progressWheel);
                } else {
                    hideActionButton(ofMessageOut.actionButton);
                    bindCancelButton(ofMessageOut.cancelButton, ofMessageOut.progressWheel, fileTransferInfo);
                    showIndeterminateProgress(ofMessageOut.progressWheel);
                }
                bindImage(ofMessageOut, fileTransferInfo, true, false);
                return;
            // A paused transfer offers its file actions through the retry button and hides
            // progress, accept and cancel.
            case FT_STATE_PENDING_RESUME:
                hideProgress(ofMessageOut.progressWheel);
                bindFileActions(ofMessageOut.retryButton, fileTransferInfo, position);
                hideActionButton(ofMessageOut.actionButton);
                hideIfPresent(ofMessageOut.cancelButton);
                bindImage(ofMessageOut, fileTransferInfo, true, false);
                return;
            case FT_STATE_CONNECTING:
                subscribeProgress(fileTransferInfo);
                // Connecting always shows the transfer's own progress and ignores pendingIndex.
                updateProgress(ofMessageOut.progressWheel, ChatFileTransferUtils.getTransferProgress(fileTransferInfo));
                hideActionButton(ofMessageOut.retryButton);
                hideActionButton(ofMessageOut.actionButton);
                bindCancelButton(ofMessageOut.cancelButton, ofMessageOut.progressWheel, fileTransferInfo);
                bindImage(ofMessageOut, fileTransferInfo, true, false);
                return;
            // Handled exactly like idle and pre-processing.
            case FT_STATE_TRANSFERRING:
                subscribeProgress(fileTransferInfo);
                ProgressWheel progressView2 = ofMessageOut.progressWheel;
                int i2 = this.pendingIndex;
                if (i2 == -1) {
                    i2 = ChatFileTransferUtils.getTransferProgress(fileTransferInfo);
                }
                updateProgress(progressView2, i2);
                hideActionButton(ofMessageOut.retryButton);
                hideActionButton(ofMessageOut.actionButton);
                bindCancelButton(ofMessageOut.cancelButton, ofMessageOut.progressWheel, fileTransferInfo);
                bindImage(ofMessageOut, fileTransferInfo, true, false);
                return;
            case FT_STATE_TRANSFER_QUEUE:
                // Queued transfers show an indeterminate wheel with cancel, and they do not
                // subscribe to progress events.
                showIndeterminateProgress(ofMessageOut.progressWheel);
                hideActionButton(ofMessageOut.retryButton);
                hideActionButton(ofMessageOut.actionButton);
                bindCancelButton(ofMessageOut.cancelButton, ofMessageOut.progressWheel, fileTransferInfo);
                bindImage(ofMessageOut, fileTransferInfo, true, false);
                return;
            case FT_STATE_TRANSFERRED:
            case FT_STATE_SENDING:
            case FT_STATE_POST_PROCESSING:
                hideProgress(ofMessageOut.progressWheel);
                // The subscription is kept only when bindFileActions returns true; otherwise it is
                // dropped and the retry button is hidden.
                if (!bindFileActions(ofMessageOut.retryButton, fileTransferInfo, position)) {
                    unsubscribeProgress();
                    hideActionButton(ofMessageOut.retryButton);
                }
                hideActionButton(ofMessageOut.actionButton);
                hideIfPresent(ofMessageOut.cancelButton);
                bindImage(ofMessageOut, fileTransferInfo, true, false);
                return;
            case FT_STATE_CANCELLED_LOCALLY:
            case FT_STATE_CANCELLED_REMOTELY:
            case FT_STATE_EXPIRED:
            case FT_STATE_FAILED:
                // Terminal states always drop the subscription and bind the image with the first
                // flag false, as the timeout path does. A true return from bindFileActions also
                // hides the thumbnail overlay; a false one hides the retry button.
                unsubscribeProgress();
                hideProgress(ofMessageOut.progressWheel);
                hideActionButton(ofMessageOut.actionButton);
                hideIfPresent(ofMessageOut.cancelButton);
                bindImage(ofMessageOut, fileTransferInfo, false, false);
                if (bindFileActions(ofMessageOut.retryButton, fileTransferInfo, position)) {
                    ofMessageOut.thumbnail.setOverlayVisibility(false);
                    return;
                } else {
                    hideActionButton(ofMessageOut.retryButton);
                    return;
                }
            default:
                // Any other state returns without touching the progress wheel or the buttons.
                return;
        }
    }

    @Override
    public void unbind(boolean selected) {
        super.unbind(selected);
        // Unbinding drops the subscription; the next bind in an active state renews it.
        unsubscribeProgress();
    }

    @Override
    public OverlayImageView getOverlayView(@NonNull ViewDataBinding binding) {
        // Casts without a check, so a binding of any other type throws ClassCastException.
        return ((ViewDataBindingBase) binding).thumbnail;
    }

    @Override
    public ChatMessageBalloonView getBalloonView(@NonNull ViewDataBinding binding) {
        return ((ViewDataBindingBase) binding).balloon;
    }

    public final void subscribeProgress(FileTransferInfo fileTransfer) {
        if (this.progressSubscription == null) {
            // Events are filtered by this transfer's id, so only its own progress reaches this
            // binder.
            this.progressSubscription = COMLibApp.comLibInstance().apis().conversation().subscribeFilteredFileTransferProgressEvent(this, fileTransfer.getId());
        }
    }

    public final void unsubscribeProgress() {
        SubscriptionCleaner.unsubscribeConversation(this.progressSubscription);
        // Nulling the field after unsubscribing lets the next subscribeProgress create a fresh
        // subscription.
        this.progressSubscription = null;
    }

    @Override
    public void onEventFileTransferProgress(int jobId, long bytesTransferred, long totalSizeBytes, FileTransferDefinitions.FileTransferProgressStep step, Pair progress) {
        // jobId and step are ignored; the byte counts and the progress pair go to a
        // CallLogRunnable that chatContext runs on the UI thread.
        this.chatContext.runOnUiThread(new CallLogRunnable(this, bytesTransferred, totalSizeBytes, progress));
    }

    @Override
    @Nullable
    public View getTouchTargetView(@NonNull MotionEvent event) {
        ViewDataBindingBase viewBinding = (ViewDataBindingBase) this.binding;
        return viewBinding == null ? null : viewBinding.balloon;
    }

    @Override
    public int getItemType() {
        FileTransferInfo fileTransferInfo = (FileTransferInfo) ((HistoryEntryData) this.historyEntry).getData();
        // Gives the same message type that bind passes to bindInstantMessageState.
        return MessageTypeUtils.getMessageType(fileTransferInfo);
    }
}
