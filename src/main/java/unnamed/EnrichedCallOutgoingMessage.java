/*
 * Binds a sent call composer message into a chat row. bind stores the data binding and position,
 * then fills the photo thumbnail, the map thumbnail with its address, the subject, the important
 * footer, the time and the status. Last, it hides each container whose parts all ended up gone.
 * The view getters and getTouchTargetView read the stored binding, so they return null until bind
 * has run. When LocationManager has no stored address, it is loaded through a
 * LocationMessageCallback; showLocation fills the address text and attaches the thumbnail's click
 * handler.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.signature.ObjectKey;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GeoURI;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposerFT;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;
import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;
import sg.caltevia.tpg4gvoice.location.LocationManager;
import sg.caltevia.tpg4gvoice.location.db.LocationAddress;

/**
 * ChatMessageEnrichedCallOutgoing: a sent call composer message in a chat (photo, map with its
 * address, subject and important flag), the outgoing twin of EnrichedCallIncomingMessage.
 */
public final class EnrichedCallOutgoingMessage extends BaseMessageItem {
    public static final int DEFAULT_FLAGS = 0;

    public EnrichedCallOutgoingMessage(Context context, BaseChatFragment baseChatFragment,
                                       HistoryEntry e) {
        super(context, baseChatFragment, e);
        logTag = "ChatMessageEnrichedCallOutgoing";
    }

    @Override
    @Nullable
    @MethodMarker8
    public ImageView getRightStatusIcon() {
        // Casting null is allowed, so before bind stores a binding this returns null instead of
        // throwing.
        ChatMessageBalloonBinding9 binding = (ChatMessageBalloonBinding9) this.binding;
        return binding == null ? null : binding.statusIcon;
    }

    @Override
    @Nullable
    @MethodMarker8
    public ImageView getLeftStatusIcon() {
        ChatMessageBalloonBinding9 binding = (ChatMessageBalloonBinding9) this.binding;
        return binding == null ? null : binding.lottieView;
    }

    @Override
    @Nullable
    @MethodMarker8
    public TextView getTimeLabel() {
        ChatMessageBalloonBinding9 binding = (ChatMessageBalloonBinding9) this.binding;
        return binding == null ? null : binding.timeText;
    }

    @Override
    @MethodMarker8
    public int getLayoutResId() {
        // MessageAdapter inflates chat_message_call_composer_outgoing for 7.
        return 7;
    }

    @Override
    @MethodMarker8
    public int getItemType() {
        return 12;
    }

