/*
 * Binds an outgoing file-transfer history entry to its item layout and drives the progress wheel
 * and the cancel, accept and retry controls from the transfer's state. bind stores the binding and
 * position that the getters read, so they return null until it has run. It decorates the header,
 * bubble, file info, timestamp and status icons, then picks controls in a fixed order: the timeout
 * state first, then a failed message type, then the state switch. Progress subscriptions are
 * opened in active states and dropped in the timeout and terminal paths.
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

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.calmetra.wmc.uicomponents.ProgressWheel;

/**
 * Concrete class meant to represent a file transfer item sent by the user
 */
public class ChatFileTransferOutgoingItem extends FileTransferMessageItem {

    public ChatFileTransferOutgoingItem(@NonNull Context context, @NonNull BaseChatFragment fragment, @NonNull HistoryEntry historyEntry) {
        super(context, fragment, historyEntry);
        logTag = "ChatMessageVCardChatbotContactOutgoing";
    }

    @Override
    @OverrideMarker
    public int getLayoutResId() {
        // Fixed layout resource value for this item. bind casts the inflated binding to
        // VCardChatbotContactOutBinding, so the layout and the binding type must match.
        return 45;
    }

    @Nullable
    @Override
    @OverrideMarker
    public ImageView getLeftStatusIcon() {
        // binding is null until bind has run, so every view getter here returns null before the
        // first bind.
        if (binding == null) {
            return null;
        }
        return ((VCardChatbotContactOutBinding) binding).avatar;
    }

    @Nullable
    @Override
    @OverrideMarker
    public ImageView getRightStatusIcon() {
        if (binding == null) {
            return null;
        }
        return ((VCardChatbotContactOutBinding) binding).statusIcon;
    }

    @Nullable
    @Override
    @OverrideMarker
    public TextView getTimeLabel() {
        if (binding == null) {
            return null;
        }
        return ((VCardChatbotContactOutBinding) binding).subtitle;
    }

