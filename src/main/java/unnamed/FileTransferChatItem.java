/*
 * Renders the state of one file transfer in a chat item onto a thumbnail, progress wheel, two
 * action buttons and an optional size label. The transfer record is looked up by historyId in the
 * chatbot message cache. bindState first checks for a timeout and then switches on the transfer
 * state. In-flight states subscribe to filtered progress events and the other states drop that
 * subscription. Progress and transfer-change callbacks are posted to the UI thread before reaching
 * the subclass's updateProgress and bindTransferInfo. The progressSubscription, filePath and
 * thumbnailShown fields carry state from one bind to the next.
 */
package unnamed;

import com.dortatra.wcl.COMLibApp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferDefinitions;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ConversationAPI;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.calmetra.wmc.uicomponents.ProgressWheel;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.components.OverlayImageView;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils;
import sg.caltevia.tpg4gvoice.utils.FileStoreUtils;

public abstract class FileTransferChatItem<T extends ViewDataBinding> extends BaseChatbotMessageBinder<T> implements ChatbotChatMessageCache.FileTransferListener, ConversationAPI.EventFileTransferProgressCallback {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Non-null only while subscribed: subscribeProgress creates a subscription only when this is
     * null, and unsubscribeProgress resets it so a later subscribe creates a fresh one.
     */
    public EventSubscription progressSubscription;

    /**
     * Stays null until bindState reaches a sending, post-processing or transferred state, where it
     * is set to the full store path; bindThumbnail hands it to the image helper.
     */
    public String filePath;
    /**
     * Holds the previous result of shouldShowStatus and is passed back into the next call, so each
     * decision depends on the one from the prior bind.
     */
    public boolean thumbnailShown;

    @NonNull
    public final HistoryID historyId;

    public FileTransferChatItem(@NonNull Context context, @NonNull BaseChatFragment fragment, @NonNull HistoryEntry entry, @NonNull CardModel options, @NonNull String chatUri, @NonNull HistoryID historyId) {
        super(context, fragment, entry, options, chatUri);
        this.historyId = historyId;
    }

    @Override
    public final void onFileTransferChanged(@NonNull FileTransferInfo info) {
        // The listener callback may run on any thread, so binding is posted to the UI thread,
        // matching the @UiThread contract of bindTransferInfo.
        chatContext.runOnUiThread(() -> bindTransferInfo(info));
    }

    @UiThread
    public abstract void bindTransferInfo(@NonNull FileTransferInfo info);

    @UiThread
    public abstract void updateProgress(int progress);