    @Override
    public void bind(@NonNull ViewDataBinding dataBinding, int position) {
        final ChatMessageBalloonBinding9 enrichedCallBinding = (ChatMessageBalloonBinding9) dataBinding;
        binding = enrichedCallBinding;
        this.position = position;
        // The casts require the history entry to be a HistoryEntryData holding a call composer
        // transfer; any other entry throws ClassCastException here.
        EnrichedCallingCallComposerFT chatMessage =
                (EnrichedCallingCallComposerFT) ((HistoryEntryData) historyEntry).getData();

        // Default height for the photo and map areas, replaced below when both are shown.
        int heightDimen = chatContext.getResources().getDimensionPixelSize(2131165412);

        ImageView imageView = enrichedCallBinding.avatarLeft;
        boolean isPhoto;
        if (EnrichedCallUtils.hasPhotoFile(chatMessage)) {
            imageView.setVisibility(View.VISIBLE);
            // Rows are recycled, so the pending Glide request and the old drawable are cleared
            // first. Otherwise a load started for an earlier message could finish into this view.
            GlideRequestManager.with(imageView).clear(imageView);
            imageView.setImageDrawable(null);
            FileTransferInfo fileTransferInfo = chatMessage.getFileTransfer();
            FileStorePath path = fileTransferInfo.getFilePath();
            int placeHolderImage = AttributeManager.INSTANCE.getResourceId(2130969944);
            String picturePath = FileStore.fullpath(path);
            // When FileTransferUtils rejects the path and transfer info, only the placeholder is
            // set and Glide loads nothing.
            if (!FileTransferUtils.isTransferable(picturePath, fileTransferInfo)) {
                imageView.setImageResource(placeHolderImage);
            } else {
                // The signature keyed by the transfer id gives each transfer its own cache entry,
                // so a different transfer stored at the same path is not served from an older
                // cached image.
                GlideRequestManager.with(imageView.getContext())
                        .load(picturePath)
                        .apply(new GlideOptions2()
                                .placeholder(placeHolderImage)
                                .signature(new ObjectKey(fileTransferInfo.getId())))
                        .into(imageView);
            }
            isPhoto = true;
        } else {
            imageView.setVisibility(View.GONE);
            isPhoto = false;
        }

        boolean isGeolocation = false;
        RelativeLayout geoOverlay = enrichedCallBinding.rightBubble;
        // From here imageView is the map thumbnail, avatarRight, not the photo view.
        imageView = enrichedCallBinding.avatarRight;
        FontTextView textView = enrichedCallBinding.messageText;
        GeoURI geoLocation = chatMessage.getLocation();
        if (geoLocation != null && geoLocation.isValid()) {
            geoOverlay.setVisibility(View.VISIBLE);
            // An empty address line is hidden while the address is unknown; showLocation shows it
            // once there is text.
            if (TextUtils.isEmpty(textView.getText())) {
                textView.setVisibility(View.GONE);
            }
            // Taps stay off until showLocation attaches the map viewer.
            imageView.setOnClickListener(null);
            imageView.setClickable(false);
            LocationAddress address = LocationManager.getInstance()
                    .getAddress(geoLocation.getLatitude(), geoLocation.getLongitude());
            // A stored address is shown at once. Otherwise loadAddress runs, and its callback gets
            // this item, the thumbnail, the text view and the location.
            if (address != null) {
                showLocation(imageView, textView, geoLocation, address.address);
            } else {
                LocationManager.getInstance().loadAddress(geoLocation.getLatitude(),
                        geoLocation.getLongitude(),
                        new LocationMessageCallback(this, imageView, textView, geoLocation));
            }
            isGeolocation = true;
        } else {
            geoOverlay.setVisibility(View.GONE);
        }

        // Both flags are plain booleans, so & gives the same result as &&. With a photo and a map
        // together, one shared dimension replaces the default for both areas.
        if (isPhoto & isGeolocation) {
            heightDimen = chatContext.getResources().getDimensionPixelSize(2131165409);
        }
        enrichedCallBinding.avatarLeft.getLayoutParams().height = heightDimen;
        enrichedCallBinding.rightBubble.getLayoutParams().height = heightDimen;

        resetView(enrichedCallBinding.leftBubble);

        ChatMessageBalloonView balloonView = enrichedCallBinding.balloon;
        applyMaskIdAlt(balloonView);
        // A photo or a map gets the selection overlay over the picture; a plain balloon the
        // selection mask.
        if (EnrichedCallUtils.hasPhotoFile(chatMessage) || EnrichedCallUtils.hasLocation(chatMessage)) {
            applyMaskOverlay(balloonView, position);
        } else {
            applyHighlightMask(balloonView, position);
        }

        bindPlainText(enrichedCallBinding.timeText, formatEnrichedCallingTimestamp(chatMessage));

        boolean showGroupStatus = isDisplayableGroupTarget(chatMessage.getPeer(), 0);
        bindStatusIcon(enrichedCallBinding.statusIcon, chatMessage.getPeer(), showGroupStatus);

        TextView footerText = enrichedCallBinding.footerText;
        // The footer stands for the important flag and shows only for messages marked important.
        footerText.setVisibility(chatMessage.isImportant() ? View.VISIBLE : View.GONE);

        TextView senderText = enrichedCallBinding.senderText;
        String subject = chatMessage.getSubject();
        if (!TextUtils.isEmpty(subject)) {
            senderText.setText(applyHighlight(subject));
            senderText.setVisibility(View.VISIBLE);
        } else {
            senderText.setVisibility(View.GONE);
        }
        bindSenderLabel(balloonView);
        bindGestureDetector(balloonView);

        LinearLayout rightMessageLayout = enrichedCallBinding.rightContainer;
        // Hidden only when both the footer and the subject are gone. This reads visibilities set
        // just above, so it must stay after them.
        rightMessageLayout.setVisibility(footerText.getVisibility() == View.GONE
                && senderText.getVisibility() == View.GONE ? View.GONE : View.VISIBLE);

        LinearLayout leftMessageLayout = enrichedCallBinding.leftContainer;
        // The same rule for the left container, using the map overlay and photo visibilities set
        // earlier in bind.
        leftMessageLayout.setVisibility(geoOverlay.getVisibility() == View.GONE
                && enrichedCallBinding.avatarLeft.getVisibility() == View.GONE ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the address (hidden when empty) and lets the map thumbnail open the location viewer.
     */
    public final void showLocation(@NonNull final ImageView thumbnail,
                                   @NonNull final TextView textView,
                                   @NonNull final GeoURI location,
                                   @Nullable final String address) {
        // A null or empty address hides the line instead of showing blank text.
        if (TextUtils.isEmpty(address)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(address);
        }
        final double latitude = location.getLatitude();
        final double longitude = location.getLongitude();

        // The listener gets the address and coordinates captured here, not the views.
        thumbnail.setOnClickListener(new ClickActionListener(this, address, latitude, longitude));
        // Clickable only while chatContext.isAtTop() is false.
        thumbnail.setClickable(!chatContext.isAtTop());

        // Waits for the thumbnail's layout, so MapImageSizeCallback can size the map image from
        // the measured view.
        new AnimationHelper()
                .waitForLayout(thumbnail, true, new MapImageSizeCallback(thumbnail, location, 1));
    }

    @Override
    @Nullable
    public View getTouchTargetView(@NonNull MotionEvent event) {
        ChatMessageBalloonBinding9 binding = (ChatMessageBalloonBinding9) this.binding;
        // Touches on this row go to the balloon; the result is null before bind.
        return binding == null ? null : binding.balloon;
    }
}
