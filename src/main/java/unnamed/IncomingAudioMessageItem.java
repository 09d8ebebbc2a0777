/*
 * Displays an incoming audio file-transfer message in a chat list and keeps it in step with the
 * transfer. bindHolder stores the binding and position and resets the play button. It fills the
 * shared bubble, timestamp, status and sender views, then hands the transfer to the
 * SeekBehaviorHelper. Last, it picks controls from the timeout flag and the transfer state. While
 * a transfer is queued, connecting or moving, the item holds one filtered progress subscription
 * whose events are posted to the UI thread. Finished, failed and unbound items drop it, and unbind
 * also resets the audio helper.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ImageViewCompat;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferDefinitions;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.api.ConversationAPI;

import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;

public class IncomingAudioMessageItem extends BaseMessageItem implements ConversationAPI.EventFileTransferProgressCallback {
    public static final int NO_PROGRESS = 0;

    /**
     * Playback and seek helper kept for the life of this item; each bind feeds it the transfer,
     * and unbind resets it.
     */
    @NonNull
    public SeekBehaviorHelper audioPlayer = new SeekBehaviorHelper();
    /**
     * The current progress subscription, or null. subscribeProgress creates it, and
     * unsubscribeProgress clears it.
     */
    public EventSubscription subscription;

    public IncomingAudioMessageItem(Context context, BaseChatFragment chatFragment,
                                    HistoryEntry entry) {
        super(context, chatFragment, entry);
        // Set after the super call so this item's own tag replaces whatever the base constructor
        // leaves.
        logTag = "ChatMessageAudioIncoming";
    }

    @Override
    public int getItemType() {
        // The item type is derived from the transfer info, so it follows the entry's data rather
        // than a fixed value.
        return MessageTypeUtils.getMessageType(getFileTransferInfo());
    }

    @Override
    @MethodMarker
    public int getLayoutResId() {
        return 2;
    }

    @Override
    @Nullable
    @MethodMarker
    public ImageView getLeftStatusIcon() {
        ChatMessageAudioIncomingBinding uiBinding = (ChatMessageAudioIncomingBinding) binding;
        // Returns null while no binding is attached, as do the other view getters below.
        if (uiBinding == null) {
            return null;
        }
        return uiBinding.leftStatusIcon;
    }

    @Override
    @Nullable
    @MethodMarker
    public ImageView getRightStatusIcon() {
        ChatMessageAudioIncomingBinding uiBinding = (ChatMessageAudioIncomingBinding) binding;
        if (uiBinding == null) {
            return null;
        }
        return uiBinding.rightStatusIcon;
    }

    @Override
    @Nullable
    @MethodMarker
    public TextView getTimeLabel() {
        ChatMessageAudioIncomingBinding uiBinding = (ChatMessageAudioIncomingBinding) binding;
        if (uiBinding == null) {
            return null;
        }
        return uiBinding.timeLabel;
    }

    @Override
    public void showFileTransferPending(TextView textView, View rlControls, View ftStatus) {
        textView.setVisibility(View.GONE);
        rlControls.setVisibility(View.VISIBLE);
        ftStatus.setVisibility(View.VISIBLE);
        applyThemeTextColor((TextView) ftStatus, 2130971349, 2130971350);
    }

    @Override
    public boolean shouldPreventClick(long position) {
        // Whether a click is dropped depends on the audio helper's state and the given position.
        return shouldDiscardClickEvent(audioPlayer, position);
    }

    @Override
    public void bind(@NonNull ViewDataBinding binding, int position) {
        bindHolder((ChatMessageAudioIncomingBinding) binding, position);
    }

    @Override
    public boolean bindPayloads(@NonNull ViewDataBinding binding, int position, @NonNull List payloads) {
        // Only a list containing the Integer 1 counts as handled, and then only the tints are
        // redone. Any other list, including an empty one, returns false.
        ChatMessageAudioIncomingBinding uiBinding = (ChatMessageAudioIncomingBinding) binding;
        boolean handled = true;
        // Payload 1 only refreshes the tint of the play button and seek bar
        if (payloads.contains(1)) {
            applyTint(uiBinding.playButton, uiBinding.seekBar);
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void unbind(boolean reset) {
        // The base unbind runs first, then progress events stop, and then the player is reset with
        // the same flag.
        super.unbind(reset);
        unsubscribeProgress();
        audioPlayer.reset(reset);
    }

    public FileTransferInfo getFileTransferInfo() {
        // Assumes the history entry is a HistoryEntryData holding a FileTransferInfo; any other
        // type throws ClassCastException.
        return (FileTransferInfo) ((HistoryEntryData) historyEntry).getData();
    }

    public void bindHolder(@NonNull ChatMessageAudioIncomingBinding binding, int position) {
        // Stored first so the getters and later progress updates work on the views and position
        // now shown.
        this.binding = binding;
        this.position = position;
        final FileTransferInfo info = getFileTransferInfo();

        // A recycled view may still show the previous item's play button state. It starts enabled,
        // hidden and without a listener, and only the transferred branch shows it again.
        binding.playButton.setEnabled(true);
        binding.playButton.setVisibility(View.INVISIBLE);
        binding.playButton.setOnClickListener(null);
        hideView(binding.headerView);
        applyMaskIdAlt(binding.bubble);
        applyHighlightMask(binding.bubble, position);
        applyTopPadding(binding.headerView);
        bindFileIncomingStatus(info, binding.incomingStatus);

        bindPlainText(binding.timeLabel, formatFileTransferTimestamp(info));

        // Worked out once and shared by the left and right status icons, so both agree on the
        // group-target decision.
        boolean isDisplayableGroupTarget = isDisplayableGroupTarget(info.getPeer(), MessageTypeUtils.mapStateReason(info.getStateReason()));
        bindStatusIcon(binding.leftStatusIcon,
                info.getPeer(),
                isDisplayableGroupTarget
        );

        bindInstantMessageState(binding.rightStatusIcon, MessageTypeUtils.getMessageType(info),
                info.getPeer(),
                isDisplayableGroupTarget
        );
        bindFileTransferStatus(binding.transferStatusLabel, info, binding.seekBar, binding.statusLabel);
        bindFileStatusText(binding.fileStatusLabel, info);
        bindGestureDetector(binding.bubble);
        bindGroupSender(binding.bubble, binding.senderAvatar, binding.senderName);

        // Tint is applied before the player binds, so the play button and seek bar already carry
        // the theme colour.
        applyTint(binding.playButton, binding.seekBar);
        audioPlayer.bindFromTransfer(chatContext,
                info,
                binding.playButton,
                binding.statusLabel,
                binding.seekBar);

        // A timeout overrides the state, so even a transfer marked as transferring is drawn as
        // failed.
        if (info.getTimeoutState() == FileTransferInfo.TimeoutState.FT_TIMEOUT_STATE_TIMEOUT) {
            showFailedState(binding, info, position);
            return;
        }

        switch (info.getState()) {
            case FT_STATE_FAILED:
            case FT_STATE_CANCELLED_LOCALLY:
            case FT_STATE_CANCELLED_REMOTELY:
            case FT_STATE_EXPIRED:
                showFailedState(binding, info, position);
                break;
            // A pendingIndex of -1 means no pending value, so the progress is read from the
            // transfer info. Any other value, such as 35, is shown on the wheel as it is.
            case FT_STATE_TRANSFERRING:
                subscribeProgress(info.getId());
                updateProgress(binding.progressWheel,
                        pendingIndex == -1 ? ChatFileTransferUtils.getTransferProgress(info) : pendingIndex);
                hideView(binding.fileActions);
                hideView(binding.rejectButton);
                bindCancelButton(binding.downloadButton, binding.progressWheel, info);
                setStatusText(binding.statusLabel);
                break;
            // Connecting always reads the progress from the transfer info and ignores
            // pendingIndex.
            case FT_STATE_CONNECTING:
                subscribeProgress(info.getId());
                updateProgress(binding.progressWheel, ChatFileTransferUtils.getTransferProgress(info));
                hideView(binding.fileActions);
                hideView(binding.rejectButton);
                bindCancelButton(binding.downloadButton, binding.progressWheel, info);
                setStatusText(binding.statusLabel);
                break;
            case FT_STATE_TRANSFER_QUEUE:
            case FT_STATE_PRE_PROCESSING:
            case FT_STATE_IDLE:
                subscribeProgress(info.getId());
                updateProgress(binding.progressWheel,
                        pendingIndex == -1 ? ChatFileTransferUtils.getTransferProgress(info) : pendingIndex);
                hideView(binding.fileActions);
                bindCancelButton(binding.downloadButton, binding.progressWheel, info);
                hideView(binding.rejectButton);
                setStatusText(binding.statusLabel);
                break;
            // Once the file is complete, progress events are no longer needed. The play button
            // becomes visible, with an icon chosen by transfer direction. The player is told the
            // file is ready, and the pending layout shows the seek bar and status label while
            // hiding the transfer label.
            case FT_STATE_TRANSFERRED:
            case FT_STATE_POST_PROCESSING:
            case FT_STATE_SENDING: {
                unsubscribeProgress();
                hideProgress(binding.progressWheel);
                hideView(binding.fileActions);
                hideView(binding.rejectButton);
                hideIfPresent(binding.downloadButton);
                binding.playButton.setVisibility(View.VISIBLE);
                binding.playButton.setImageResource(info.isIncoming() ?
                        AttributeManager.INSTANCE.getResourceId(2130969857) :
                        AttributeManager.INSTANCE.getResourceId(2130969859)
                );
                audioPlayer.onFileTransferred(info);
                showFileTransferPending(binding.transferStatusLabel,
                        binding.seekBar,
                        binding.statusLabel);
                break;
            }
            // A paused transfer shows the file actions instead of playback, so the play button
            // stays hidden with no listener.
            case FT_STATE_PENDING_RESUME:
                hideProgress(binding.progressWheel);
                bindFileActions(binding.fileActions, info, position);
                hideView(binding.rejectButton);
                hideIfPresent(binding.downloadButton);
                binding.playButton.setVisibility(View.INVISIBLE);
                binding.playButton.setOnClickListener(null);
                break;
            // Accepting is wired to the reject button, progress wheel and download button
            // together, so it can change all three.
            case FT_STATE_PENDING_ACCEPT:
                hideProgress(binding.progressWheel);
                hideView(binding.fileActions);
                hideIfPresent(binding.downloadButton);
                setStatusText(binding.statusLabel);
                bindAcceptButton(binding.rejectButton, binding.progressWheel, binding.downloadButton, info, position);
                break;
            // Any other state leaves the views as the reset and common binding above left them.
            default:
                break;
        }
    }

    /**
     * The subscription is dropped before anything else. When bindFileActions returns true, the
     * play button is hidden. When it returns false, the button stays visible but disabled, so the
     * slot shows an inactive control.
     */
    public final void showFailedState(@NonNull ChatMessageAudioIncomingBinding binding, @NonNull FileTransferInfo info, int position) {
        unsubscribeProgress();
        hideProgress(binding.progressWheel);
        hideView(binding.rejectButton);
        hideIfPresent(binding.downloadButton);
        setStatusText(binding.statusLabel);
        if (bindFileActions(binding.fileActions, info, position)) {
            binding.playButton.setVisibility(View.INVISIBLE);
            binding.playButton.setOnClickListener(null);
        } else {
            binding.playButton.setVisibility(View.VISIBLE);
            binding.playButton.setEnabled(false);
            binding.playButton.setOnClickListener(null);
        }
    }

    public final void applyTint(@NonNull ImageView imageView, @NonNull SeekBar seekBar) {
        ImageViewCompat.setImageTintList(imageView, chatContext.bindings.getPrimaryColorStateList());
        // mutate gives this seek bar its own drawable state, so the filter does not spread to
        // other views sharing it. The cast requires a LayerDrawable.
        LayerDrawable progressDrawable = (LayerDrawable) seekBar.getProgressDrawable().mutate();
        Drawable progressDrawableMask = progressDrawable.findDrawableByLayerId(android.R.id.progress);
        // Only the progress layer is tinted; if the drawable has no such layer, no filter is set.
        if (progressDrawableMask != null) {
            progressDrawableMask.setColorFilter(chatContext.bindings.getColorFilter());
        }
    }

    public final void setStatusText(@NonNull TextView textView) {
        textView.setText(AudioUtils.INSTANCE.getDefaultDurationText());
    }

    public final void subscribeProgress(int id) {
        // The null check stops repeated binds from stacking subscriptions. While one exists, a
        // call with a different id keeps the existing one.
        if (subscription == null) {
            subscription = COMLibApp.comLibInstance().apis().conversation().
                    subscribeFilteredFileTransferProgressEvent(this, id);
        }
    }

    public final void unsubscribeProgress() {
        SubscriptionCleaner.unsubscribeConversation(subscription);
        // Clearing the field lets the next subscribeProgress create a fresh subscription.
        subscription = null;
    }

    @Override
    public void onEventFileTransferProgress(int ftId, long totalBytes, long progress,
                                            FileTransferDefinitions.FileTransferProgressStep progressState,
                                            Pair<Long, Long> averageSpeed) {
        // Progress may arrive off the UI thread, so the total, progress and average speed are
        // posted to the UI thread for drawing.
        chatContext.runOnUiThread(new CallLogRunnable(this, totalBytes, progress, averageSpeed));
    }

    @Nullable
    @Override
    public View getTouchTargetView(@NonNull MotionEvent motionEvent) {
        ChatMessageAudioIncomingBinding uiBinding = (ChatMessageAudioIncomingBinding) binding;
        if (uiBinding == null) {
            return null;
        }
        // The bubble is the touch target whatever the event, so the motion event itself is not
        // read.
        return uiBinding.bubble;
    }
}
