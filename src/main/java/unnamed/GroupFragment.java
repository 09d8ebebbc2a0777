package unnamed;

import android.content.Context;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.FileTransferDefinitions;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.vcard.VCard;

import java.util.List;

/**
 * Row for an incoming vCard transfer (layout type 14, chat_message_vcard_incoming). Its three
 * contact rows show the first contacts of the file once they are loaded; the progress, accept,
 * cancel and retry icons follow the transfer state. The chatbot card (ChatbotMessageCard) is its
 * chatbot form.
 */
public class GroupFragment extends VCardTransferMessageBase {

    public static final int DEFAULT_VALUE = 0;

    public GroupFragment(Context context, BaseChatFragment baseChatFragment, HistoryEntry historyEntry) {
        super(context, baseChatFragment, historyEntry);
        logTag = "ChatMessageVCardIncoming";
    }

    @Override
    @Nullable
    public ImageView getLeftStatusIcon() {
        ChatMessageVcardIncomingBinding b = (ChatMessageVcardIncomingBinding) binding;
        return b == null ? null : b.deliveryIcon;
    }

    @Override
    @Nullable
    public ImageView getRightStatusIcon() {
        ChatMessageVcardIncomingBinding b = (ChatMessageVcardIncomingBinding) binding;
        return b == null ? null : b.starIcon;
    }

    @Override
    @Nullable
    public TextView getTimeLabel() {
        ChatMessageVcardIncomingBinding b = (ChatMessageVcardIncomingBinding) binding;
        return b == null ? null : b.timeText;
    }

    @Override
    public void bind(@NonNull ViewDataBinding viewDataBinding, int position) {
        bind((ChatMessageVcardIncomingBinding) viewDataBinding, position);
    }

    @UiThread
    public void bind(@NonNull ChatMessageVcardIncomingBinding b, int position) {
        // Stored first: the status icon accessors and bindFileTransfer read this.binding.
        this.binding = b;
        this.position = position;
        FileTransferInfo info = getFileTransferInfo();
        bindGroupSender(b.messageBalloon, b.thumbnailImage, b.senderName);
        bindPlainText(b.timeText, getFileTransferText(info));
        bindFileIncomingStatus(info, b.statusText);
        // The file path tags the row, so that contacts loaded for a row rebound meanwhile are dropped.
        b.messageText.setTag(info.getFilePath());
        String path = FileStore.fullpath(info.getFilePath());
        VCardManager manager = (VCardManager) VCardLoaderProvider.getInstance();
        List<VCard> vCards = manager.getVCardsFromCache(path);
        if (vCards != null) {
            bindFileTransfer(b, info, vCards);
        } else {
            showFileInfo(b, info);
            manager.loadVCards(path, new VCardsLoadedCallback(this, b, info));
        }
        if (info.getTimeoutState() == FileTransferInfo.TimeoutState.FT_TIMEOUT_STATE_TIMEOUT) {
            // A finished file loses its progress; an unfinished one keeps an indeterminate wheel
            // with cancel.
            releaseSubscription();
            hideView(b.readIcon);
            hideActionButton(b.errorIcon);
            if (ChatFileTransferUtils.isTransferred(info)) {
                hideProgress(b.progressWheel);
                hideIfPresent(b.lockIcon);
            } else {
                showIndeterminateProgress(b.progressWheel);
                bindCancelButton(b.lockIcon, b.progressWheel, info);
            }
            return;
        }
        switch (info.getState()) {
            case FT_STATE_IDLE:
            case FT_STATE_CONNECTING:
            case FT_STATE_TRANSFERRING:
            case FT_STATE_PRE_PROCESSING:
                // A progress held from the last event (pendingIndex) goes before the entry's.
                subscribeProgress(info);
                updateProgress(b.progressWheel, this.pendingIndex == -1 ? ChatFileTransferUtils.getTransferProgress(info) : this.pendingIndex);
                hideView(b.readIcon);
                hideActionButton(b.errorIcon);
                bindCancelButton(b.lockIcon, b.progressWheel, info);
                break;
            case FT_STATE_TRANSFER_QUEUE:
                showIndeterminateProgress(b.progressWheel);
                hideView(b.readIcon);
                hideActionButton(b.errorIcon);
                bindCancelButton(b.lockIcon, b.progressWheel, info);
                break;
            case FT_STATE_PENDING_ACCEPT:
                hideProgress(b.progressWheel);
                hideActionButton(b.errorIcon);
                hideIfPresent(b.lockIcon);
                bindAcceptButton(b.readIcon, b.progressWheel, b.lockIcon, info, position);
                break;
            default:
                // Done, failed, expired, cancelled or waiting to resume: the progress stops and
                // the file's actions (retry) show where it has any.
                releaseSubscription();
                hideProgress(b.progressWheel);
                hideView(b.readIcon);
                hideIfPresent(b.lockIcon);
                if (!bindFileActions(b.errorIcon, info, position)) {
                    hideActionButton(b.errorIcon);
                }
                break;
        }
    }

    /**
     * The contacts of the file, loaded (VCardsLoadedCallback, then ActionRunnable2 on the UI thread):
     * the first three show in the row, or the file's info when it holds none.
     */
    @UiThread
    public void bindFileTransfer(@NonNull ChatMessageVcardIncomingBinding b, @NonNull FileTransferInfo info, @NonNull List vCards) {
        // A different path means the row was rebound to another entry: the result is dropped.
        if (!info.getFilePath().equals(b.messageText.getTag())) {
            return;
        }
        if (vCards.isEmpty()) {
            showFileInfo(b, info);
            return;
        }
        b.messageText.setVisibility(View.GONE);
        bindVCardList(b.footerLayout, b.headerLayout, b.reactionLayout, b.captionText, vCards, info);
    }

    /** Without contacts to show: the file's size in place of the contact rows. */
    @UiThread
    public final void showFileInfo(@NonNull ChatMessageVcardIncomingBinding b, @NonNull FileTransferInfo info) {
        b.footerLayout.container.setVisibility(View.GONE);
        b.headerLayout.container.setVisibility(View.GONE);
        b.reactionLayout.container.setVisibility(View.GONE);
        b.captionText.setVisibility(View.GONE);
        b.messageText.setText(FileSizeFormatter.formatFileSize(b.messageText.getContext(), info.getFileSize()));
        b.messageText.setVisibility(View.VISIBLE);
    }

    /** The row's time text: the transfer's time (the chatbot card gives its message's). */
    @NonNull
    public String getFileTransferText(@NonNull FileTransferInfo fileTransferInfo) {
        return formatFileTransferTimestamp(fileTransferInfo);
    }

    /** Whether the row shows its sender's views: not in the compact (collapsed) form. */
    public boolean isStatusVisible() {
        return !collapsed;
    }

    /** The row's type (MessageAdapter's layout); the chatbot card has its own. */
    public int getViewType() {
        return 14;
    }

    @Override
    public int getLayoutResId() {
        return getViewType();
    }

    @Override
    @Nullable
    public View getTouchTargetView(@NonNull MotionEvent event) {
        ChatMessageVcardIncomingBinding b = (ChatMessageVcardIncomingBinding) binding;
        return b == null ? null : b.messageBalloon;
    }

    @Override
    public void onEventFileTransferProgress(int fileTransferId, long progress, long totalSize,
            FileTransferDefinitions.FileTransferProgressStep progressStep, Pair progressInfo) {
        // Progress events are posted to the UI thread before the views are touched.
        chatContext.runOnUiThread(new CallLogRunnable(this, progress, totalSize, progressInfo));
    }
}
