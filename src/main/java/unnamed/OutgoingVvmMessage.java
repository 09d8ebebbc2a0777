/*
 * Renders one outgoing VVM message item from a history entry whose data is a FileTransferInfo.
 * bind casts and stores the row binding, then fills in the balloon, timestamps, read and delivery
 * status, playback controls through progressHelper, and an optional transcription. It then chooses
 * the progress wheel, cancel, remove and action icons, checking the transfer's timeout state first
 * and its state second. While a transfer is active the item holds one engine progress
 * subscription, and each callback is posted to the UI thread. unsubscribeProgress drops the
 * subscription on timeout, on terminal states and in unbind. The view getters read the last bound
 * binding.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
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

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;

/**
 * Class representing an outgoing VVM message
 */
public final class OutgoingVvmMessage extends BaseMessageItem implements ConversationAPI.EventFileTransferProgressCallback {

    public static final int NONE = 0;

    /**
     * File transfer progress subscription
     */
    public EventSubscription fileTransferSubscription;

    /**
     * Progress helper
     */
    public SeekBehaviorHelper progressHelper = new SeekBehaviorHelper();

    /**
     * Constructor
     *
     * @param context       Context
     * @param chatContext   Chat context
     * @param historyEntry  History entry
     */
    public OutgoingVvmMessage(Context context, BaseChatFragment chatContext, HistoryEntry historyEntry) {
        super(context, chatContext, historyEntry);
        // The tag for this item's log lines.
        this.logTag = "ChatMessageVvmOutgoing";
    }

    @Nullable
    @MethodMarker8
    @Override
    public ImageView getLeftStatusIcon() {
        // Reads the stored binding, not an argument, so this getter and the two below it return
        // null until bind has run.
        ChatMessageItemBinding binding = (ChatMessageItemBinding) this.binding;
        return binding == null ? null : binding.imageView1;
    }

    @Nullable
    @MethodMarker8
    @Override
    public ImageView getRightStatusIcon() {
        ChatMessageItemBinding binding = (ChatMessageItemBinding) this.binding;
        return binding == null ? null : binding.lottieView;
    }

    @Nullable
    @MethodMarker8
    @Override
    public TextView getTimeLabel() {
        ChatMessageItemBinding binding = (ChatMessageItemBinding) this.binding;
        return binding == null ? null : binding.textView2;
    }