    @Override
    public void bind(@NonNull ViewDataBinding viewDataBinding, int position) {
        // The binding and position are kept on the item so the getters and later updates reach the
        // same views.
        VCardChatbotContactOutBinding itemBinding = (VCardChatbotContactOutBinding) viewDataBinding;
        binding = itemBinding;
        this.position = position;

        // The history entry must be a HistoryEntryData carrying a FileTransferInfo, or these casts
        // throw ClassCastException.
        FileTransferInfo fileTransfer = (FileTransferInfo) ((HistoryEntryData) historyEntry).getData();
        int mediaMessageType = MessageTypeUtils.getMessageType(fileTransfer);

        resetView(itemBinding.header);
        applyTopPadding(itemBinding.header);

        applyMaskIdAlt(itemBinding.bubble);
        applyHighlightMask(itemBinding.bubble, position);
        bindTransferStatus(itemBinding.fileLayout, itemBinding.fileName, itemBinding.thumbnail, itemBinding.fileSize, fileTransfer);

        // Tagging the name view with the file path lets it be read back later with getTag.
        itemBinding.fileName.setTag(fileTransfer.getFilePath());

        super.bindFileTransfer(itemBinding.fileLayout, itemBinding.fileName, itemBinding.fileSize, itemBinding.thumbnail, itemBinding.chatbotContactBinding, fileTransfer);

        bindFileReadStatus(fileTransfer, itemBinding.fileIcon);
        bindPlainText(itemBinding.subtitle, formatFileTransferTimestamp(fileTransfer));

        // The mapped state reason and the peer decide canBurn, which both the avatar status icon
        // and the message state icon use.
        int reasonType = MessageTypeUtils.mapStateReason(fileTransfer.getStateReason());
        boolean canBurn = isDisplayableGroupTarget(fileTransfer.getPeer(), reasonType);
        bindStatusIcon(itemBinding.avatar, fileTransfer.getPeer(), canBurn);
        bindInstantMessageState(itemBinding.statusIcon, mediaMessageType, fileTransfer.getPeer(), canBurn);

        bindPinIcon(itemBinding.timestamp);
        bindFileStatusText(itemBinding.deliveryInfo, fileTransfer);
        applyMaskBorderId(itemBinding.bubble);
        bindSenderLabel(itemBinding.bubble);

        // A timed-out transfer is handled before the failed-type and state checks and returns
        // early. Progress is unsubscribed; an already transferred file hides the wheel and cancel,
        // otherwise an indeterminate wheel with cancel stays visible.
        if (fileTransfer.getTimeoutState() == FileTransferInfo.TimeoutState.FT_TIMEOUT_STATE_TIMEOUT) {
            unsubscribeProgress();
            if (ChatFileTransferUtils.isTransferred(fileTransfer)) {
                hideProgress(itemBinding.progressWheel);
                hideIfPresent(itemBinding.cancelAction);
            } else {
                showIndeterminateProgress(itemBinding.progressWheel);
                bindCancelButton(itemBinding.cancelAction, itemBinding.progressWheel, fileTransfer);
            }
            hideView(itemBinding.acceptAction);
            hideActionButton(itemBinding.retryAction);
            return;
        }

        // A failed message type wins over whatever getState reports and takes the same terminal
        // path as the cancelled and failed states.
        if (MessageTypeUtils.isFailedType(mediaMessageType)) {
            bindTerminalState(itemBinding, fileTransfer, position);
            return;
        }

        // A state not listed below changes none of the progress or action views in this call.
        switch (fileTransfer.getState()) {
            // Active states subscribe to progress updates and keep cancel available while retry
            // and accept are hidden.
            case FT_STATE_IDLE: {
                subscribeProgress(fileTransfer);
                // A pendingIndex of -1 means no override, so the reported transfer progress is
                // shown.
                updateProgress(itemBinding.progressWheel, pendingIndex == -1 ? ChatFileTransferUtils.getTransferProgress(fileTransfer) : pendingIndex);
                hideActionButton(itemBinding.retryAction);
                hideView(itemBinding.acceptAction);
                bindCancelButton(itemBinding.cancelAction, itemBinding.progressWheel, fileTransfer);
                break;
            }
            case FT_STATE_PRE_PROCESSING:
                subscribeProgress(fileTransfer);
                updateProgress(itemBinding.progressWheel, pendingIndex == -1 ? ChatFileTransferUtils.getTransferProgress(fileTransfer) : pendingIndex);
                hideActionButton(itemBinding.retryAction);
                hideView(itemBinding.acceptAction);
                bindCancelButton(itemBinding.cancelAction, itemBinding.progressWheel, fileTransfer);
                break;
            // While waiting for acceptance only the accept control is shown, and it is also given
            // the wheel and cancel views.
            case FT_STATE_PENDING_ACCEPT:
                hideProgress(itemBinding.progressWheel);
                hideActionButton(itemBinding.retryAction);
                hideIfPresent(itemBinding.cancelAction);
                bindAcceptButton(itemBinding.acceptAction, itemBinding.progressWheel, itemBinding.cancelAction, fileTransfer, position);
                break;
            // A paused transfer hides progress, cancel and accept, and bindFileActions sets up the
            // retry control.
            case FT_STATE_PENDING_RESUME:
                hideProgress(itemBinding.progressWheel);
                hideIfPresent(itemBinding.cancelAction);
                hideView(itemBinding.acceptAction);
                bindFileActions(itemBinding.retryAction, fileTransfer, position);
                break;
            // Unlike IDLE, PRE_PROCESSING and TRANSFERRING, this branch ignores pendingIndex.
            case FT_STATE_CONNECTING:
                subscribeProgress(fileTransfer);
                updateProgress(itemBinding.progressWheel, ChatFileTransferUtils.getTransferProgress(fileTransfer));
                hideActionButton(itemBinding.retryAction);
                hideView(itemBinding.acceptAction);
                bindCancelButton(itemBinding.cancelAction, itemBinding.progressWheel, fileTransfer);
                break;
            // A queued transfer gets an indeterminate wheel and no progress subscription is made.
            case FT_STATE_TRANSFER_QUEUE:
                showIndeterminateProgress(itemBinding.progressWheel);
                hideActionButton(itemBinding.retryAction);
                hideView(itemBinding.acceptAction);
                bindCancelButton(itemBinding.cancelAction, itemBinding.progressWheel, fileTransfer);
                break;
            case FT_STATE_TRANSFERRING:
                subscribeProgress(fileTransfer);
                updateProgress(itemBinding.progressWheel, pendingIndex == -1 ? ChatFileTransferUtils.getTransferProgress(fileTransfer) : pendingIndex);
                hideActionButton(itemBinding.retryAction);
                hideView(itemBinding.acceptAction);
                bindCancelButton(itemBinding.cancelAction, itemBinding.progressWheel, fileTransfer);
                break;
            // Finishing or finished sends hide the wheel. If bindFileActions shows a retry, the
            // thumbnail turns INVISIBLE and keeps its space; otherwise the subscription is dropped
            // and retry is hidden.
            case FT_STATE_POST_PROCESSING:
            case FT_STATE_SENDING:
            case FT_STATE_TRANSFERRED:
                hideProgress(itemBinding.progressWheel);
                if (bindFileActions(itemBinding.retryAction, fileTransfer, position)) {
                    itemBinding.thumbnail.setVisibility(View.INVISIBLE);
                } else {
                    unsubscribeProgress();
                    hideActionButton(itemBinding.retryAction);
                }
                hideView(itemBinding.acceptAction);
                hideIfPresent(itemBinding.cancelAction);
                break;
            // These end states share bindTerminalState with failed message types.
            case FT_STATE_CANCELLED_LOCALLY:
            case FT_STATE_CANCELLED_REMOTELY:
            case FT_STATE_EXPIRED:
            case FT_STATE_FAILED:
                bindTerminalState(itemBinding, fileTransfer, position);
                break;
        }
    }

    /**
     * Returns null before bind; afterwards it is the same wheel that the state branches update.
     */
    @Nullable
    @Override
    public ProgressWheel getProgressWheel() {
        if (binding == null) {
            return null;
        }
        return ((VCardChatbotContactOutBinding) binding).progressWheel;
    }

    /**
     * The whole bubble is the touch target, whatever the event's coordinates.
     */
    @Nullable
    @Override
    public View getTouchTargetView(@NonNull MotionEvent event) {
        if (binding == null) {
            return null;
        }
        return ((VCardChatbotContactOutBinding) binding).bubble;
    }

    /**
     * Shared by failed types and the cancelled, expired and failed states. Everything is hidden
     * and progress unsubscribed. Retry appears only if bindFileActions allows it, and then the
     * thumbnail becomes INVISIBLE.
     */
    public final void bindTerminalState(VCardChatbotContactOutBinding itemBinding, FileTransferInfo fileTransfer, int convPosition) {
        unsubscribeProgress();
        hideProgress(itemBinding.progressWheel);
        hideIfPresent(itemBinding.cancelAction);
        hideView(itemBinding.acceptAction);
        if (bindFileActions(itemBinding.retryAction, fileTransfer, convPosition)) {
            itemBinding.thumbnail.setVisibility(View.INVISIBLE);
        } else {
            hideActionButton(itemBinding.retryAction);
        }
    }
}
