/*
 * Binds one chat row that shows a file transfer history entry. bindData stores the binding and
 * position and casts the entry's data to FileTransferInfo. It then fills the parts every row
 * shares: padding, masks, size, name, time, status icons, warnings, gestures and group sender.
 * Last, it decides which controls to show, looking at the timeout state first and the transfer
 * state second. The getters read from the last bound binding, so they return null until bindData
 * has run at least once. Progress comes either from the stored lastProgress value or from the
 * info; some states prefer the stored value.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.uicomponents.ProgressWheel;
import com.calmetra.wmc.uicomponents.font.FontTextView;

public class FileTransferItem extends FileTransferMessageItem {

    public FileTransferItem(@NonNull Context context, @NonNull BaseChatFragment fragment, @NonNull HistoryEntry historyEntry) {
        super(context, fragment, historyEntry);
        // logTag is set after the superclass constructor runs, so log lines from this row carry
        // this tag.
        this.logTag = "ChatMessageVCardChatbotContactIncoming";
    }

    @Nullable
    @Override
    @MethodMarker8
    public ImageView getLeftStatusIcon() {
        // The cast expects the FileTransferItemBinding that bindData stores; a null binding means
        // the row has not been bound yet.
        FileTransferItemBinding b = (FileTransferItemBinding)this.binding;
        return b == null ? null : b.statusIcon;
    }

    @Nullable
    @Override
    @MethodMarker8
    public ImageView getRightStatusIcon() {
        FileTransferItemBinding b = (FileTransferItemBinding)this.binding;
        return b == null ? null : b.lottieView;
    }

    @Nullable
    @Override
    @MethodMarker8
    public TextView getTimeLabel() {
        FileTransferItemBinding b = (FileTransferItemBinding) binding;
        return b == null ? null : b.plainText;
    }

    @Override
    public void bindData(@NonNull ViewDataBinding binding, int position) {
        // Any binding other than FileTransferItemBinding fails this cast. The binding and position
        // are stored first so the getters and later helper calls reach the current views.
        FileTransferItemBinding b = (FileTransferItemBinding) binding;
        this.binding = b;
        this.position = position;

        // The entry must carry FileTransferInfo data, or this cast throws ClassCastException.
        FileTransferInfo info = (FileTransferInfo) ((HistoryEntryData)this.historyEntry).getData();
        resetView(b.root);
        applyTopPadding(b.root);
        applyMaskIdAlt(b.balloonView);
        applyHighlightMask(b.balloonView, position);

        TextView v = b.sizeText;
        // The size label is hidden only when isCompleted(info) is true and no file actions exist;
        // in every other case it shows the formatted file size.
        if (ChatFileTransferUtils.isCompleted(info) && !hasFileActions()) {
            v.setVisibility(View.GONE);
        } else {
            String text = FileSizeFormatter.formatFileSize(v.getContext(), info.getFileSize());
            v.setText(text);
            v.setVisibility(View.VISIBLE);
        }

        LinearLayout transferContainer = b.transferContainer;
        TextView nameText = b.nameText;
        FontTextView sizeText = b.sizeText;
        ImageView iconView = b.iconView;
        ChatMessageRowVcardChatbotContactBinding contactRow = b.includedContact;
        // bindTransferStatus runs for every state, while the superclass bindFileTransfer call
        // below runs only when isCompleted(info) is true.
        bindTransferStatus(transferContainer, nameText, iconView, sizeText, info);

        // Tagging the name view with the file path lets code that holds only the view read the
        // path back through getTag.
        nameText.setTag(info.getFilePath());

        if (ChatFileTransferUtils.isCompleted(info)) {
            super.bindFileTransfer(transferContainer, nameText, sizeText, iconView, contactRow, info);
        }

        TextView incomingStatusText = b.incomingStatusText;
        bindFileIncomingStatus(info, incomingStatusText);

        TextView plainText = b.plainText;
        String txt = formatFileTimestamp(info);
        bindPlainText(plainText, txt);

        // Computed once and passed to both the status icon and the instant-message state, so the
        // two agree on whether the row counts as a displayable group target.
        boolean displayable = isDisplayableGroupTarget(info.getPeer(), MessageTypeUtils.mapStateReason(info.getStateReason()));

        ImageView statusIcon = b.statusIcon;
        URI peer = info.getPeer();
        bindStatusIcon(statusIcon, peer, displayable);

        ImageView lottieView = b.lottieView;
        int instantMessage = MessageTypeUtils.getMessageType(info);
        peer = info.getPeer();
        bindInstantMessageState(lottieView, instantMessage, peer, displayable);

        TextView sizeWarning = b.sizeWarningText;
        bindFileSizeWarning(sizeWarning, info);

        TextView statusText = b.statusText;
        bindFileStatusText(statusText, info);

        View balloonView = b.balloonView;
        bindGestureDetector(balloonView);

        ImageView groupIcon = b.groupSenderIcon;
        TextView groupName = b.groupSenderName;
        bindGroupSender(balloonView, groupIcon, groupName);

        // A timeout takes priority over the transfer state. A timed-out transfer stops progress,
        // hides the wheel and the reject and download buttons, and offers file actions, even if
        // its state is still FT_STATE_TRANSFERRING.
        if (info.getTimeoutState() == FileTransferInfo.TimeoutState.FT_TIMEOUT_STATE_TIMEOUT) {
            unsubscribeProgress();
            hideProgress(b.progressWheel);
            hideView(b.rejectButton);
            hideIfPresent(b.downloadButton);
            bindFileActions(b.actionsView, info, position);
        } else {

            // Each case up to FT_STATE_PRE_PROCESSING hides transferContainer through
            // this.binding, which is the same object as b. The later cases leave it as the earlier
            // binding calls set it.
            switch (info.getState()) {
                // Only the reject button is bound here; the wheel, actions view and download
                // button are hidden.
                case FT_STATE_PENDING_ACCEPT :
                   {
                        hideProgress(b.progressWheel);
                        hideAndClearClick(b.actionsView);
                        hideIfPresent(b.downloadButton);
                        bindRejectButton(b.rejectButton, b.progressWheel, b.downloadButton, info, position);
                        ((FileTransferItemBinding)this.binding).transferContainer.setVisibility(View.GONE);
                    } break;
                // Shows file actions instead of progress, with no reject or download button.
                case FT_STATE_PENDING_RESUME :
                   {
                        hideProgress(b.progressWheel);
                        bindFileActions(b.actionsView, info, position);
                        hideView(b.rejectButton);
                        hideIfPresent(b.downloadButton);
                        ((FileTransferItemBinding)this.binding).transferContainer.setVisibility(View.GONE);
                    } break;
                // Shows an indeterminate wheel rather than a progress value, together with the
                // download button.
                case FT_STATE_TRANSFER_QUEUE :
                    {
                        subscribeProgress(info);
                        showIndeterminateProgress(b.progressWheel);
                        hideAndClearClick(b.actionsView);
                        bindDownloadButton(b.downloadButton, b.progressWheel, info);
                        hideView(b.rejectButton);
                        ((FileTransferItemBinding)this.binding).transferContainer.setVisibility(View.GONE);
                    } break;
                case FT_STATE_TRANSFERRING:
                    {
                        subscribeProgress(info);
                        ProgressWheel progressWheel = b.progressWheel;

                        int transferProgress;
                        // -1 marks that no progress value is stored. A stored value such as 40 is
                        // shown as is, while -1 falls back to the progress computed from info.
                        if (this.lastProgress != -1) {
                            transferProgress = this.lastProgress;
                        } else {
                            transferProgress = ChatFileTransferUtils.getTransferProgress(info);
                        }

                        updateProgress(progressWheel, transferProgress);
                        hideAndClearClick(b.actionsView);
                        hideView(b.rejectButton);
                        bindDownloadButton(b.downloadButton, b.progressWheel, info);
                        ((FileTransferItemBinding)this.binding).transferContainer.setVisibility(View.GONE);
                    } break;
                case FT_STATE_CONNECTING:
                    {
                        subscribeProgress(info);
                        ProgressWheel progressWheel = b.progressWheel;
                        // Unlike the transferring, idle and pre-processing cases, this case always
                        // reads progress from info and ignores lastProgress.
                        updateProgress(progressWheel, ChatFileTransferUtils.getTransferProgress(info));

                        hideAndClearClick(b.actionsView);
                        hideView(b.rejectButton);
                        bindDownloadButton(b.downloadButton, b.progressWheel, info);
                        ((FileTransferItemBinding)this.binding).transferContainer.setVisibility(View.GONE);
                    } break;
                // IDLE and PRE_PROCESSING share one branch, which behaves the same way as
                // FT_STATE_TRANSFERRING.
                case FT_STATE_IDLE :
                case FT_STATE_PRE_PROCESSING :
                    {
                        subscribeProgress(info);
                        ProgressWheel progressWheel = b.progressWheel;
                        int transferProgress;
                        if (this.lastProgress != -1) {
                            transferProgress = this.lastProgress;
                        } else {
                            transferProgress = ChatFileTransferUtils.getTransferProgress(info);
                        }

                        updateProgress(progressWheel, transferProgress);
                        hideAndClearClick(b.actionsView);

                        ImageView downloadButton = b.downloadButton;
                        ProgressWheel progressWheelb = b.progressWheel;
                        bindDownloadButton(downloadButton, progressWheelb, info);

                        hideView(b.rejectButton);
                        ((FileTransferItemBinding)this.binding).transferContainer.setVisibility(View.GONE);
                    } break;
                // These three states stop progress tracking and hide every control, without
                // offering file actions.
                case FT_STATE_TRANSFERRED :
                case FT_STATE_SENDING :
                case FT_STATE_POST_PROCESSING :
                     {
                        unsubscribeProgress();
                        hideProgress(b.progressWheel);
                        hideAndClearClick(b.actionsView);
                        hideView(b.rejectButton);
                        hideIfPresent(b.downloadButton);
                    } break;
                // These four states stop progress tracking and offer file actions in place of the
                // transfer controls.
                case FT_STATE_EXPIRED :
                case FT_STATE_CANCELLED_LOCALLY :
                case FT_STATE_CANCELLED_REMOTELY :
                case FT_STATE_FAILED :
                    {
                        unsubscribeProgress();
                        hideProgress(b.progressWheel);
                        hideView(b.rejectButton);
                        hideIfPresent(b.downloadButton);
                        bindFileActions(b.actionsView, info, position);
                    } break;
                // Any other state leaves the wheel, buttons and actions view as the earlier
                // binding calls left them.
                default:
                    break;
            }
       }
    }

    @Nullable
    @Override
    public ProgressWheel getProgressWheel() {
        // Null until bindData has stored a binding.
        FileTransferItemBinding b = (FileTransferItemBinding) this.binding;
        return b == null ? null : b.progressWheel;
    }

    @Nullable
    @Override
    public View getTouchTarget(@NonNull MotionEvent e) {
        // The event is not inspected; once the row is bound, every touch maps to the balloon view.
        FileTransferItemBinding b = (FileTransferItemBinding)this.binding;
        return b == null ? null : b.balloonView;
    }

    @Override
    @MethodMarker8
    public int getLayoutResId() { return 44; }
}
