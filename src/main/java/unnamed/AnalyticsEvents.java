package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.report.ReportGenericData;

import java.util.List;

import sg.caltevia.tpg4gvoice.chats.mute.objects.MuteValue;

/**
 * Builds the app's analytics events; the caller adds the payload and hands the event to
 * AnalyticsManager's sink.
 */
public final class AnalyticsEvents {

    private AnalyticsEvents() {
    }

    /** A new event of the given name, with an empty payload. */
    @NonNull
    public static ReportGenericData createEvent(@NonNull String eventName) {
        return new ReportGenericData(eventName);
    }

    /**
     * A sticker package part asked of the store: downloadType 1 metadata, 2 thumbnails, 3 resources,
     * 4 the full package (StickerManagerImpl.shouldDownloadPackage's codes).
     */
    @NonNull
    public static ReportGenericData reportPackageRequest(@NonNull String packageId, int downloadType) {
        return createEvent("sticker-package-request").addPayload("package-id", packageId)
                .addPayload("download-type", String.valueOf(downloadType));
    }

    /**
     * The payload value of a resize option: the option's name in lower case with '-' for '_'
     * (for example ALWAYS_ASK gives "always-ask").
     */
    @NonNull
    public static String resizeOptionValue(@NonNull sg.caltevia.tpg4gvoice.filetransfer.ImageSize option) {
        return option.name().toLowerCase(java.util.Locale.ROOT).replace('_', '-');
    }

    /** The given event, with no payload; the name says what happened. */
    @NonNull
    public static ReportGenericData trackEvent(@NonNull String eventName) {
        return createEvent(eventName);
    }

    /** A message was sent to several recipients at once; recipientCount counts them. */
    @NonNull
    public static ReportGenericData trackBroadcast(boolean isGroupChat, boolean isChatbot, int recipientCount,
            @NonNull String source) {
        return createEvent("ux-chat-message-sent").addPayload("source", source)
                .addPayload("group-chat", isGroupChat ? "yes" : "no")
                .addPayload("chatbot", isChatbot ? "yes" : "no")
                .addPayload("number-of-recipients", String.valueOf(recipientCount));
    }

    /**
     * A group chat was created (NewGroupChatFragment): whether it got a subject and a picture, and
     * how many participants besides the user it has.
     */
    @NonNull
    public static ReportGenericData createGroupChatReport(boolean withSubject, boolean withPicture, int otherParticipants,
            @NonNull String source) {
        return createEvent("ux-chat-group-created").addPayload("source", source)
                .addPayload("subject", withSubject ? "yes" : "no")
                .addPayload("picture", withPicture ? "yes" : "no")
                .addPayload("number-of-participants", String.valueOf(otherParticipants));
    }

    /** A chat of the given chat type was opened from source. */
    @NonNull
    public static ReportGenericData trackChatOpened(int chatType, @NonNull String source) {
        return createEvent("ux-chat-opened").addPayload("source", source)
                .addPayload("chat-type", String.valueOf(chatType));
    }

    /** The user acted from the screen named by source. */
    @NonNull
    public static ReportGenericData trackScreen(@NonNull String source) {
        return createEvent("ux-screen-action").addPayload("source", source);
    }

    /** The share area of source was used in the given drag state, with the sticker picked, if any. */
    @NonNull
    public static ReportGenericData trackEventWithState(@NonNull String source, int state, @Nullable Sticker sticker) {
        ReportGenericData event = createEvent("ux-share-area-used").addPayload("source", source)
                .addPayload("state", String.valueOf(state));
        if (sticker != null) {
            event.addPayload("package-id", sticker.packageId).addPayload("sticker-id", sticker.stickerId);
        }
        return event;
    }

    /**
     * A location share was started from the share area of source in the given drag state: the
     * location's type and whether it goes to a group chat.
     */
    @NonNull
    public static ReportGenericData createShareLocationStartEvent(@NonNull String source, int state, int locationType,
            @Nullable URI chat) {
        return trackEventWithState(source, state, null).addPayload("location-type", String.valueOf(locationType))
                .addPayload("group-chat", chat != null && GroupChatUtils.isGroupChatURI(chat) ? "yes" : "no");
    }

