/*
 * Shows an incoming enriched-call composer entry as a chat balloon in a recycled list row. bind
 * casts the row's binding and the history entry's data, then fills in a Glide photo thumbnail and
 * a location overlay. The overlay's address comes from a cache or an asynchronous lookup. bind
 * also sets the timestamp, status icon, importance footer and subject, and finally hides the
 * containers whose children are all gone. The view accessors read the binding stored by the last
 * bind call, so they return null until bind has run.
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
 * ChatMessageEnrichedCallIncoming
 */
public final class EnrichedCallIncomingMessage extends BaseMessageItem {
    public static final int DEFAULT_FLAGS = 0;

    public EnrichedCallIncomingMessage(Context context, BaseChatFragment baseChatFragment,
                                       HistoryEntry e) {
        super(context, baseChatFragment, e);
        logTag = "ChatMessageEnrichedCallIncoming";
    }

    @Override
    @Nullable
    @MethodMarker8
    public ImageView getRightStatusIcon() {
        // The binding field is only set by bind, so null here means the row has not been bound
        // yet.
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
        return 6;
    }

    @Override
    @MethodMarker8
    public int getItemType() {
        return 12;
    }

    @Override
    public void bind(@NonNull ViewDataBinding dataBinding, int position) {
        // Both casts throw ClassCastException if the row's binding or the entry's data is of
        // another type; the binding is stored first so the accessors can see it.
        final ChatMessageBalloonBinding9 enrichedCallBinding =
                (ChatMessageBalloonBinding9) dataBinding;
        binding = enrichedCallBinding;
        this.position = position;
        EnrichedCallingCallComposerFT chatMessage =
                (EnrichedCallingCallComposerFT) ((HistoryEntryData) historyEntry).getData();

        // Default height for the photo and map views, replaced below by a second dimension when
        // both are shown.
        int heightDimen = chatContext.getResources().getDimensionPixelSize(2131165412);

        ImageView imageView = enrichedCallBinding.avatarLeft;
        boolean isPhoto;
        if (EnrichedCallUtils.hasPhotoFile(chatMessage)) {
            imageView.setVisibility(View.VISIBLE);
            // Rows are recycled, so any pending Glide load and the previous image are cleared
            // before this entry's photo is shown.
            GlideRequestManager.with(imageView).clear(imageView);
            imageView.setImageDrawable(null);
            FileTransferInfo fileTransferInfo = chatMessage.getFileTransfer();
            FileStorePath path = fileTransferInfo.getFilePath();
            int placeHolderImage = AttributeManager.INSTANCE.getResourceId(2130969944);
            String picturePath = FileStore.fullpath(path);
            // A file that is not transferable shows only the placeholder and loses any click
            // listener from a previous bind.
            if (!FileTransferUtils.isTransferable(picturePath, fileTransferInfo)) {
                imageView.setImageResource(placeHolderImage);
                imageView.setOnClickListener(null);
            } else {
                // The transfer id is the cache signature, so two transfers stored at the same path
                // do not share a cached image.
                GlideRequestManager.with(imageView.getContext())
                        .load(picturePath)
                        .apply(new GlideOptions2()
                                .placeholder(placeHolderImage)
                                .signature(new ObjectKey(fileTransferInfo.getId())))
                        .into(imageView);
                imageView.setOnClickListener(new ClickDispatcher5(this));
            }
            isPhoto = true;
        } else {
            imageView.setVisibility(View.GONE);
            isPhoto = false;
        }

        boolean isGeolocation;
        RelativeLayout geoOverlay = enrichedCallBinding.rightBubble;
        // The same local variable now holds the map thumbnail, not the photo view.
        imageView = enrichedCallBinding.avatarRight;
        FontTextView textView = enrichedCallBinding.messageText;
        GeoURI geoLocation = chatMessage.getLocation();
        if (geoLocation != null) {
            if (geoLocation.isValid()) {
                geoOverlay.setVisibility(View.VISIBLE);
                // The address text is hidden only while it is empty; showLocation makes it visible
                // again once a non-empty address is given.
                if (TextUtils.isEmpty(textView.getText())) {
                    textView.setVisibility(View.GONE);
                }
                // Any click listener left over from a previous bind is removed before the address
                // is resolved.
                imageView.setOnClickListener(null);
                imageView.setClickable(false);
                // A cached address is shown at once; otherwise loadAddress is asked to fetch it,
                // with a LocationMessageCallback holding this item, both views and the location.
                LocationAddress address = ((AddressProvider) LocationManager.getInstance())
                        .getAddress(geoLocation.getLatitude(), geoLocation.getLongitude());
                if (address != null) {
                    showLocation(imageView, textView, geoLocation, address.address);
                } else {
                    ((AddressProvider) LocationManager.getInstance()).loadAddress(geoLocation.getLatitude(),
                            geoLocation.getLongitude(),
                            new LocationMessageCallback(this, imageView, textView, geoLocation));
                }
                isGeolocation = true;
            } else {
                geoOverlay.setVisibility(View.GONE);
                isGeolocation = false;
            }
        } else {
            geoOverlay.setVisibility(View.GONE);
            isGeolocation = false;
        }

        // Only a photo and a valid location shown together switch to the second dimension; a photo
        // alone, e.g., keeps the default height.
        if (isPhoto & isGeolocation) {
            heightDimen = chatContext.getResources().getDimensionPixelSize(2131165409);
        }
        // Both views always get the same height, whichever of them is visible.
        enrichedCallBinding.avatarLeft.getLayoutParams().height = heightDimen;
        enrichedCallBinding.rightBubble.getLayoutParams().height = heightDimen;

        resetView(enrichedCallBinding.leftBubble);

        ChatMessageBalloonView balloonView = enrichedCallBinding.balloon;
        // bindView here is this class's override, which picks the mask overlay for photo or
        // location entries.
        applyMaskIdAlt(balloonView);
        bindView(balloonView, position);

        bindPlainText(enrichedCallBinding.timeText, formatEnrichedCallingTimestamp(chatMessage));

        boolean showGroupStatus = isDisplayableGroupTarget(chatMessage.getPeer(), 0);
        bindStatusIcon(enrichedCallBinding.statusIcon, chatMessage.getPeer(), showGroupStatus);

        TextView footerText = enrichedCallBinding.footerText;
        // The footer appears only for messages marked important.
        if (chatMessage.isImportant()) {
            footerText.setVisibility(View.VISIBLE);
        } else {
            footerText.setVisibility(View.GONE);
        }

        TextView senderText = enrichedCallBinding.senderText;
        String subject = chatMessage.getSubject();
        // A null or empty subject hides the sender line.
        if (!TextUtils.isEmpty(subject)) {
            senderText.setText(formatSubject(subject));
            senderText.setVisibility(View.VISIBLE);
        } else {
            senderText.setVisibility(View.GONE);
        }
        bindGestureDetector(enrichedCallBinding.balloon);

        LinearLayout rightMessageLayout = enrichedCallBinding.rightContainer;
        footerText = enrichedCallBinding.footerText;
        senderText = enrichedCallBinding.senderText;
        // The right container hides when both its footer and subject children are gone, so no
        // empty container stays visible.
        if (footerText.getVisibility() == View.GONE && senderText.getVisibility() == View.GONE) {
            rightMessageLayout.setVisibility(View.GONE);
        } else {
            rightMessageLayout.setVisibility(View.VISIBLE);
        }

        LinearLayout leftMessageLayout = enrichedCallBinding.leftContainer;
        RelativeLayout mapView = enrichedCallBinding.rightBubble;
        ImageView photoView = enrichedCallBinding.avatarLeft;
        // The same rule applies to the left container, whose children are the map overlay and the
        // photo view.
        if (mapView.getVisibility() == View.GONE && photoView.getVisibility() == View.GONE) {
            leftMessageLayout.setVisibility(View.GONE);
        } else {
            leftMessageLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The call composer's subject as the balloon shows it: the emoji typed as alternate codes are
     * drawn as emoji.
     */
    @NonNull
    public CharSequence formatSubject(@NonNull String subject) {
        return EmojiProcessor.replaceAlternateCodes(subject);
    }

    /**
     * Displays the specified location.
     *
     * @param thumbnail the ImageView to hold the snapshot image.
     * @param textView  the view showing the address
     * @param location  the location to show.
     * @param address   the address to display, may be empty
     */
    public final void showLocation(@NonNull final ImageView thumbnail,
                                   @NonNull final TextView textView,
                                   @NonNull final GeoURI location,
                                   @Nullable final String address) {

        // A null or empty address hides the text view instead of showing blank text.
        if (TextUtils.isEmpty(address)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(address);
        }
        final double latitude = location.getLatitude();
        final double longitude = location.getLongitude();

        // The click listener captures the address and coordinates taken here.
        thumbnail.setOnClickListener(
                new ClickActionListener(this, address, latitude, longitude));
        // Thumbnail clicks are disabled while chatContext reports that it is at the top.
        thumbnail.setClickable(!chatContext.isAtTop());

        // Loading the map image waits until the thumbnail has been laid out, so its size is known.
        new AnimationHelper()
                .waitForLayout(thumbnail, true, new MapImageSizeCallback(thumbnail, location, 1));
    }

    @Override
    @Nullable
    public View getTouchTargetView(@NonNull MotionEvent event) {
        // Touches are tested against the balloon, or against nothing before the row is bound.
        ChatMessageBalloonBinding9 binding = (ChatMessageBalloonBinding9) this.binding;
        return binding == null ? null : binding.balloon;
    }

    @Override
    public void bindView(@NonNull ChatMessageBalloonView balloonView, int position) {
        EnrichedCallingCallComposerFT chatMessage = (EnrichedCallingCallComposerFT)
                ((HistoryEntryData) historyEntry).getData();

        // Photo or location entries get the mask overlay; text-only entries fall back to the base
        // balloon.
        if (EnrichedCallUtils.hasPhotoFile(chatMessage) || EnrichedCallUtils.hasLocation(chatMessage)) {
            applyMaskOverlay(balloonView, position);
        } else {
            super.bindView(balloonView, position);
        }
    }
}