    @Override
    public void bind(@NonNull ViewDataBinding secondaryBinding, int pos) {
        // Callers must pass a ChatMessageItemBinding. Any other type throws ClassCastException
        // here, before any view changes.
        ChatMessageItemBinding binding = (ChatMessageItemBinding) secondaryBinding;
        // Stored so that the getters and getTouchTargetView return views from this bind.
        this.binding = binding;

        position = pos;

        // The entry must be a HistoryEntryData whose data is a FileTransferInfo. getItemType
        // depends on the same cast.
        FileTransferInfo fileTransfer = (FileTransferInfo) ((HistoryEntryData) historyEntry).getData();

        resetView(binding.container);
        applyTopPadding(binding.container);
        applyMaskIdAlt(binding.balloon);
        applyHighlightMask(binding.balloon, pos);
        bindFileReadStatus(fileTransfer, binding.textView1);

        bindPlainText(binding.textView2, formatFileTransferTimestamp(fileTransfer));

        // Computed once and shared by the status icon and the instant message state, so the two
        // always agree on whether the target is a group.
        boolean isTargetGroup = isDisplayableGroupTarget(fileTransfer.getPeer(), MessageTypeUtils.mapStateReason(fileTransfer.getStateReason()));

        bindStatusIcon(binding.imageView1, fileTransfer.getPeer(), isTargetGroup);
        bindInstantMessageState(binding.lottieView, MessageTypeUtils.getMessageType(fileTransfer), fileTransfer.getPeer(), isTargetGroup);
        bindFileStatusText(binding.textView3, fileTransfer);
        // The duration text is written first. textView4 is later handed to bindFileTransferStatus
        // and progressHelper, so any text they set replaces it.
        binding.textView4.setText(progressHelper.getFormattedDuration());
        bindFileTransferStatus(binding.textView5, fileTransfer, binding.seekBar, binding.textView4);

        // Bind the gesture listener
        bindGestureDetector(binding.balloon);
        bindSenderLabel(binding.balloon);
        progressHelper.bindFromTransfer(chatContext, fileTransfer, binding.imageView2, binding.textView4, binding.seekBar);
        // Formats a string resource with the same timestamp that textView2 shows.
        binding.textView6.setText(chatContext.getString(2131888349, formatFileTransferTimestamp(fileTransfer)));

        // VVM transcription
        String vvmText = ChatUtils2.getVvmTextMessage(fileTransfer.getMetaData());
        // TextUtils.isEmpty treats null and "" alike, so a missing transcription makes textView7
        // GONE and frees its layout space.
        if (TextUtils.isEmpty(vvmText)) {
            binding.textView7.setVisibility(View.GONE);
        } else {
            binding.textView7.setVisibility(View.VISIBLE);
            binding.textView7.setText(vvmText);
        }

        // The timeout check comes before the state switch. A timed-out transfer never reaches the
        // switch, whatever its state.
        if (fileTransfer.getTimeoutState() == FileTransferInfo.TimeoutState.FT_TIMEOUT_STATE_TIMEOUT) {
            // Both timeout branches drop the subscription first, so a timed-out item gets no more
            // progress callbacks.
            unsubscribeProgress();
            if (ChatFileTransferUtils.isCompleted(fileTransfer)) {
                // File transfer has completed: timeout scenario has not to be contemplated
                hideProgress(binding.progressWheel);
                hideIfPresent(binding.imageView3);
            } else {
                // File transfer in timeout: shows download
                showIndeterminateProgress(binding.progressWheel);
                bindCancelButton(binding.imageView3, binding.progressWheel, fileTransfer);
            }

            // Hide remove icon independently of state
            hideView(binding.imageView4);
        } else {
            // Each case decides four things: the progress wheel, the remove icon imageView4, the
            // cancel icon imageView3 and the action icon imageView2.
            switch (fileTransfer.getState()) {
                case FT_STATE_POST_PROCESSING:
                case FT_STATE_SENDING:
                case FT_STATE_TRANSFERRED:
                    // Transfer has completed: no progress wheel and remove action icon, as well as clear any previous download button listener
                    hideProgress(binding.progressWheel);
                    // bindFileActions returns whether any actions were bound. Only when it returns
                    // false is the subscription dropped and the remove icon hidden.
                    if (!bindFileActions(binding.imageView4, fileTransfer, pos)) {
                        // No actions: make sure the action icon is hidden
                        unsubscribeProgress();
                        hideView(binding.imageView4);
                    }
                    hideIfPresent(binding.imageView3);
                    showFileTransferPending(binding.textView5, binding.seekBar, binding.textView4);
                    setActionIcon(binding.imageView2, fileTransfer);
                    progressHelper.onFileTransferred(fileTransfer);
                    break;

                case FT_STATE_CANCELLED_LOCALLY:
                case FT_STATE_CANCELLED_REMOTELY:
                case FT_STATE_EXPIRED:
                case FT_STATE_FAILED:
                    // Transfer has not completed: no progress wheel and clear any previous download button listener, but the remove action icon must be shown
                    unsubscribeProgress();
                    hideProgress(binding.progressWheel);
                    hideIfPresent(binding.imageView3);
                    if (bindFileActions(binding.imageView4, fileTransfer, pos)) {
                        showActionButton(binding.imageView2, fileTransfer);
                    } else {
                        hideView(binding.imageView4);
                    }
                    break;

                // File has not yet been transferred
                case FT_STATE_IDLE:
                case FT_STATE_PRE_PROCESSING:
                    // subscribeProgress does nothing while a subscription exists, so binding the
                    // same item again adds no second one.
                    subscribeProgress(fileTransfer.getId());
                    // A pendingIndex of -1 means the progress is read from the transfer itself.
                    // Any other value, such as 40, is shown as it is.
                    updateProgress(binding.progressWheel, pendingIndex == -1 ? ChatFileTransferUtils.getTransferProgress(fileTransfer) : pendingIndex);
                    hideView(binding.imageView4);
                    bindCancelButton(binding.imageView3, binding.progressWheel, fileTransfer);
                    showActionButton(binding.imageView2, fileTransfer);
                    break;
                // Handled the same way as IDLE and PRE_PROCESSING.
                case FT_STATE_TRANSFERRING:
                    subscribeProgress(fileTransfer.getId());
                    updateProgress(binding.progressWheel, pendingIndex == -1 ? ChatFileTransferUtils.getTransferProgress(fileTransfer) : pendingIndex);
                    hideView(binding.imageView4);
                    bindCancelButton(binding.imageView3, binding.progressWheel, fileTransfer);
                    showActionButton(binding.imageView2, fileTransfer);
                    break;
                case FT_STATE_PENDING_RESUME:
                    // The subscription is left as it is. The result of bindFileActions is ignored,
                    // so the remove icon shows whatever that call set.
                    hideProgress(binding.progressWheel);
                    hideIfPresent(binding.imageView3);
                    bindFileActions(binding.imageView4, fileTransfer, pos);
                    showActionButton(binding.imageView2, fileTransfer);
                    break;
                case FT_STATE_PENDING_ACCEPT:
                    // No progress is shown, but the cancel icon stays bound.
                    hideProgress(binding.progressWheel);
                    hideView(binding.imageView4);
                    bindCancelButton(binding.imageView3, binding.progressWheel, fileTransfer);
                    showActionButton(binding.imageView2, fileTransfer);
                    break;
                case FT_STATE_CONNECTING:
                    subscribeProgress(fileTransfer.getId());
                    // Unlike the IDLE and TRANSFERRING cases, this always reads progress from the
                    // transfer and ignores pendingIndex.
                    updateProgress(binding.progressWheel, ChatFileTransferUtils.getTransferProgress(fileTransfer));
                    hideView(binding.imageView4);
                    bindCancelButton(binding.imageView3, binding.progressWheel, fileTransfer);
                    showActionButton(binding.imageView2, fileTransfer);
                    break;
                case FT_STATE_TRANSFER_QUEUE:
                    // The wheel is indeterminate and no subscription is made.
                    showIndeterminateProgress(binding.progressWheel);
                    hideView(binding.imageView4);
                    bindCancelButton(binding.imageView3, binding.progressWheel, fileTransfer);
                    showActionButton(binding.imageView2, fileTransfer);
                    break;
                // Any other state leaves the four icons and the wheel exactly as the earlier steps
                // of bind set them.
                default:
                    break;
            }
        }
    }

