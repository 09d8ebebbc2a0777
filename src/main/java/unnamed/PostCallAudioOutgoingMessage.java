/*
 * Binds an outgoing post-call audio file transfer into a chat list item. Each bind reads the
 * FileTransferInfo fresh from the history entry's data. It then sets up the balloon, timestamp and
 * status icons, lets mProgressTracker drive the lock icon, time text and seek bar, and switches on
 * the timeout and transfer state. Active states subscribe this item as the API's progress callback
 * and show the wheel and cancel button. Finished, failed or timed-out states unsubscribe and hide
 * them. onFileTransferProgress posts updates to the UI thread, and unbind resets the tracker after
 * the base unbind.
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
 * ViewHolder for outgoing Post call Audio file transfers.
 */

public final class PostCallAudioOutgoingMessage extends BaseMessageItem
        implements GenericFileTransferAPI.ProgressCallback {

    public static final int VIEW_TYPE;

    /**
     * One tracker per item. It is bound on every bind, told when a transfer finishes, and reset
     * with the rebinding flag on unbind.
     */
    @NonNull public SeekBehaviorHelper mProgressTracker = new SeekBehaviorHelper();

    static {
        VIEW_TYPE = 0;
    }

    public PostCallAudioOutgoingMessage(@NonNull final Context context, @NonNull final BaseChatFragment fragment, @NonNull final HistoryEntry historyEntry) {
        super(context, fragment, historyEntry);
        logTag = "ChatMessagePostCallAudioOutgoing";
    }

    @Nullable
    @MethodMarker8
    @Override
    public ImageView getLeftStatusIcon() {
        // These view getters return null until bind has stored a binding. The cast assumes the
        // stored binding is this item's layout binding.
        return binding == null ? null : ((ChatMessagePostCallAudioOutgoingBinding) binding).iconView;
    }

    @Nullable
    @MethodMarker8
    @Override
    public ImageView getRightStatusIcon() {
        return binding == null ? null : ((ChatMessagePostCallAudioOutgoingBinding) binding).lottieView;
    }

    @Nullable
    @MethodMarker8
    @Override
    public TextView getTimeLabel() {
        return binding == null ? null : ((ChatMessagePostCallAudioOutgoingBinding) binding).durationText;
    }

    /**
     * Ignores the state and user passed in. It recomputes both from the entry's own transfer and
     * peer before delegating, and keeps only the long-press flag.
     */
    @Override
    public void bindInstantMessageState(@NonNull WMCLottieView statusIcon, int state, @Nullable URI userId,
                                        boolean isLongPressAllowed) {
        EnrichedCallingPostCallFT data =
                (EnrichedCallingPostCallFT) ((HistoryEntryData) historyEntry).getData();
        super.bindInstantMessageState(statusIcon, MessageTypeUtils.getMessageType(data.getFileTransfer()), data.getPeer(),
                isLongPressAllowed);

    }

    @Override
    public void bind(@NonNull ViewDataBinding binding, int position) {
        // Throws ClassCastException if handed any other layout's binding.
        final ChatMessagePostCallAudioOutgoingBinding itemBinding = (ChatMessagePostCallAudioOutgoingBinding) binding;
        this.binding = itemBinding;
        this.position = position;

        // Retrieve the file transfer
        FileTransferInfo fti =
                ((EnrichedCallingPostCallFT) ((HistoryEntryData) historyEntry).getData()).getFileTransfer();

        // Reset the view
        resetView(itemBinding.contentLayout);
        applyTopPadding(itemBinding.contentLayout);

        applyMaskIdAlt(itemBinding.balloon);
        applyHighlightMask(itemBinding.balloon, position);

        bindPlainText(itemBinding.durationText, formatFileTransferTimestamp(fti));

        final URI from = fti.getPeer();
        // The same flag is passed on as the long-press permission for the status animation.
        final boolean isGroupMessage =
                isDisplayableGroupTarget(from, MessageTypeUtils.mapStateReason(fti.getStateReason()));
        bindStatusIcon(itemBinding.iconView, from, isGroupMessage);

        int state = MessageTypeUtils.getMessageType(fti);
        bindInstantMessageState(itemBinding.lottieView, state,
                fti.getPeer(), isGroupMessage);
        bindView(itemBinding.balloon, position);

        // Bind status indicator states
        mProgressTracker.bindFromTransfer(chatContext, fti, itemBinding.lockIcon, itemBinding.timeText,
                itemBinding.seekBar);

        // Update the views for the transfer state
        if (fti.getTimeoutState() == FileTransferInfo.TimeoutState.FT_TIMEOUT_STATE_TIMEOUT) {
            resetViews(itemBinding);
        } else {
            ProgressWheel wheel = itemBinding.progressWheel;
            switch (fti.getState()) {
                case FT_STATE_IDLE:
                case FT_STATE_PRE_PROCESSING:
                case FT_STATE_TRANSFER_QUEUE:
                    // Registers this item as the progress callback for the transfer id, so
                    // onFileTransferProgress starts firing for it.
                    GenericFileTransferProvider.getGenericFileTransferApi().subscribeProgressFilteredEvent(this, fti.getId());

                    // pendingIndex of -1 means no stored value, so progress is read from the
                    // transfer. Otherwise pendingIndex wins; for example, 40 puts the wheel at 40
                    // whatever the transfer reports.
                    updateProgress(wheel, pendingIndex == -1 ?
                            ChatFileTransferUtils.getTransferProgress(fti) : pendingIndex);
                    hideView(itemBinding.statusIcon);
                    bindCancelButton(itemBinding.avatarView, wheel, fti);
                    updateIconVisibility(itemBinding.lockIcon, fti);
                    break;

                case FT_STATE_CONNECTING:
                    GenericFileTransferProvider.getGenericFileTransferApi().subscribeProgressFilteredEvent(this, fti.getId());

                    // Unlike the queued and transferring cases, connecting always takes progress
                    // from the transfer and ignores pendingIndex.
                    updateProgress(wheel, ChatFileTransferUtils.getTransferProgress(fti));
                    hideView(itemBinding.statusIcon);
                    bindCancelButton(itemBinding.avatarView, wheel, fti);
                    updateIconVisibility(itemBinding.lockIcon, fti);
                    break;

                case FT_STATE_TRANSFERRING:
                    // Subscribe for file transfer progress events
                    GenericFileTransferProvider.getGenericFileTransferApi().subscribeProgressFilteredEvent(this, fti.getId());
                    // Update the amount of progress received
                    updateProgress(wheel, pendingIndex == -1 ?
                            ChatFileTransferUtils.getTransferProgress(fti) : pendingIndex);

                    hideView(itemBinding.statusIcon);
                    bindCancelButton(itemBinding.avatarView, wheel, fti);
                    updateIconVisibility(itemBinding.lockIcon, fti);
                    break;

                // Waiting for acceptance shows no wheel, no status icon and no cancel button. The
                // subscription is left as it was.
                case FT_STATE_PENDING_ACCEPT:
                    hideProgress(wheel);
                    hideView(itemBinding.statusIcon);
                    hideIfPresent(itemBinding.avatarView);
                    updateIconVisibility(itemBinding.lockIcon, fti);
                    break;

                // A transfer waiting to resume hides the wheel and cancel button and offers file
                // actions on the status icon.
                case FT_STATE_PENDING_RESUME:
                    hideProgress(wheel);
                    hideIfPresent(itemBinding.avatarView);
                    bindFileActions(itemBinding.statusIcon, fti, position);
                    updateIconVisibility(itemBinding.lockIcon, fti);
                    break;

                case FT_STATE_TRANSFERRED:
                case FT_STATE_POST_PROCESSING:
                case FT_STATE_SENDING:
                    hideProgress(wheel);
                    // When bindFileActions returns false, the finished transfer is unsubscribed,
                    // the status icon is hidden, the lock icon is forced visible and the tracker
                    // is told the transfer completed. When it returns true, the action icon stays.
                    if (!bindFileActions(itemBinding.statusIcon, fti, position)) {
                        COMLibApp.comLibInstance().apis().genericFileTransfer().unsubscribeProgressFilteredEvent(this);
                        hideView(itemBinding.statusIcon);
                        showIcon(itemBinding.lockIcon, fti);
                        mProgressTracker.onFileTransferred(fti);
                    }
                    hideIfPresent(itemBinding.avatarView);
                    break;

                // Terminal failure and cancel states take the same path as a timeout. States not
                // listed fall through the switch and keep the reset view.
                case FT_STATE_FAILED:
                case FT_STATE_CANCELLED_LOCALLY:
                case FT_STATE_CANCELLED_REMOTELY:
                case FT_STATE_EXPIRED:
                    resetViews(itemBinding);
                    break;
            }
        }
        bindView(itemBinding.balloon, position);
    }

    @Override
    public void unbind(boolean rebinding) {
        super.unbind(rebinding);
        // The tracker is reset after the base unbind and is told whether the holder is about to be
        // rebound.
        mProgressTracker.reset(rebinding);
    }

    @Override
    public int getItemType() {
        // Derived from the transfer with the same mapping bind uses for the status animation.
        return MessageTypeUtils.getMessageType(
                ((EnrichedCallingPostCallFT) ((HistoryEntryData) historyEntry).getData()).getFileTransfer());
    }

    @Override
    public void acceptFileTransfer(@NonNull FileTransferInfo fileTransferInfo) {
        // Passes null as the second argument of accept.
        GenericFileTransferProvider.getGenericFileTransferApi().accept(
                fileTransferInfo.getId(), null);
    }

    @Override
    public void rejectFileTransfer(@NonNull FileTransferInfo fileTransferInfo) {
        GenericFileTransferProvider.getGenericFileTransferApi().reject(fileTransferInfo.getId());
    }

    @MethodMarker8
    @Override
    public int getLayoutResId() {
        return 9;
    }

    @Override
    public boolean hasFileActions() {
        return false;
    }

    public final void updateIconVisibility(@NonNull ImageView lockIcon,
                                           @NonNull FileTransferInfo fileTransferInfo) {
        // The lock icon shows only for MMS peers. Otherwise it is made INVISIBLE, which keeps its
        // layout space, and its click listener is cleared.
        if (ChatFileTransferUtils.isMmsUri(fileTransferInfo.getPeer())) {
            showIcon(lockIcon, fileTransferInfo);
        } else {
            lockIcon.setVisibility(View.INVISIBLE);
            lockIcon.setOnClickListener(null);
        }
    }

    public final void showIcon(@NonNull ImageView lockIcon,
                               @NonNull FileTransferInfo fileTransferInfo) {
        // Makes the icon visible and picks its image from the transfer's direction: keyPrimary for
        // incoming, keyPrimaryAlt for outgoing. Any existing click listener is left in place.
        lockIcon.setVisibility(View.VISIBLE);
        lockIcon.setImageResource(
                fileTransferInfo.isIncoming()
                        ? AttributeManager.INSTANCE.getResourceId(R.attr.keyPrimary)
                        : AttributeManager.INSTANCE.getResourceId(R.attr.keyPrimaryAlt));
    }

    @Override
    public void onFileTransferProgress(final int id, final long bytesTransferred, final long bytesTotal) {
        UiLog.debug(logTag, "onFileTransferProgress", "id=" + id +
                "; transferred=" + bytesTransferred +
                "; total=" + bytesTotal);
        // Throws NullPointerException if no chat context is set. Updates that arrive after the
        // fragment is gone are dropped.
        Objects.requireNonNull(chatContext);
        if (!CompatUtils.isFragmentAlive(chatContext)) {
            return;
        }
        // The view update runs through ProgressUpdateTask on the UI thread, carrying the
        // transferred and total byte counts.
        chatContext.runOnUiThread(new ProgressUpdateTask(this, bytesTransferred, bytesTotal));
    }

    public final void resetViews(@NonNull ChatMessagePostCallAudioOutgoingBinding itemBinding) {
        // Shared by the timeout and terminal paths: stops progress events for this item, then
        // hides the wheel, cancel button and status icon.
        COMLibApp.comLibInstance().apis().genericFileTransfer().unsubscribeProgressFilteredEvent(this);
        hideProgress(itemBinding.progressWheel);
        hideIfPresent(itemBinding.avatarView);
        hideView(itemBinding.statusIcon);
    }

    @Nullable
    @Override
    public View getTouchTargetView(@NonNull MotionEvent event) {
        // Touches are routed to the balloon once bound, and to nothing before.
        return binding == null ? null : ((ChatMessagePostCallAudioOutgoingBinding) binding).balloon;
    }

}
