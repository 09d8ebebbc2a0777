/*
 * Shows an outgoing vCard file message in a chat list row: transfer progress, status icons, and
 * either the contacts in the file or a short file summary. bind stores the binding and draws the
 * summary. It then shows contacts from a cache or starts an asynchronous load, tagging the row
 * with the file path so that showVCards can drop a result for a row that now shows another file.
 * Progress and action views are chosen in three steps: a timed-out transfer first, then a failed
 * message type, and otherwise the transfer state. Progress events are posted to the UI thread.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.FileTransferDefinitions;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.vcard.VCard;

import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;

public final class ChatVCardOutgoingItem extends VCardTransferMessageBase {

    public static final int VIEW_TYPE_DEFAULT = 0;

    public ChatVCardOutgoingItem(Context context, BaseChatFragment callBack, HistoryEntry historyEntry) {
        super(context, callBack, historyEntry);
        logTag = "ChatMessageVCardOutgoing";
    }

    @Override
    @Nullable
    @OverrideMarker
    public ImageView getLeftStatusIcon() {
        ChatMessageGroupBinding b = (ChatMessageGroupBinding) binding;
        return b == null ? null : b.iconView;
    }

    @Override
    @Nullable
    @OverrideMarker
    public ImageView getRightStatusIcon() {
        ChatMessageGroupBinding b = (ChatMessageGroupBinding) binding;
        return b == null ? null : b.actionIconView;
    }

    @Override
    @Nullable
    @OverrideMarker
    public TextView getTimeLabel() {
        ChatMessageGroupBinding b = (ChatMessageGroupBinding) binding;
        return b == null ? null : b.sizeView;
    }

    @Override
    public void bind(@NonNull ViewDataBinding binding, int position) {
        // Any binding other than ChatMessageGroupBinding fails this cast. It is stored first so
        // the accessors and bindVCardList can find it.
        ChatMessageGroupBinding b = (ChatMessageGroupBinding) binding;
        this.binding = b;
        this.position = position;
        // Get entry info
        FileTransferInfo info = (FileTransferInfo) ((HistoryEntryData) historyEntry).getData();
        // progress holds the message type from MessageTypeUtils; it feeds bindInstantMessageState
        // and the failed check below.
        int progress = MessageTypeUtils.getMessageType(info);
        resetView(b.container);
        applyTopPadding(b.container);
        applyMaskIdAlt(b.contentView);
        applyHighlightMask(b.contentView, position);
        //Show the file information
        showFileInfo(b, info);
        // Set the current view as tag to be compared later if the view was reused
        b.vcardStatusText.setTag(info.getFilePath());
        // Load the vcards
        List<VCard> vCards = ((VCardManager) VCardLoaderProvider.getInstance()).getVCardsFromCache(FileStore.fullpath(info.getFilePath()));
        if (vCards != null) {
            showVCards(b, info, vCards);
        } else {
            ((VCardManager) VCardLoaderProvider.getInstance()).loadVCards(FileStore.fullpath(info.getFilePath()), new VCardsLoadedCallback(this, b, info));
        }
        bindFileReadStatus(info, b.progressText);
        bindPlainText(b.sizeView, formatFileTransferTimestamp(info));
        // Set the status icons
        boolean isPendingAccept = isDisplayableGroupTarget(info.getPeer(), MessageTypeUtils.mapStateReason(info.getStateReason()));
        bindStatusIcon(b.iconView, info.getPeer(), isPendingAccept);
        bindInstantMessageState(b.actionIconView, progress, info.getPeer(), isPendingAccept);
        bindPinIcon(b.avatar);
        bindFileStatusText(b.fileNameView, info);
        applyMaskBorderId(b.contentView);
        bindSenderLabel(b.contentView);
        // File timeout state?
        if (info.getTimeoutState() == FileTransferInfo.TimeoutState.FT_TIMEOUT_STATE_TIMEOUT) {
            releaseSubscription();
            // Is file complete?
            if (ChatFileTransferUtils.isTransferred(info)) {
                hideProgress(b.progressWheel);
                hideIfPresent(b.statusIcon);
            } else { // NO
                showIndeterminateProgress(b.progressWheel);
                bindCancelButton(b.statusIcon, b.progressWheel, info);
            }
            hideView(b.leftIcon);
            hideActionButton(b.rightIcon);
            return;
        }
        // Is there any error involved?
        if (MessageTypeUtils.isFailedType(progress)) {
            showErrorState(b, info, position);
            return;
        }
        // Some states prefer pendingIndex over the entry's own value when one is held. For
        // example, pendingIndex -1 reads the progress from the entry, while pendingIndex 40
        // shows 40. CONNECTING always reads from the entry.
        switch (info.getState()) {
            case FT_STATE_IDLE:
                subscribeProgress(info);
                updateProgress(b.progressWheel, this.pendingIndex == -1 ? ChatFileTransferUtils.getTransferProgress(info) : this.pendingIndex);
                hideActionButton(b.rightIcon);
                hideView(b.leftIcon);
                bindCancelButton(b.statusIcon, b.progressWheel, info);
                break;
            case FT_STATE_CONNECTING:
                subscribeProgress(info);
                updateProgress(b.progressWheel, ChatFileTransferUtils.getTransferProgress(info));
                hideActionButton(b.rightIcon);
                hideView(b.leftIcon);
                bindCancelButton(b.statusIcon, b.progressWheel, info);
                break;
            case FT_STATE_TRANSFERRING:
                subscribeProgress(info);
                updateProgress(b.progressWheel, this.pendingIndex == -1 ? ChatFileTransferUtils.getTransferProgress(info) : this.pendingIndex);
                hideActionButton(b.rightIcon);
                hideView(b.leftIcon);
                bindCancelButton(b.statusIcon, b.progressWheel, info);
                break;
            case FT_STATE_TRANSFER_QUEUE:
                // The queue state shows an indeterminate wheel and does not subscribe to progress.
                showIndeterminateProgress(b.progressWheel);
                hideActionButton(b.rightIcon);
                hideView(b.leftIcon);
                bindCancelButton(b.statusIcon, b.progressWheel, info);
                break;
            case FT_STATE_TRANSFERRED:
                hideProgress(b.progressWheel);
                // bindFileActions returns true when it shows retry, and then the state icon is
                // hidden. Otherwise progress updates stop and retry stays hidden.
                if (bindFileActions(b.rightIcon, info, position)) {
                    b.stateIcon.setVisibility(View.INVISIBLE);
                } else {
                    releaseSubscription();
                    hideActionButton(b.rightIcon);
                }
                hideView(b.leftIcon);
                hideIfPresent(b.statusIcon);
                break;
            case FT_STATE_PENDING_ACCEPT:
                hideProgress(b.progressWheel);
                hideActionButton(b.rightIcon);
                hideIfPresent(b.statusIcon);
                bindAcceptButton(b.leftIcon, b.progressWheel, b.statusIcon, info, position);
                break;
            case FT_STATE_SENDING:
                // SENDING and POST_PROCESSING take the same steps as TRANSFERRED.
                hideProgress(b.progressWheel);
                if (bindFileActions(b.rightIcon, info, position)) {
                    b.stateIcon.setVisibility(View.INVISIBLE);
                } else {
                    releaseSubscription();
                    hideActionButton(b.rightIcon);
                }
                hideView(b.leftIcon);
                hideIfPresent(b.statusIcon);
                break;
            case FT_STATE_FAILED:
                // FAILED, EXPIRED and both cancelled states share showErrorState.
                showErrorState(b, info, position);
                break;
            case FT_STATE_EXPIRED:
                showErrorState(b, info, position);
                break;
            case FT_STATE_PENDING_RESUME:
                // The result of bindFileActions is ignored here, so the state icon is left as it
                // was.
                hideProgress(b.progressWheel);
                hideIfPresent(b.statusIcon);
                hideView(b.leftIcon);
                bindFileActions(b.rightIcon, info, position);
                break;
            case FT_STATE_CANCELLED_LOCALLY:
                showErrorState(b, info, position);
                break;
            case FT_STATE_CANCELLED_REMOTELY:
                showErrorState(b, info, position);
                break;
            case FT_STATE_PRE_PROCESSING:
                subscribeProgress(info);
                updateProgress(b.progressWheel, this.pendingIndex == -1 ? ChatFileTransferUtils.getTransferProgress(info) : this.pendingIndex);
                hideActionButton(b.rightIcon);
                hideView(b.leftIcon);
                bindCancelButton(b.statusIcon, b.progressWheel, info);
                break;
            case FT_STATE_POST_PROCESSING:
                hideProgress(b.progressWheel);
                if (bindFileActions(b.rightIcon, info, position)) {
                    b.stateIcon.setVisibility(View.INVISIBLE);
                } else {
                    releaseSubscription();
                    hideActionButton(b.rightIcon);
                }
                hideView(b.leftIcon);
                hideIfPresent(b.statusIcon);
                break;
            // States that are not listed leave the progress and action views as they were.
            default:
        }
    }

    /**
     * Stops progress updates first, unlike the TRANSFERRED branch, which releases them only when
     * no retry is shown. It then hides the wheel, statusIcon and leftIcon and offers retry when
     * bindFileActions returns true; otherwise the action button is hidden as well.
     */
    public final void showErrorState(ChatMessageGroupBinding b, FileTransferInfo info, int position) {
        releaseSubscription();
        hideProgress(b.progressWheel);
        hideIfPresent(b.statusIcon);
        hideView(b.leftIcon);
        if (bindFileActions(b.rightIcon, info, position)) {
            b.stateIcon.setVisibility(View.INVISIBLE);
        } else {
            hideActionButton(b.rightIcon);
        }
    }

    @Override
    public @UiThread
    void bindVCardList(
            @NonNull PrimaryCallItemBinding firstVCardItem,
            @NonNull PrimaryCallItemBinding secondVCardItem,
            @NonNull PrimaryCallItemBinding thirdVCardItem,
            @NonNull TextView vCardHeader,
            @NonNull List vCards,
            @NonNull FileTransferInfo info) {
        ChatMessageGroupBinding b = (ChatMessageGroupBinding) binding;
        // Returns without drawing when no binding is stored.
        if (b == null) {
            return;
        }
        // Both branches call addRule(BELOW) on these params. That replaces the earlier BELOW
        // anchor, so a reused row moves cleanly between the anchor and the list.
        RelativeLayout.LayoutParams fileInfoViewLayoutParams = (RelativeLayout.LayoutParams) b.vcardHeader.getLayoutParams();
        boolean onlyOneContact = vCards.size() == 1;
        boolean canUploadAttachment = hasFileActions();
        // The row collapses to a header and status text when it holds several contacts from a file
        // that is neither transferred nor from an MMS URI, or whenever hasFileActions is true.
        // Example: three contacts, an unfinished transfer and no MMS give the collapsed header
        // with a count of 3, while a single contact gets the full list unless hasFileActions is
        // true.
        if ((!onlyOneContact && !ChatFileTransferUtils.isTransferred(info) && !ChatFileTransferUtils.isMmsUri(historyEntry.getURI())) || canUploadAttachment) {
            b.vcardList.setVisibility(View.GONE);
            // The status text depends on whether there is exactly one contact. The header passes
            // vCards.size() twice: once to pick the plural form and once as the format argument.
            b.vcardStatusText.setText(onlyOneContact ? 2131888338 : 2131888285);
            b.vcardStatusText.setVisibility(View.VISIBLE);
            vCardHeader.setVisibility(View.VISIBLE);
            vCardHeader.setText(chatContext.getResources().getQuantityString(2131755013, vCards.size(), vCards.size()));
            // Tapping the header hands this item and the full file path to ViewClickHandler.
            vCardHeader.setOnClickListener(new ViewClickHandler(this, FileStore.fullpath(info.getFilePath())));
            // Stick the file info to the vcard anchor/header
            fileInfoViewLayoutParams.addRule(RelativeLayout.BELOW, b.vCardAnchor.getId());
            updateFileStateIcon(b.stateIcon, info, canUploadAttachment);
        } else {
            // The superclass draws the list items; the status text is then made invisible, so it
            // keeps its space.
            super.bindVCardList(firstVCardItem, secondVCardItem, thirdVCardItem, vCardHeader, vCards, info);
            b.vcardStatusText.setVisibility(View.INVISIBLE);
            // Stick the file info to the vcard list
            fileInfoViewLayoutParams.addRule(RelativeLayout.BELOW, b.vcardList.getId());
        }
    }

    public final void showVCards(@NonNull ChatMessageGroupBinding b, @NonNull FileTransferInfo info, @NonNull List<VCard> vCards) {
        // Drops the result when the row's tag no longer equals this file path, as after the view
        // is rebound to another entry before the load finishes.
        if (!info.getFilePath().equals(b.vcardStatusText.getTag())) {
            return;
        }
        // An empty list falls back to the file summary, so bindVCardList never receives zero
        // contacts from this method.
        if (vCards.isEmpty()) {
            showFileInfo(b, info);
        } else {
            UiLog.debug(logTag, "drawVCardsUI", "Disappear");
            // The summary views are hidden before bindVCardList, which may hide the list again and
            // show the header in the collapsed case.
            b.fileSizeView.setVisibility(View.GONE);
            b.vcardStatusText.setVisibility(View.GONE);
            b.stateIcon.setVisibility(View.INVISIBLE);
            b.vcardList.setVisibility(View.VISIBLE);
            bindVCardList(b.firstVCardItem, b.secondVCardItem, b.thirdVCardItem, b.vcardHeader, vCards, info);
        }
    }

    @UiThread
    public final void showFileInfo(@NonNull ChatMessageGroupBinding b, @NonNull FileTransferInfo info) {
        // Resets the row to the file summary. The state icon comes from a themed attribute through
        // AttributeManager, the list and header are hidden, and the size text is formatted for the
        // view's context.
        b.stateIcon.setImageResource(AttributeManager.INSTANCE.getResourceId(2130970196));
        b.vcardList.setVisibility(View.GONE);
        b.vcardHeader.setVisibility(View.GONE);
        b.vcardStatusText.setVisibility(View.VISIBLE);
        b.vcardStatusText.setText(chatContext.getString(2131888338));
        b.fileSizeView.setText(FileSizeFormatter.formatFileSize(b.fileSizeView.getContext(), info.getFileSize()));
        b.fileSizeView.setVisibility(View.VISIBLE);
        // Passes false where bindVCardList passes hasFileActions().
        updateFileStateIcon(b.stateIcon, info, false);
    }

    @Override
    public
    @Nullable
    View getTouchTargetView(@NonNull MotionEvent event) {
        ChatMessageGroupBinding b = (ChatMessageGroupBinding) binding;
        // The event is not inspected; the whole content view is the touch target.
        return b == null ? null : b.contentView;
    }

    @Override
    public void onEventFileTransferProgress(
            int fileTransferId,
            long progress,
            long totalSize,
            FileTransferDefinitions.FileTransferProgressStep progressStep,
            Pair progressInfo) {
        // fileTransferId and progressStep are not used; progress, totalSize and progressInfo are
        // posted with this item to the UI thread through chatContext.
        chatContext.runOnUiThread(new CallLogRunnable(this, progress, totalSize, progressInfo));
    }

    @Override
    @OverrideMarker
    public int getLayoutResId() {
        return 15;
    }
}