    @Override
    public void unbind(boolean active) {
        super.unbind(active);
        // After the base unbind, the subscription is dropped and progressHelper is reset with the
        // same active flag.
        unsubscribeProgress();
        progressHelper.reset(active);
    }

    /**
     * Shows the action button icon for the specified file transfer, or hides it and clears its listener
     *
     * @param icon        Action button
     * @param fileTransfer File transfer
     */
    public final void showActionButton(ImageView icon, FileTransferInfo fileTransfer) {
        // Only peers for which isMmsUri is true get the icon. Other peers get INVISIBLE, which
        // keeps the layout space, and their listener is cleared so no earlier click handler stays
        // attached.
        if (ChatFileTransferUtils.isMmsUri(fileTransfer.getPeer())) {
            setActionIcon(icon, fileTransfer);
        } else {
            icon.setVisibility(View.INVISIBLE);
            icon.setOnClickListener(null);
        }
    }

    /**
     * Sets the action icon for the specified file transfer
     *
     * @param icon        Action button
     * @param fileTransfer File transfer
     */
    public final void setActionIcon(@NonNull ImageView icon, @NonNull FileTransferInfo fileTransfer) {
        icon.setVisibility(View.VISIBLE);
        // Incoming and outgoing transfers resolve different theme attributes through
        // AttributeManager to get the drawable id.
        icon.setImageResource(fileTransfer.isIncoming()
                ? AttributeManager.INSTANCE.getResourceId(2130969857)
                : AttributeManager.INSTANCE.getResourceId(2130969859));
    }

    /**
     * Subscribes for progress updates from the conversation engine
     *
     * @param contentId Content id
     */
    public final void subscribeProgress(int contentId) {
        // The guard keeps at most one subscription per item. A later contentId is ignored while a
        // subscription is held.
        if (fileTransferSubscription == null) {
            fileTransferSubscription = COMLibApp.comLibInstance().apis().conversation().subscribeFilteredFileTransferProgressEvent(this, contentId);
        }
    }

    /**
     * Unsubscribes from the progress updates from the conversation engine
     */
    public final void unsubscribeProgress() {
        SubscriptionCleaner.unsubscribeConversation(fileTransferSubscription);
        // Nulling the field lets the next subscribeProgress call create a new subscription.
        fileTransferSubscription = null;
    }

    @Override
    public void onEventFileTransferProgress(int id, long current, long total, FileTransferDefinitions.FileTransferProgressStep step, Pair<Long, Long> speedData) {
        // Forwards current, total and speedData to the UI thread through chatContext. The id and
        // step are not passed on.
        chatContext.runOnUiThread(new CallLogRunnable(this, current, total, speedData));
    }

    @Nullable
    @Override
    public View getTouchTargetView(@NonNull MotionEvent event) {
        ChatMessageItemBinding binding = (ChatMessageItemBinding) this.binding;
        // The balloon is the touch target whatever the event is.
        return binding == null ? null : binding.balloon;
    }

    @Override
    public int getItemType() {
        // Uses the same cast and MessageTypeUtils mapping as bind.
        return MessageTypeUtils.getMessageType((FileTransferInfo) ((HistoryEntryData) historyEntry).getData());
    }

    @Override
    @MethodMarker8
    public int getLayoutResId() {
        return 28;
    }
}
