/*
 * Chat list item for an outgoing location message. bind reads the Location from the history entry
 * and fills in the map preview, subtitle, time, status icons and title. It then sets the progress
 * wheel and action button from the transfer's timeout and state. While a transfer is active the
 * item holds one filtered file-transfer progress subscription; unsubscribeProgress drops it and
 * unbind always releases it. Progress events are handed to chatContext.runOnUiThread before any
 * view is touched.
 */
package unnamed;

import com.dortatra.wcl.COMLibApp;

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

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferDefinitions;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.api.ConversationAPI;

import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;
import sg.caltevia.tpg4gvoice.location.LocationManager;
import sg.caltevia.tpg4gvoice.location.db.LocationAddress;

public final class OutgoingLocationMessageView extends BaseMessageItem
        implements ConversationAPI.EventFileTransferProgressCallback {

    public static final int DEFAULT_VALUE;

    /**
     * Null while not subscribed. subscribeProgress only creates a subscription when this is null,
     * so repeated binds never stack subscriptions.
     */
    public EventSubscription progressSubscription;

    static {
        DEFAULT_VALUE = 0;
    }

    public OutgoingLocationMessageView(final Context context, final BaseChatFragment chatContext, final HistoryEntry newMessage) {
        super(context, chatContext, newMessage);
        logTag = "ChatMessageLocationOutgoing";
    }

    @Nullable
    @Override
    @MethodMarker8
    public ImageView getLeftStatusIcon() {
        // Each view getter returns null until bind has stored a binding.
        ChatMessageLocationOutgoingBinding b = (ChatMessageLocationOutgoingBinding) this.binding;
        if (b == null) {
            return null;
        }
        return b.attachmentIcon;
    }

    @Nullable
    @Override
    @MethodMarker8
    public ImageView getRightStatusIcon() {
        ChatMessageLocationOutgoingBinding b = (ChatMessageLocationOutgoingBinding) this.binding;
        if (b == null) {
            return null;
        }
        return b.lottieView;
    }

    @Nullable
    @Override
    @MethodMarker8
    public TextView getTimeLabel() {
        ChatMessageLocationOutgoingBinding b = (ChatMessageLocationOutgoingBinding) this.binding;
        if (b == null) {
            return null;
        }
        return b.timeText;
    }

    @Override
    public void bind(@NonNull final ViewDataBinding newBinding, final int position) {
        ChatMessageLocationOutgoingBinding b = (ChatMessageLocationOutgoingBinding) newBinding;
        // Stored before anything else, so the getters and helpers called below resolve against
        // this binding.
        this.binding = b;
        this.position = position;

        // Location instance
        Location location = (Location) ((HistoryEntryData) historyEntry).getData();

        // Reset view
        resetView(b.rootLayout);
        applyTopPadding(b.rootLayout);
        applyMaskIdAlt(b.balloonView);
        applyMaskOverlay(b.balloonView, position);

        // Location image
        ImageView deliveryIcon = b.deliveryIcon;
        deliveryIcon.setOnClickListener(new ViewClickHandler(this, location));
        // The preview can be tapped only while the chat context is not at the top.
        deliveryIcon.setClickable(!chatContext.isAtTop());
        // The image callback runs once AnimationHelper has waited for the icon's layout.
        new AnimationHelper().waitForLayout(deliveryIcon, true, new LocationImageCallback(deliveryIcon, location, 1));

        // Subtitle label
        bindFileReadStatus(location, b.subtitleText);

        // Time label
        bindPlainText(b.timeText, formatFileTransferTimestamp(location));

        // Status icons
        boolean isGroupTarget = isDisplayableGroupTarget(location.getPeer(),
                MessageTypeUtils.mapStateReason(location.getStateReason()));
        // The group-target flag is computed once from the peer and the mapped state reason, and is
        // shared by both status icons.
        bindStatusIcon(b.attachmentIcon, location.getPeer(), isGroupTarget);
        bindInstantMessageState(b.lottieView, MessageTypeUtils.getMessageType(location), location.getPeer(), isGroupTarget);
        bindPinIcon(b.statusIcon);

        // Title label
        TextView titleText = b.titleText;
        // The title falls back in order: the location label, then the location's own address, then
        // an address cached by LocationManager, and finally an asynchronous lookup whose
        // ActionDispatcher2 callback holds titleText.
        String label = LocationUtils.getLocationLabel(location);
        if (TextUtils.isEmpty(label)) {
            if (!TextUtils.isEmpty(location.getAddress())) {
                titleText.setText(location.getAddress());
            } else {
                // Attempt to load address from database
                AddressProvider locationService = LocationManager.getInstance();
                LocationAddress address = ((LocationManager2) locationService)
                        .getAddress(location.getLatitude(), location.getLongitude());
                // With no stored address, loadAddress is started and the title text is not set
                // here.
                if (address != null) {
                    titleText.setText(address.address);
                } else {
                    AddressProvider asyncLocationService = LocationManager.getInstance();
                    ActionDispatcher2 callback = new ActionDispatcher2(this, titleText);
                    ((LocationManager2) asyncLocationService)
                            .loadAddress(location.getLatitude(), location.getLongitude(), callback);
                }
            }
        } else {
            titleText.setText(label);
        }

        // Accessibility support
        setAccessibilityDescription(b.titleText, location);
        // Gestures and the sender label are both wired on the balloon view.
        bindGestureDetector(b.balloonView);
        bindSenderLabel(b.balloonView);

        // Progress, if required
        if (location.getTimeoutState() == FileTransferInfo.TimeoutState.FT_TIMEOUT_STATE_TIMEOUT) {
            unsubscribeProgress();
            showIndeterminateProgress(b.progressWheel);
            hideView(b.avatarImage);
        } else {
            // Each state chooses between indeterminate progress, measured progress or action
            // buttons. Any state not listed leaves the views as they are.
            switch (location.getState()) {
                case FT_STATE_TRANSFER_QUEUE:
                    showIndeterminateProgress(b.progressWheel);
                    hideView(b.avatarImage);
                    break;
                case FT_STATE_TRANSFERRING:
                case FT_STATE_PRE_PROCESSING:
                case FT_STATE_IDLE:
                    subscribeProgress(location);
                    // When pendingIndex is not -1 it is shown instead of the progress computed
                    // from the location.
                    updateProgress(b.progressWheel, pendingIndex != -1 ? pendingIndex : ChatFileTransferUtils.getTransferProgress(location));
                    hideView(b.avatarImage);
                    break;
                case FT_STATE_CONNECTING:
                    subscribeProgress(location);
                    // Connecting always shows the computed progress and never pendingIndex.
                    updateProgress(b.progressWheel, ChatFileTransferUtils.getTransferProgress(location));
                    hideView(b.avatarImage);
                    break;
                case FT_STATE_PENDING_ACCEPT:
                    showIndeterminateProgress(b.progressWheel);
                    hideView(b.avatarImage);
                    hideView(b.avatarImage);
                    break;
                case FT_STATE_TRANSFERRED:
                case FT_STATE_SENDING:
                case FT_STATE_POST_PROCESSING:
                    hideProgress(b.progressWheel);
                    // When no file action applies, the progress subscription is dropped and the
                    // action view is hidden.
                    if (!bindFileActions(b.avatarImage, location, position)) {
                        unsubscribeProgress();
                        hideView(b.avatarImage);
                    }
                    break;
                case FT_STATE_FAILED:
                case FT_STATE_CANCELLED_LOCALLY:
                case FT_STATE_CANCELLED_REMOTELY:
                case FT_STATE_EXPIRED:
                    // Terminal failure states always unsubscribe before any action is offered.
                    unsubscribeProgress();
                    hideProgress(b.progressWheel);
                    if (!bindFileActions(b.avatarImage, location, position)) {
                        hideView(b.avatarImage);
                    }
                    break;
                case FT_STATE_PENDING_RESUME:
                    hideProgress(b.progressWheel);
                    // The result is ignored here, so the action view is neither hidden nor
                    // unsubscribed.
                    bindFileActions(b.avatarImage, location, position);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void unbind(final boolean removing) {
        // The base unbind runs first, then the progress subscription is released.
        super.unbind(removing);
        unsubscribeProgress();
    }

    @Override
    @NonNull
    @MethodMarker8
    public View.OnClickListener createAcceptClickListener(final FileTransferInfo itemData, final int position) {
        // The accept listener captures both the transfer data and the list position.
        return new ClickTask(this, itemData, position);
    }

    @Override
    public int getItemType() {
        // Uses the same message-type mapping that bind passes to the lottie state icon.
        return MessageTypeUtils.getMessageType((Location) ((HistoryEntryData) historyEntry).getData());
    }

    @Override
    @MethodMarker8
    public int getLayoutResId() {
        return 13;
    }

    public final void subscribeProgress(final Location location) {
        if (progressSubscription == null) {
            // The subscription is filtered to this location's id, so only its own progress events
            // arrive.
            progressSubscription = COMLibApp.comLibInstance().apis().conversation().subscribeFilteredFileTransferProgressEvent(this, location.getId());
        }
    }

    public final void unsubscribeProgress() {
        SubscriptionCleaner.unsubscribeConversation(progressSubscription);
        // Cleared after cleanup so a later subscribeProgress can subscribe again.
        progressSubscription = null;
    }

    @Override
    public void onEventFileTransferProgress(
    		int fileTransferId, 
    		long totalTransfered, 
    		long totalSize,
            FileTransferDefinitions.FileTransferProgressStep step, 
            Pair<Long, Long> progressDetails) {
        // Only the transferred count, the total size and the details are forwarded to the UI
        // thread.
        chatContext.runOnUiThread(new CallLogRunnable(this, totalTransfered, totalSize, progressDetails));
    }

    @Override
    @Nullable
    public View getTouchTargetView(@NonNull MotionEvent event) {
        ChatMessageLocationOutgoingBinding b = (ChatMessageLocationOutgoingBinding) this.binding;
        if (b == null) {
            return null;
        }
        // Every touch event resolves to the balloon view, whatever its position.
        return b.balloonView;
    }
}
