/*
 * Binds an incoming file-transfer history entry to its layout binding, cast as VideoContent. The
 * transfer's timeout state, and then its state, decide which of the progress wheel, cancel, accept
 * and retry controls appear. In the idle, pre-processing, connecting and transferring states it
 * subscribes once to progress events filtered by the transfer id, and each event is posted to the
 * UI thread. The subscription is dropped when the entry finishes, fails or is unbound. Every bind
 * resets imagePath and isMedia, and isMedia then decides whether the file info line shows the file
 * name or the formatted size.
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
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferDefinitions;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.api.ConversationAPI;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.calmetra.wmc.uicomponents.ProgressWheel;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;
import sg.caltevia.tpg4gvoice.components.OverlayImageView;
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils;

public class ChatFileTransferIncomingMessage extends FileTransferMessageBinder implements ConversationAPI.EventFileTransferProgressCallback {
    public static final int DEFAULT_PROGRESS = 0;
    /**
     * Non-null while subscribed to this transfer's progress events. subscribeProgress only creates
     * one when this is null, so binding again in a progress state does not stack subscriptions.
     */
    public EventSubscription progressSubscription;
    /**
     * Set to true only when the transfer is transferred, post-processing or sending and its local
     * file is media. It is reset to false at the start of every bind.
     */
    public boolean isMedia;

    public ChatFileTransferIncomingMessage(Context context, BaseChatFragment fragment, HistoryEntry entry) {
        super(context, fragment, entry);
        logTag = "ChatMessageFileTransferIncoming";
    }

    /**
     * These accessors return null until bind has stored a binding. The left icon is the avatar
     * view and the right icon is the typeIcon view.
     */
    @Override
    public ImageView getLeftStatusIcon() {
        VideoContent binding = (VideoContent) super.binding;
        if (binding == null) {
            return null;
        }
        return binding.avatar;
    }

    @Override
    public ImageView getRightStatusIcon() {
        VideoContent binding = (VideoContent) super.binding;
        if (binding == null) {
            return null;
        }
        return binding.typeIcon;
    }

    /**
     * The time label is the statusText view, which bind fills with the formatted transfer
     * timestamp.
     */
    @Override
    public TextView getTimeLabel() {
        VideoContent binding = (VideoContent) super.binding;
        if (binding == null) {
            return null;
        }
        return binding.statusText;
    }

    @Override
    public void bind(@NonNull ViewDataBinding binding, int position) {
        // A binding of any other type than VideoContent fails here with a ClassCastException.
        bind((VideoContent) binding, position);
    }

    @Override
    public void unbind(boolean bFullUpdate) {
        // The base unbind runs first, and then the progress subscription is released with the
        // field left null, so a later bind subscribes afresh.
        super.unbind(bFullUpdate);
        unsubscribeProgress();
    }

    @Override
    public OverlayImageView getOverlayView(@NonNull ViewDataBinding bindingBase) {
        VideoContent binding = (VideoContent) bindingBase;
        return binding.thumbnail;
    }

    @Override
    public ChatMessageBalloonView getBalloonView(@NonNull ViewDataBinding bindingBase) {
        VideoContent binding = (VideoContent) bindingBase;
        return binding.balloon;
    }

    public FileTransferInfo getFileTransferInfo() {
        // The history entry must be a HistoryEntryData whose data is a FileTransferInfo; anything
        // else throws ClassCastException.
        return (FileTransferInfo) ((HistoryEntryData) historyEntry).getData();
    }

    public void bind(@NonNull VideoContent binding, int position) {
        // The binding and position are stored first because the view accessors and base helpers
        // read them from the superclass fields.
        super.binding = binding;
        super.position = position;
        FileTransferInfo fileTransferInfo = getFileTransferInfo();
        // Cleared on every bind so that a state other than transferred keeps no path or media flag
        // from an earlier bind of this entry.
        imagePath = null;
        isMedia = false;
        // The balloon size model is applied immediately by executePendingBindings, before the
        // views below are configured.
        binding.setModel(ChatMessageFileBalloonHelper.getBalloonSize(chatContext.getContext(), fileTransferInfo));
        binding.executePendingBindings();
        binding.balloon.setPaintMask(true);
        // Only a transferred file gets a click handler and an overlay, which shows for attachment
        // files. Every other state clears both so a stale handler cannot fire.
        if (ChatFileTransferUtils.isTransferred(fileTransferInfo)) {
            binding.thumbnail.setOnClickListener(new ViewClickHandler(this, fileTransferInfo));
            binding.thumbnail.setOverlayVisibility(FileTransferUtils.isAttachmentFile(fileTransferInfo));
        } else {
            binding.thumbnail.setOnClickListener(null);
            binding.thumbnail.setOverlayVisibility(false);
        }
        resetView(binding.dateHeader);
        applyTopPadding(binding.dateHeader);
        applyMaskIdAlt(binding.balloon);
        applyHighlightMask(binding.balloon, position);
        bindFileIncomingStatus(fileTransferInfo, binding.senderText);
        bindPlainText(binding.statusText, formatFileTransferTimestamp(fileTransferInfo));
        // The default-icon decision is computed once and shared by the avatar and the message-type
        // icon.
        boolean isDefaultIcon = isDisplayableGroupTarget(fileTransferInfo.getPeer(), MessageTypeUtils.mapStateReason(fileTransferInfo.getStateReason()));
        bindStatusIcon(binding.avatar, fileTransferInfo.getPeer(), isDefaultIcon);
        bindInstantMessageState(binding.typeIcon, MessageTypeUtils.getMessageType(fileTransferInfo), fileTransferInfo.getPeer(), isDefaultIcon);
        bindFileSizeWarning(binding.timeText, fileTransferInfo);
        bindFileStatusText(binding.deliveryIcon, fileTransferInfo);
        bindGestureDetector(binding.balloon);
        bindGroupSender(binding.balloon, binding.contentLayout, binding.selectionIcon);
        // The dim layer shows only for a completed transfer whose file type is video.
        binding.thumbnail.setDimVisibility(ChatFileTransferUtils.isCompleted(fileTransferInfo) && MediaTypes.isVideoType(fileTransferInfo.getFileType()));
        // A timed-out transfer is drawn as failed whatever its state, and the switch is skipped.
        // The file info text still has to be updated before the early return.
        if (fileTransferInfo.getTimeoutState() == FileTransferInfo.TimeoutState.FT_TIMEOUT_STATE_TIMEOUT) {
            showFailedState(binding, fileTransferInfo, position);
            updateFileInfoText(binding.fileInfoText, fileTransferInfo);
            return;
        }
        switch (fileTransferInfo.getState()) {
            case FT_STATE_IDLE:
            case FT_STATE_PRE_PROCESSING: {
                this.subscribeProgress(fileTransferInfo);
                ProgressWheel progressWheel = binding.progressWheel;
                // A pendingIndex other than -1 is shown as the progress. With -1 the transfer's
                // own progress is used, so a pendingIndex of 40 shows 40 whatever the transfer
                // reports.
                int progress = super.pendingIndex;
                if (progress == -1) {
                    progress = ChatFileTransferUtils.getTransferProgress(fileTransferInfo);
                }
                updateProgress(progressWheel, progress);
                hideActionButton(binding.retryButton);
                bindCancelButton(binding.cancelButton, binding.progressWheel, fileTransferInfo);
                hideView(binding.acceptButton);
                this.bindImage(binding, fileTransferInfo, true, true);
                break;
            }
            // While waiting for acceptance, no progress or cancel control shows and only the
            // accept button is bound.
            case FT_STATE_PENDING_ACCEPT: {
                hideProgress(binding.progressWheel);
                hideActionButton(binding.retryButton);
                hideIfPresent(binding.cancelButton);
                this.bindAcceptButton(binding.acceptButton, binding.progressWheel, binding.cancelButton, fileTransferInfo, position);
                this.bindImage(binding, fileTransferInfo, true, true);
                break;
            }
            // A transfer waiting to resume gets its retry actions from bindFileActions instead of
            // progress controls.
            case FT_STATE_PENDING_RESUME: {
                hideProgress(binding.progressWheel);
                this.bindFileActions(binding.retryButton, fileTransferInfo, position);
                hideView(binding.acceptButton);
                hideIfPresent(binding.cancelButton);
                this.bindImage(binding, fileTransferInfo, true, true);
                break;
            }
            // Unlike idle and transferring, connecting always shows the transfer's own progress
            // and ignores pendingIndex.
            case FT_STATE_CONNECTING: {
                this.subscribeProgress(fileTransferInfo);
                updateProgress(binding.progressWheel, ChatFileTransferUtils.getTransferProgress(fileTransferInfo));
                hideActionButton(binding.retryButton);
                hideView(binding.acceptButton);
                bindCancelButton(binding.cancelButton, binding.progressWheel, fileTransferInfo);
                this.bindImage(binding, fileTransferInfo, true, true);
                break;
            }
            case FT_STATE_TRANSFERRING: {
                this.subscribeProgress(fileTransferInfo);
                ProgressWheel progressWheel = binding.progressWheel;
                int progress = super.pendingIndex;
                if (progress == -1) {
                    progress = ChatFileTransferUtils.getTransferProgress(fileTransferInfo);
                }
                updateProgress(progressWheel, progress);
                hideActionButton(binding.retryButton);
                hideView(binding.acceptButton);
                bindCancelButton(binding.cancelButton, binding.progressWheel, fileTransferInfo);
                this.bindImage(binding, fileTransferInfo, true, true);
                break;
            }
            // A queued transfer has no measurable progress yet, so the wheel is indeterminate, but
            // it can still be cancelled.
            case FT_STATE_TRANSFER_QUEUE: {
                showIndeterminateProgress(binding.progressWheel);
                hideActionButton(binding.retryButton);
                hideView(binding.acceptButton);
                bindCancelButton(binding.cancelButton, binding.progressWheel, fileTransferInfo);
                this.bindImage(binding, fileTransferInfo, true, true);
                break;
            }
            case FT_STATE_TRANSFERRED:
            case FT_STATE_POST_PROCESSING:
            case FT_STATE_SENDING: {
                // The file path is resolved through FileStore for both imagePath and the media
                // check. For these states only, bindImage gets isMedia as its last argument
                // instead of true.
                imagePath = FileStore.fullpath(fileTransferInfo.getFilePath());
                isMedia = MediaUris.isMediaFile(FileStore.fullpath(fileTransferInfo.getFilePath()));
                this.unsubscribeProgress();
                hideProgress(binding.progressWheel);
                hideActionButton(binding.retryButton);
                hideView(binding.acceptButton);
                hideIfPresent(binding.cancelButton);
                this.bindImage(binding, fileTransferInfo, true, this.isMedia);
                break;
            }
            // Cancelled, expired and failed transfers all take the same failed rendering as a
            // timeout.
            case FT_STATE_CANCELLED_LOCALLY:
            case FT_STATE_CANCELLED_REMOTELY:
            case FT_STATE_EXPIRED:
            case FT_STATE_FAILED: {
                this.showFailedState(binding, fileTransferInfo, position);
                break;
            }
            // Any other state changes none of the controls in this method.
            default: {
                break;
            }
        }
        this.updateFileInfoText(binding.fileInfoText, fileTransferInfo);
    }

    /**
     * Ends progress tracking, hides the progress and accept/cancel controls, and binds the image
     * with false as its third argument. The thumbnail overlay is hidden only when bindFileActions
     * returns true.
     */
    public final void showFailedState(@NonNull VideoContent binding, @NonNull FileTransferInfo fileTransferInfo, int position) {
        this.unsubscribeProgress();
        hideProgress(binding.progressWheel);
        hideView(binding.acceptButton);
        hideIfPresent(binding.cancelButton);
        this.bindImage(binding, fileTransferInfo, false, true);
        if (this.bindFileActions(binding.retryButton, fileTransferInfo, position)) {
            binding.thumbnail.setOverlayVisibility(false);
        }
    }

    /**
     * Media without an error and not expired has its line hidden when downloadable, and otherwise
     * shows the file name. Any other entry shows the formatted file size.
     */
    public final void updateFileInfoText(@NonNull TextView fileInfoText, @NonNull FileTransferInfo fileTransferInfo) {
        String fileInfo;
        if (this.isMedia && !ChatFileTransferUtils.hasError(fileTransferInfo) && !ChatFileTransferUtils.isExpired(fileTransferInfo)) {
            if (FileTransferUtils.isDownloadable(fileTransferInfo)) {
                // 8 is View.GONE and 0 below is View.VISIBLE.
                fileInfoText.setVisibility(8);
                return;
            }
            fileInfo = fileTransferInfo.getFileName();
            fileInfoText.setText(fileInfo);
            fileInfoText.setVisibility(0);
        } else {
            fileInfo = FileSizeFormatter.formatFileSize(fileInfoText.getContext(), fileTransferInfo.getFileSize());
            fileInfoText.setText(fileInfo);
            fileInfoText.setVisibility(0);
        }
    }

    @Override
    public void onEventFileTransferProgress(int lineId, long currentSize, long totalSize, FileTransferDefinitions.FileTransferProgressStep step, Pair pair) {
        // Sizes and the pair are forwarded to a runnable that runs on the UI thread through
        // chatContext; lineId and step are not used.
        chatContext.runOnUiThread(new CallLogRunnable(this, currentSize, totalSize, pair));
    }

    public final void subscribeProgress(FileTransferInfo fileTransferInfo) {
        // Runs on every bind in a progress state, and the null check keeps it to a single
        // subscription filtered by this transfer's id.
        if (progressSubscription == null) {
            progressSubscription = COMLibApp.comLibInstance().apis().conversation().subscribeFilteredFileTransferProgressEvent(this, fileTransferInfo.getId());
        }
    }

    @Override
    public View getTouchTargetView(@NonNull MotionEvent e) {
        // The balloon is the touch target for every event, and null is returned before any bind.
        VideoContent binding = (VideoContent) super.binding;
        if (binding == null) {
            return null;
        }
        return binding.balloon;
    }

    public final void unsubscribeProgress() {
        SubscriptionCleaner.unsubscribeConversation(progressSubscription);
        // The field is cleared after the subscription goes to SubscriptionCleaner, so
        // subscribeProgress can create a new one later.
        progressSubscription = null;
    }

    @Override
    public int getItemType() {
        // Derived from the transfer info by the same MessageTypeUtils mapping that bind uses for
        // the type icon.
        return MessageTypeUtils.getMessageType(this.getFileTransferInfo());
    }

    @Override
    public int getLayoutResId() {
        return 4;
    }
}