    /**
     * A message share was started from the share area of source in the given drag state; trigger
     * names the gesture that started it.
     */
    @NonNull
    public static ReportGenericData createShareMessageStartEvent(@NonNull String source, int state, @NonNull String trigger) {
        return trackEventWithState(source, state, null).addPayload("trigger", trigger);
    }

    /** The notification sound of a chat or contact was changed from source. */
    @NonNull
    public static ReportGenericData trackNotificationRingtoneChanged(@NonNull String source) {
        return createEvent("ux-notification-ringtone-changed").addPayload("source", source);
    }

    /** The call ringtone of a chat or contact was changed from source. */
    @NonNull
    public static ReportGenericData trackCallRingtoneChanged(@NonNull String source) {
        return createEvent("ux-call-ringtone-changed").addPayload("source", source);
    }

    /** A contact was blocked from source. */
    @NonNull
    public static ReportGenericData trackBlockContact(@NonNull String source) {
        return createEvent("ux-contact-blocked").addPayload("source", source);
    }

    /** A contact card was shared from source. */
    @NonNull
    public static ReportGenericData trackShareContact(boolean overridePeer, @NonNull String source) {
        return createEvent("ux-contact-shared").addPayload("source", source)
                .addPayload("override-peer", overridePeer ? "yes" : "no");
    }

    /** A message of the given type was started from source. */
    @NonNull
    public static ReportGenericData trackMessage(int messageType, @NonNull String source) {
        return createEvent("ux-message-started").addPayload("source", source)
                .addPayload("type", String.valueOf(messageType));
    }

    /** The dialog named by source was answered. */
    @NonNull
    public static ReportGenericData trackDialogAction(@NonNull String source) {
        return createEvent("ux-dialog-action").addPayload("source", source);
    }

    /** The chats of uris were muted from source with the chosen mute option. */
    @NonNull
    public static ReportGenericData trackMute(@Nullable String source, @Nullable MuteValue muteValue,
            @Nullable List<URI> uris) {
        return createEvent("ux-chat-muted").addPayload("source", source)
                .addPayload("mute-option", muteValue != null ? muteValue.getAnalyticsKey() : null)
                .addPayload("number-of-chats", String.valueOf(uris != null ? uris.size() : 0));
    }

    /** A QR code was asked for; updatePresence tells whether presence is refreshed with it. */
    @NonNull
    public static ReportGenericData trackQrRequest(boolean updatePresence) {
        return createEvent("ux-qr-code-requested").addPayload("update-presence", updatePresence ? "yes" : "no");
    }

    /** The default revocation type for sent messages was changed in the settings. */
    @NonNull
    public static ReportGenericData createRevokeTypeEvent(@NonNull Integer revocationType) {
        return createEvent("ux-revocation-type-changed").addPayload("type", String.valueOf(revocationType));
    }

    /** The default revocation type for sent files was changed in the settings. */
    @NonNull
    public static ReportGenericData createReportData(@NonNull Integer revokeFileType) {
        return createEvent("ux-revoke-file-type-changed").addPayload("type", String.valueOf(revokeFileType));
    }

    /**
     * A failed entry was sent again (ChatActionsController) to chat over channel 0 (SMS) or 1 (MMS);
     * messageId is the new message's id, empty when not known yet.
     */
    @NonNull
    public static ReportGenericData createResendReport(@Nullable URI chat, @NonNull String messageId, int channel) {
        ReportGenericData event = createEvent("ux-chat-message-resent")
                .addPayload("channel", channel == 1 ? "mms" : "sms")
                .addPayload("group-chat", chat != null && GroupChatUtils.isGroupChatURI(chat) ? "yes" : "no");
        if (!messageId.isEmpty()) {
            event.addPayload("message-id", messageId);
        }
        return event;
    }
}
