/*
 * Binds an incoming location message to its view binding: header, balloon, title, timestamp,
 * status icons, address text and a delivery icon that follows the file transfer state of the
 * Location. The address comes from the location's label, then its own address, then a cached
 * lookup, and otherwise is loaded asynchronously into the text view. In-progress transfer states
 * hold one progress subscription filtered to this location, and its events are posted to the UI
 * thread. Finished and failed states, and unbind, drop the subscription.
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

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferDefinitions;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.api.ConversationAPI;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;
import sg.caltevia.tpg4gvoice.location.LocationManager;
import sg.caltevia.tpg4gvoice.location.db.LocationAddress;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * View Holder class for chat location messages
 */
public class LocationIncomingMessage extends BaseMessageItem<ChatMessageLocationIncomingBinding> implements ConversationAPI.EventFileTransferProgressCallback {

    /**
     * Non-null only while subscribed. subscribeProgress checks it, so repeated binds do not
     * subscribe twice.
     */
    public EventSubscription progressSubscription;

    public LocationIncomingMessage(Context context, BaseChatFragment chatContext,
                                   HistoryEntry historyEntry) {
        super(context, chatContext, historyEntry);
        logTag = "ChatMessageLocationIncoming";
    }

    @NonNull
    @Override
    @OverrideMarker
    public View.OnClickListener createAcceptClickListener(FileTransferInfo transferInfo,
                                                          int pos) {
        // The click listener captures the transfer info and position it is built with.
        return new ClickTask(this, transferInfo, pos);
    }

    public Location getLocation() {
        // Casts the history entry's payload to Location. Any other payload type throws
        // ClassCastException.
        return (Location) ((HistoryEntryData) historyEntry).getData();
    }

    @Override
    public void bind(@NonNull ChatMessageLocationIncomingBinding binding, int position) {
        // Stored so the status-icon and label getters can return these views. Before the first
        // bind they return null.
        this.binding = binding;
        this.position = position;

        // Get the location
        Location location = getLocation();

        resetView(binding.headerView);
        applyTopPadding(binding.headerView);

        applyMaskIdAlt(binding.balloonView);
        applyMaskOverlay(binding.balloonView, position);

        // Format the title
        bindFileIncomingStatus(location, binding.titleText);

        // Time stamp
        bindPlainText(binding.captionText, formatFileTransferTimestamp(location));

        // A single flag drives both the left status icon and the delivery state view.
        boolean showName = isDisplayableGroupTarget(location.getPeer(), MessageTypeUtils.mapStateReason(location.getStateReason()));
        bindStatusIcon(binding.thumbnailView, location.getPeer(), showName);
        // Group delivery
        bindInstantMessageState(binding.lottieView,
                MessageTypeUtils.getMessageType(location),
                location.getPeer(),
                showName);

        // Location address
        TextView addressText = binding.addressText;
        // Check first if it has a label
        String label = LocationUtils.getLocationLabel(location);
        // Precedence is the label, then the location's own address, then the cached lookup, then
        // an async load.
        if (!TextUtils.isEmpty(label)) {
            addressText.setText(label);
        } else {
            // Otherwise use the location's address, or look it up
            if (!TextUtils.isEmpty(location.getAddress())) {
                addressText.setText(location.getAddress());
            } else {
                // A null result means no cached address exists, so a load is started with a
                // callback that receives the text view.
                LocationAddress address = ((LocationManager2) LocationManager.getInstance()).getAddress(location.getLatitude(), location.getLongitude());
                if (address != null) {
                    addressText.setText(address.address);
                } else {
                    ((LocationManager2) LocationManager.getInstance()).loadAddress(location.getLatitude(), location.getLongitude(), new ActionDispatcher2(this, addressText));
                }
            }
        }
        setAccessibilityDescription(binding.addressText, location);

        // Chat marker
        bindGestureDetector(binding.balloonView);

        bindBalloonLayout(binding.balloonView, binding.contentView, binding.footerView);

        View separator = binding.separatorView;
        TextView expired = binding.expiredText;

        // A past validity date shows the expired text and separator, and makes the separator
        // clickable.
        if (!AppUtils.isDateInPast(location.getValidity(), true)) {
            separator.setVisibility(View.GONE);
            expired.setVisibility(View.GONE);
            separator.setClickable(false);
        } else {
            separator.setVisibility(View.VISIBLE);
            expired.setVisibility(View.VISIBLE);
            separator.setClickable(true);
        }

        // Each transfer state sets the progress wheel and delivery icon. Empty case blocks fall
        // through into the next state's handling.
        switch (location.getState()) {
            case FT_STATE_IDLE: {
            }
            // pass through.
            case FT_STATE_PRE_PROCESSING: {
                subscribeProgress(location);
                // A pendingIndex of -1 selects the progress computed from the location instead of
                // the stored value.
                updateProgress(
                        binding.progressWheel,
                        pendingIndex == -1 ? ChatFileTransferUtils.getTransferProgress(location) : pendingIndex);
                setIdleIcon(binding.deliveryIcon);
                break;
            }

            // Pending accept shows indeterminate progress without subscribing to progress events.
            case FT_STATE_PENDING_ACCEPT: {
                showIndeterminateProgress(binding.progressWheel);
                setIdleIcon(binding.deliveryIcon);
                break;
            }

            case FT_STATE_PENDING_RESUME: {
                hideProgress(binding.progressWheel);
                setIdleIcon(binding.deliveryIcon);
                break;
            }

            case FT_STATE_CONNECTING: {
                subscribeProgress(location);
                // Unlike the pre-processing and transferring states, this one ignores
                // pendingIndex.
                int progress = ChatFileTransferUtils.getTransferProgress(location);
                updateProgress(binding.progressWheel, progress);

                setIdleIcon(binding.deliveryIcon);
                break;
            }

            case FT_STATE_TRANSFER_QUEUE: {
                subscribeProgress(location);
                showIndeterminateProgress(binding.progressWheel);
                setIdleIcon(binding.deliveryIcon);
                break;
            }

            case FT_STATE_TRANSFERRING: {
                subscribeProgress(location);

                updateProgress(
                        binding.progressWheel,
                        pendingIndex == -1 ? ChatFileTransferUtils.getTransferProgress(location) : pendingIndex);

                setIdleIcon(binding.deliveryIcon);
                break;
            }

            case FT_STATE_SENDING: {
            }

            // pass through.
            case FT_STATE_TRANSFERRED: {
            }
            // pass through.
            case FT_STATE_POST_PROCESSING: {
                // Finished states no longer need progress events.
                unsubscribeProgress();

                hideProgress(binding.progressWheel);

                ImageView deliveryIcon = binding.deliveryIcon;
                deliveryIcon.setOnClickListener(new ViewClickHandler(this, location));
                boolean atTop = chatContext.isAtTop();
                // The icon is clickable only when the chat is not at its top.
                deliveryIcon.setClickable(!atTop);

                // Expired locations get no map preview
                if (AppUtils.isDateInPast(location.getValidity(), true)) {
                    deliveryIcon.setImageBitmap(null);
                } else {
                    AnimationHelper helper = new AnimationHelper();
                    helper.waitForLayout(deliveryIcon, true, new LocationImageCallback(deliveryIcon, location, 0));
                }
                break;
            }

            case FT_STATE_FAILED: {
            }
            // pass through
            case FT_STATE_CANCELLED_LOCALLY: {
            }
            // pass through
            case FT_STATE_CANCELLED_REMOTELY: {
            }
            // pass through
            case FT_STATE_EXPIRED: {
                // Error states drop the subscription, show the error background and remove the
                // click action.
                unsubscribeProgress();

                hideProgress(binding.progressWheel);

                ImageView deliveryIcon = binding.deliveryIcon;
                deliveryIcon.setImageBitmap(null);
                deliveryIcon.setBackgroundResource(AttributeManager.INSTANCE.getResourceId(R.attr.chatIconError));

                deliveryIcon.setOnClickListener(null);
                break;
            }
        }
    }