    @Override
    public final boolean bindFileActions(@NonNull View button, @NonNull FileTransferInfo info, int progress) {
        // Incoming HTTP transfers skip the resend checks and always get the button; every other
        // transfer must pass all of them.
        boolean incomingHttp = info.isIncoming() && info.getTech() == FileTransferInfo.Tech.FT_TECH_HTTP;
        if (!incomingHttp) {
            // a closed group chat can no longer take a resend
            boolean groupClosed = false;
            if (this.historyEntry.isGC()) {
                URI uri = this.historyEntry.getURI();
                // A group missing from the cache counts as open.
                GroupChatInfoWrapper groupChat = GroupChatInfoCache.getInstance().getCachedInfo(uri);
                groupClosed = groupChat != null && groupChat.state == GroupChatInfo.GroupChatState.GC_STATE_CLOSED;
            }
            // All four conditions must hold: group not closed, partial failure state SOME, the
            // peer has capability 2, and the control manager's partial-resend flag is set.
            boolean resendEnabled = !groupClosed
                    && info.getFailPartialState() == FileTransferInfo.PartialState.SOME
                    && CapabilityUtils.hasCapability(info.getPeer(), 2)
                    && ((ControlManagerImpl) ControlManager.getInstance()).partialResendEnabled;
            if (!resendEnabled) {
                return false;
            }
        }

        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new ClickTask(this, progress, info));
        return true;
    }

    @Override
    public final void onEventFileTransferProgress(int id, long startTimestamp, long endTimestamp, FileTransferDefinitions.FileTransferProgressStep step, Pair<Long, Long> progress) {
        chatContext.runOnUiThread(() -> {
            // progress.first is the number of bytes done and progress.second the total; events
            // with a zero or negative total are skipped, which also avoids a division by zero.
            long totalBytes = progress.second;
            if (totalBytes > 0L) {
                long completedBytes = progress.first;
                // Float arithmetic, then truncation: 512 of 2048 bytes gives 25, and 1 of 3 gives
                // 33.
                int value = (int) ((float) completedBytes * 100.0F / (float) totalBytes);
                updateProgress(value);
            }
        });
    }

    @UiThread
    public final void bindState(@NonNull OverlayImageView imageView, @NonNull ImageView ftIcon, @NonNull ImageView actionPrimary, @NonNull ProgressWheel progressWheel, @NonNull ImageView actionSecondary, @Nullable FontTextView resultText, @Nullable FileTransferInfo info, int progress) {
        // With no transfer record, the item shows a placeholder image with no click handler or
        // overlay and hides every control; bindSizeLabel then shows resultText again with the size
        // text.
        if (info == null) {
            unsubscribeProgress();
            hideProgress(progressWheel);
            hideActionButton(actionSecondary);
            hideIfPresent(actionPrimary);
            hideView(ftIcon);
            imageView.setImageResource(AttributeManager.INSTANCE.getResourceId(2130970065));
            imageView.setOnClickListener(null);
            imageView.setOverlayVisibility(false);
            if (resultText != null) {
                resultText.setVisibility(View.GONE);
            }

            bindSizeLabel(resultText);
            return;
        }

        // Only finished transfers open on tap; the overlay is shown only for attachment or
        // animated files.
        if (ChatFileTransferUtils.isTransferred(info)) {
            imageView.setOnClickListener(new ClickDispatcher(this, info));
            boolean displayOverlay = FileTransferUtils.isAttachmentFile(info) || FileTransferUtils.isAnimated(info);
            imageView.setOverlayVisibility(displayOverlay);
        } else {
            imageView.setOnClickListener(null);
            imageView.setOverlayVisibility(false);
        }

        FileTransferInfo.TimeoutState timeoutState = info.getTimeoutState();
        FileTransferInfo.State state;
        FileTransferInfo.TimeoutState expired = FileTransferInfo.TimeoutState.FT_TIMEOUT_STATE_TIMEOUT;
        // A timed-out transfer is drawn as an error whatever its state.
        if (timeoutState == expired) {
            bindErrorState(imageView, progressWheel, ftIcon, actionPrimary, resultText, actionSecondary, info, progress);
            return;
        }
        else {
            state = info.getState();
        }

        switch (state) {
            case FT_STATE_IDLE:
            case FT_STATE_PRE_PROCESSING:
                subscribeProgress();
                // A pendingIndex of -1 means no stored percentage, so the value is read from the
                // transfer record instead.
                int progressPercentage = this.pendingIndex;
                if (progressPercentage == -1) {
                    progressPercentage = ChatFileTransferUtils.getTransferProgress(info);
                }

                updateProgress(progressWheel, progressPercentage);
                hideActionButton(actionSecondary);
                bindCancelButton(actionPrimary, progressWheel, info);
                hideView(ftIcon);
                bindThumbnail(imageView, info, false);
                break;
            case FT_STATE_PENDING_ACCEPT:
                unsubscribeProgress();
                hideProgress(progressWheel);
                hideActionButton(actionSecondary);
                hideIfPresent(actionPrimary);
                bindAcceptButton(ftIcon, progressWheel, actionPrimary, info, progress);
                bindThumbnail(imageView, info, false);
                bindSizeLabel(resultText);
                break;
            case FT_STATE_PENDING_RESUME:
                unsubscribeProgress();
                hideProgress(progressWheel);
                bindFileActions(actionSecondary, info, progress);
                hideView(ftIcon);
                hideIfPresent(actionPrimary);
                bindThumbnail(imageView, info, false);
                bindSizeLabel(resultText);
                break;
            case FT_STATE_CONNECTING:
                subscribeProgress();
                // Unlike the idle and transferring branches, this one always reads progress from
                // the record and ignores pendingIndex.
                int transferProgress = ChatFileTransferUtils.getTransferProgress(info);
                updateProgress(progressWheel, transferProgress);
                hideActionButton(actionSecondary);
                hideView(ftIcon);
                bindCancelButton(actionPrimary, progressWheel, info);
                bindThumbnail(imageView, info, false);
                if (resultText != null) {
                    resultText.setVisibility(View.GONE);
                }
                break;
            case FT_STATE_TRANSFER_QUEUE:
                unsubscribeProgress();
                // Queued transfers report no byte counts here, so the wheel spins without a
                // progress subscription.
                showIndeterminateProgress(progressWheel);
                hideActionButton(actionSecondary);
                hideView(ftIcon);
                bindCancelButton(actionPrimary, progressWheel, info);
                bindThumbnail(imageView, info, false);
                if (resultText != null) {
                    resultText.setVisibility(View.GONE);
                }
                break;
            case FT_STATE_TRANSFERRING:
                subscribeProgress();
                int taransferingPercentage = this.pendingIndex;
                if (taransferingPercentage == -1) {
                    taransferingPercentage = ChatFileTransferUtils.getTransferProgress(info);
                }

                updateProgress(progressWheel, taransferingPercentage);
                hideActionButton(actionSecondary);
                hideView(ftIcon);
                bindCancelButton(actionPrimary, progressWheel, info);
                bindThumbnail(imageView, info, false);
                if (resultText != null) {
                    resultText.setVisibility(View.GONE);
                }
                break;
            case FT_STATE_SENDING:
            case FT_STATE_POST_PROCESSING:
            case FT_STATE_TRANSFERRED:
                // Recorded before bindThumbnail so the completed=true call can load the full file
                // rather than only the thumbnail.
                this.filePath = FileStore.fullpath(info.getFilePath());
                unsubscribeProgress();
                hideProgress(progressWheel);
                hideActionButton(actionSecondary);
                hideView(ftIcon);
                hideIfPresent(actionPrimary);
                bindThumbnail(imageView, info, true);
                if (resultText != null) {
                    resultText.setVisibility(View.GONE);
                }
                break;
            case FT_STATE_CANCELLED_LOCALLY:
            case FT_STATE_FAILED:
            case FT_STATE_CANCELLED_REMOTELY:
            case FT_STATE_EXPIRED:
                // Terminal failures share the same layout as a timed-out transfer.
                bindErrorState(imageView, progressWheel, ftIcon, actionPrimary, resultText, actionSecondary, info, progress);
                break;
        }

    }

    @UiThread
    public final void bindSizeLabel(@Nullable TextView sizeLabel) {
        if (sizeLabel == null) {
            return;
        }

        Context ctx = sizeLabel.getContext();
        // The string resource plus a space forms the label prefix.
        String specifiedSize = ctx.getString(2131886985) + ' ';
        String size = this.model.summary;
        // model.summary is read as a decimal byte count, and Long.parseLong throws
        // NumberFormatException otherwise; an empty or null summary leaves just the prefix, so
        // "2048" becomes the prefix followed by the formatted size.
        String fsString = TextUtils.isEmpty(size) ? "" : FileSizeFormatter.formatFileSize(ctx, Long.parseLong(size));
        String sizeString = specifiedSize + fsString;
        sizeLabel.setVisibility(View.VISIBLE);
        sizeLabel.setText(sizeString);
        String iplPath = this.model.iconUrl;

        boolean iplMode = !TextUtils.isEmpty(iplPath);
        // Theme colours are applied only when model.iconUrl is empty; otherwise the label keeps
        // its current colours.
        if (!iplMode) {
            AttributeManager attr = AttributeManager.INSTANCE;
            sizeLabel.setTextColor(ContextCompat.getColor(ctx, attr.getResourceId(2130971503)));
            sizeLabel.setBackgroundColor(ContextCompat.getColor(ctx, attr.getResourceId(2130971505)));
        }

    }

    @UiThread
    public final void bindErrorState(@NonNull OverlayImageView imageView, @NonNull ProgressWheel progressWheel, @NonNull ImageView ftIcon, @NonNull ImageView actionPrimary, @Nullable FontTextView resultText, @NonNull ImageView actionSecondary, @NonNull FileTransferInfo info, int progress) {
        // Progress updates stop before the views are reset, so a late event cannot move the wheel
        // again.
        unsubscribeProgress();
        hideProgress(progressWheel);

        hideView(ftIcon);
        hideIfPresent(actionPrimary);
        bindThumbnail(imageView, info, false);
        bindSizeLabel(resultText);

        // the retry button replaces the overlay
        if (bindFileActions(actionSecondary, info, progress)) {
            imageView.setOverlayVisibility(false);

        } else {
            hideActionButton(actionSecondary);
        }

    }

    @SuppressLint("CheckResult")
    @UiThread
    public void bindThumbnail(@NonNull OverlayImageView imageView, @NonNull FileTransferInfo info, boolean completed) {
        // Files without a preview show a generic icon chosen by file name and MIME type, and the
        // tag is cleared so no earlier image request stays attached to the view.
        if (!FileTransferUtils.isPreviewableFile(info)) {
            MimeType dataMediaType = MediaTypes.toMimeType(info.getFileType());
            int emptyResId = ChatFileTransferUtils.getFileIconRes(info.getFileName(), dataMediaType);
            imageView.setImageResource(emptyResId);
            imageView.setTag(R.id.tag_oid, null);
            return;
        }

        thumbnailShown = shouldShowStatus(info, thumbnailShown);
        String thumbnailPath = null;
        // A thumbnail path is passed only when its asset or file exists; otherwise the helper
        // receives null.
        if (FileStoreUtils.assetOrFileExists(info.getThumbnailPath())) {
            thumbnailPath = FileStore.fullpath(info.getThumbnailPath());
        }

        ChatImageHelper.INSTANCE.setImage(imageView, info, filePath, thumbnailPath, thumbnailShown, completed, null);
        boolean videoFile = MediaTypes.isVideoFile(info.getFileName());
        boolean completed2 = ChatFileTransferUtils.isCompleted(info);
        // Only completed video files are dimmed.
        imageView.setDimVisibility(videoFile && completed2);
    }

    @UiThread
    public final void subscribeProgress() {
        FileTransferInfo info = getFileTransferInfo();
        // With no transfer record there is no id to filter on, so nothing is subscribed.
        if (info == null) {
            return;
        }

        if (progressSubscription == null) {
            // Events are filtered by this transfer's id, and this item receives them through
            // onEventFileTransferProgress.
            progressSubscription = COMLibApp.comLibInstance().apis().conversation().subscribeFilteredFileTransferProgressEvent(this, info.getId());
        }

    }

    @UiThread
    public final void unsubscribeProgress() {
        SubscriptionCleaner.unsubscribeConversation(progressSubscription);
        // Cleared after the cleaner runs so the next subscribeProgress call starts a new
        // subscription.
        progressSubscription = null;
    }

    @Nullable
    public final FileTransferInfo getFileTransferInfo() {
        return ChatbotChatMessageCache.getInstance().getChatbotFileTransfer(historyId);
    }

    @Override
    public final int getItemType() {
        // Assumes the history entry is a HistoryEntryData wrapping a ChatMessage; any other entry
        // fails the cast with a ClassCastException.
        HistoryEntryData historyEntryData = (HistoryEntryData) this.historyEntry;
        ChatMessage message = (ChatMessage) historyEntryData.getData();
        return MessageTypeUtils.getMessageType(message);
    }
}