    @Override
    public int getItemType() {
        return MessageTypeUtils.getMessageType(getLocation());
    }

    @Override
    public int getLayoutResId() {
        return 12;
    }

    /**
     * Sets the delivery view into the idle state, by clearing its image and disabling the click listener.
     */
    public final void setIdleIcon(ImageView deliveryIcon) {
        // Clears any bitmap left from an earlier bind before setting the idle background.
        deliveryIcon.setImageBitmap(null);
        deliveryIcon.setBackgroundResource(AttributeManager.INSTANCE.getResourceId(R.attr.chatIconIdle));
        deliveryIcon.setOnClickListener(null);
    }

    public final void subscribeProgress(Location location) {
        if (progressSubscription == null) {
            ConversationAPI api = COMLibApp.comLibInstance().apis().conversation();
            // Filtered by the location id, so only this transfer's progress reaches the callback.
            progressSubscription = api.subscribeFilteredFileTransferProgressEvent(this, location.getId());
        }
    }

    private void unsubscribeProgress() {
        SubscriptionCleaner.unsubscribeConversation(progressSubscription);
        // Nulling the field lets a later subscribeProgress subscribe again.
        progressSubscription = null;
    }

    @Override
    public void unbind(boolean recycled) {
        super.unbind(recycled);
        // Unbinding always drops the subscription after the base class unbind.
        unsubscribeProgress();
    }

    @Override
    public void onEventFileTransferProgress(
            int moduleId, long bytesTransferred, long totalBytes,
            FileTransferDefinitions.FileTransferProgressStep step,
            Pair<Long, Long> blockInterval) {
        // Posts the byte counts and block interval to the UI thread through chatContext as a
        // runnable.
        chatContext.runOnUiThread(new CallLogRunnable(this, bytesTransferred, totalBytes, blockInterval));
    }

    @Override
    public ImageView getLeftStatusIcon() {
        return binding == null ? null : binding.thumbnailView;
    }

    @Override
    public ImageView getRightStatusIcon() {
        return binding == null ? null : binding.lottieView;
    }

    @Override
    public TextView getTimeLabel() {
        return binding == null ? null : binding.captionText;
    }

    @Override
    public View getTouchTargetView(@NonNull MotionEvent motionEvent) {
        return binding == null ? null : binding.balloonView;
    }

    public static final int TYPE_LOCATION = 0;
}
