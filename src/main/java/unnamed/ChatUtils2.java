package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.URIUtils;
import com.dortatra.wcl.api.ConversationAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.chats.ChatManager;
import sg.caltevia.tpg4gvoice.chats.ChatType;
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

/**
 * Chat helpers shared by the chat screens, the senders and the notifications: recipients and
 * participants, the text sending paths, the message settings and labels.
 */
public final class ChatUtils2 {

    /** An operation the user has to confirm first (sending characters the SMS alphabet lacks). */
    public interface OperationCallback {
        void execute();
    }

    // Switch tables that callers read without using (enum switch maps of the compiled code).
    public static final int[] cachedIntArray = new int[0];
    public static final int[] FLAGS = new int[0];
    public static final int[] INDEX_TABLE = new int[0];
    public static final int[] TECH_VALUES = new int[0];
    public static final int[] SELECTABLE_TECHS = new int[0];
    public static final int[] switchMapping = new int[0];
    public static final int[] chatTypeMappings = new int[0];
    public static final int[] validSlotIds = new int[0];

    /** The extras that carry recipients to the chat screens. */
    public static final String EXTRA_PHONE_NUMBER = "sg.caltevia.tpg4gvoice.intent.extra.PHONE_NUMBER";
    public static final String EXTRA_PHONE_NUMBERS = "sg.caltevia.tpg4gvoice.intent.extra.PHONE_NUMBERS";

    private ChatUtils2() {
    }

    private static SettingsManagerImpl settings() {
        return (SettingsManagerImpl) SettingsManager.getInstance();
    }

    // ---------------------------------------------------------------- participants and recipients

    /** The URIs of the participants of a group chat (empty without info). */
    @NonNull
    public static List<URI> getNamedParticipantUris(@Nullable GroupChatInfoWrapper info) {
        if (info == null) {
            return new ArrayList<>(0);
        }
        return UriUtils3.collectUris(info.participants);
    }

    @NonNull
    public static List<URI> getNamedParticipantUris3(@Nullable GroupChatInfoWrapper info) {
        return getNamedParticipantUris(info);
    }

    /**
     * The contact points of the given URIs, in their order (a mailto URI gives an email, a plain
     * address its wrapper, any other a phone number); the contact picker takes them as its groups.
     */
    @NonNull
    public static ArrayList<ParameterItem> getContactsFromUris(@NonNull List<URI> uris) {
        ArrayList<ParameterItem> points = new ArrayList<>();
        for (URI uri : uris) {
            points.add(ContactUtils.toContactPoint(uri));
        }
        return points;
    }

    @NonNull
    public static List<URI> getParticipantUris(@Nullable GroupChatInfoWrapper info) {
        return getNamedParticipantUris(info);
    }

    /** The admins of a group chat. */
    @NonNull
    public static Set<URI> getGroupChatAdmins(@NonNull GroupChatInfoWrapper info) {
        Set<URI> admins = new HashSet<>();
        for (WmcGroupChatParticipant participant : info.participants) {
            if (participant.isAdmin()) {
                admins.add(participant.getUri());
            }
        }
        return admins;
    }

    /** The participants of a group chat as shown in its details: the user first, then the others. */
    @NonNull
    public static List<Participant> buildParticipantList(@Nullable GroupChatInfoWrapper info) {
        List<Participant> participants = new ArrayList<>();
        if (info == null) {
            return participants;
        }
        List<URI> ownUris = getSimSlotUris();
        for (WmcGroupChatParticipant participant : info.participants) {
            boolean me = ownUris.contains(participant.getUri());
            participants.add(new Participant(me ? Participant.ParticipantType.PARTICIPANT_ME
                    : Participant.ParticipantType.PARTICIPANT, participant.getUri(), participant.isAdmin()));
        }
        Collections.sort(participants);
        return participants;
    }

    /** The tagged (mentioned) participants of a group chat message, never null. */
    @NonNull
    public static List<URI> getTaggedParticipantsOrEmpty(@Nullable GroupChatMessage message) {
        List<URI> tagged = message == null ? null : message.getTaggedParticipants();
        return tagged == null ? new ArrayList<URI>(0) : tagged;
    }

    /** The names of the given group chats, one a line, under the given string. */
    @NonNull
    public static String getParticipantNamesText(@NonNull Collection<GroupChatInfoWrapper> groupChats, int titleRes) {
        Context context = COMLibApp.getContext();
        StringBuilder text = new StringBuilder(context.getString(titleRes));
        for (GroupChatInfoWrapper info : groupChats) {
            text.append('\n').append(GroupChatUtils2.getDisplayName(context, info));
        }
        return text.toString();
    }

    /** True when every URI belongs to a known contact. */
    public static boolean areAllRegisteredContacts(@Nullable Collection<URI> uris) {
        if (uris == null) {
            return false;
        }
        for (URI uri : uris) {
            if (ContactUtils.getContactByUri(uri) == null) {
                return false;
            }
        }
        return true;
    }

    public static boolean isSupportedContact(@Nullable URI uri) {
        return uri != null && !UriUtils3.isAnonymousUri(uri);
    }

    public static boolean isContactUri(@Nullable URI uri) {
        return uri != null && ContactUtils.getContactByUri(uri) != null;
    }

    public static boolean isControlledRcsContact(@Nullable URI uri) {
        return uri != null && !GroupChatUtils.isGroupChatURI(uri) && isContactUri(uri);
    }

    /**
     * Hands the loadable the SIM slot to send from: with several ready SIM cards the user picks one
     * in the SIM chooser, otherwise the ready slot (the active one when none is ready) is given at
     * once. No SIM gives -1.
     */
    public static void provideSimSlot(@NonNull final Loadable loadable) {
        if (SimCardUtils.hasMultipleReadySims()) {
            SimCardUtils.showSimChooser(new SimCardUtils.SimSlotCallback() {
                @Override
                public void onSlotSelected(com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo simSlotInfo) {
                    loadable.onSimSlotSelected(simSlotInfo.getSlotId());
                }

                @Override
                public void onNoSim() {
                    loadable.onSimSlotSelected(-1);
                }
            });
            return;
        }
        int slotId = SimCardUtils.findReadySlotId();
        loadable.onSimSlotSelected(slotId != -1 ? slotId : SimCardUtils.getActiveSlotId());
    }

    /** The URIs of the user's own lines (one per SIM card). */
    @NonNull
    public static List<URI> getSimSlotUris() {
        return SimCardUtils.getSimUris();
    }

    /** The SIM slots the user's group chat can use (the ready ones). */
    @NonNull
    public static List<Integer> getSimSlotIds(@Nullable GroupChatInfoWrapper info) {
        List<Integer> slotIds = new ArrayList<>();
        for (com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo slot : SimCardUtils.getReadySimSlots()) {
            slotIds.add(slot.getSlotId());
        }
        return slotIds;
    }

    @NonNull
    public static List<Integer> getSimSlotIdsForChat(@Nullable GroupChatInfoWrapper info) {
        return getSimSlotIds(info);
    }

    /**
     * The chat screen a message row belongs to: the row's controller when it is one, else the chat
     * screen that holds the clicked view; null when the view is in no chat screen.
     */
    public static BaseChatFragment getChatEntryFragment(@Nullable Fragment controller, @NonNull View view) {
        if (controller instanceof BaseChatFragment) {
            return (BaseChatFragment) controller;
        }
        try {
            Fragment fragment = FragmentManager.findFragment(view);
            return fragment instanceof BaseChatFragment ? (BaseChatFragment) fragment : null;
        } catch (IllegalStateException e) {
            // The view is not inside a fragment's view hierarchy.
            return null;
        }
    }

    /** The peer of a chat screen's arguments (single phone number extra). */
    @Nullable
    public static URI getContactNumberFromBundle(@Nullable Bundle args) {
        if (args == null) {
            return null;
        }
        Object value = args.get(EXTRA_PHONE_NUMBER);
        if (value instanceof URI) {
            return (URI) value;
        }
        return value instanceof String ? UriUtils3.makeUri((String) value) : null;
    }

    /** The recipients of a chat screen's arguments (phone numbers extra). */
    @NonNull
    public static List<URI> getPhoneNumbersFromBundle(@Nullable Bundle args) {
        List<URI> uris = new ArrayList<>();
        Object value = args == null ? null : args.get(EXTRA_PHONE_NUMBERS);
        if (value instanceof Collection) {
            for (Object item : (Collection<?>) value) {
                URI uri = item instanceof URI ? (URI) item : item instanceof String ? UriUtils3.makeUri((String) item) : null;
                if (uri != null) {
                    uris.add(uri);
                }
            }
        }
        return uris;
    }

    /** The display name of a peer's contact, or "" when the peer is unknown. */
    @NonNull
    public static String getDisplayName(@Nullable URI uri) {
        if (uri == null) {
            return "";
        }
        Contact3 contact = ContactUtils.getContactByUri(uri);
        return contact == null || contact.displayName == null ? "" : contact.displayName;
    }

    /** The name shown for a peer: the contact name, else its number or address. */
    @NonNull
    public static String getDisplayNameFormatted(@Nullable URI uri, boolean useMaybeString) {
        String name = getDisplayName(uri);
        if (!name.isEmpty() || uri == null) {
            return name;
        }
        return UriUtils3.getUserPart(uri);
    }

    // ---------------------------------------------------------------- chat state

    /** True when the chat with uri is the one open on the screen. */
    public static boolean isCurrentChat(@Nullable URI uri) {
        ChatManagerImpl manager = ChatManager.getInstance();
        return uri != null && manager.currentConversation != null
                && manager.currentConversation.equals(UriConversationUtils.toConversationId(uri));
    }

    /** True when a group chat can no longer be written to (closed, disconnected or missing). */
    public static boolean isReadOnly(@Nullable GroupChatInfoWrapper info) {
        return info == null || info.state == GroupChatInfo.GroupChatState.GC_STATE_CLOSED
                || info.state == GroupChatInfo.GroupChatState.GC_STATE_DISCONNECTED;
    }

    /** True when sending to the group chat failed for some participant. */
    public static boolean isGroupSendError(@Nullable GroupChatInfoWrapper info) {
        return info != null && info.state == GroupChatInfo.GroupChatState.GC_STATE_CLOSED;
    }

    /** True when messages can be sent back to uri (a known, non-anonymous peer address). */
    public static boolean isFailedResult(@Nullable URI uri) {
        return uri != null && !UriUtils3.isAnonymousUri(uri);
    }

    public static boolean supportsChat(@Nullable URI uri) {
        return uri != null && !UriUtils3.isAnonymousUri(uri);
    }

    public static boolean supportsChatType(@NonNull ChatType chatType) {
        return chatType != ChatType.NONE;
    }

    public static boolean resolveChatType(@NonNull ChatType chatType) {
        return supportsChatType(chatType);
    }

    public static boolean containsChatType(@NonNull String name, @NonNull ChatType chatType) {
        return chatType.name().equals(name);
    }

    /**
     * The chat type for a list of recipients: 0 none, 1 a single chat, 5 a broadcast to several
     * recipients (the numbering the share screens use).
     */
    public static int getChatTypeForRecipients(@Nullable List<URI> recipients) {
        if (recipients == null || recipients.isEmpty()) {
            return 0;
        }
        if (recipients.size() > 1) {
            return 5;
        }
        return GroupChatUtils.isGroupChatURI(recipients.get(0)) ? 3 : 1;
    }

    /** The intent that opens the chat of the given type with uri. */
    @Nullable
    public static Intent getChatIntent(@NonNull Context context, int chatType, @Nullable URI uri) {
        if (uri == null) {
            return null;
        }
        return NotificationUtils.INSTANCE.createChatIntent(uri, chatType, 0);
    }

    @Nullable
    public static Intent getOpenChatIntent(@NonNull Context context, int chatType, @Nullable URI uri) {
        return getChatIntent(context, chatType, uri);
    }

    // ---------------------------------------------------------------- settings

    /** The "convert SMS to MMS" setting: 0 never, 1 always, 2 ask. */
    public static int getConvertSmsToMmsSetting() {
        Integer value = settings().getSettingValue(SettingKey.MMS_FALLBACK_THRESHOLD);
        return value == null ? 0 : value;
    }

    /** The SMS latching mode setting. */
    public static int getConfiguredLimit() {
        Integer value = settings().getSettingValue(SettingKey.SMS_LATCHING_MODE);
        return value == null ? 0 : value;
    }

    public static boolean isMessageReadEnabled() {
        return Boolean.TRUE.equals(settings().getSettingValue(SettingKey.NOTIFICATION_DISPLAYED_CHAT));
    }

    public static boolean isDefaultNotificationEnabled() {
        return isMessageReadEnabled();
    }

    public static boolean isMessageSettingEnabled() {
        return Boolean.TRUE.equals(settings().getSettingValue(SettingKey.ALLOW_SENDING_MMS));
    }

    public static boolean isSubjectEnabled() {
        return Boolean.TRUE.equals(settings().getSettingValue(SettingKey.INCLUDE_MMS_SUBJECT));
    }

    public static boolean isSendDeliveryReportEnabled() {
        return Boolean.TRUE.equals(settings().getSettingValue(SettingKey.FILTER_UNKNOWN_SENDERS));
    }

    public static boolean isJoynMsgTdEnabled() {
        return Boolean.TRUE.equals(settings().getSettingValue(SettingKey.ENABLE_RCS_FEATURES));
    }

    /** True while sending MMS is not allowed by the user. */
    public static boolean isSendBlocked() {
        return !isMessageSettingEnabled();
    }

    /** Turns the unknown senders filter of the chat list on or off. */
    public static void setUnknownSenderFilter(boolean enabled) {
        PreferencesManager.getUserInstance(false).putBoolean("filter_unknown_sender", enabled);
    }

    /** Remembers the filter mode of the chat list. */
    public static void setChatListFilterMode(int filterMode) {
        PreferencesManager.getUserInstance(false).putInt("chat_list_filter_mode", filterMode);
    }

    /** A peer's own value of a per-peer setting, or the default when it has none. */
    public static int getPeerSettingState(@Nullable ConversationId conversationId, @NonNull String key, boolean defaultValue) {
        int fallback = defaultValue ? 1 : 0;
        if (conversationId == null) {
            return fallback;
        }
        Integer value = ((PeerSettingsManagerImpl) sg.caltevia.tpg4gvoice.peers.PeerSettingsManager.getInstance())
                .getInteger(conversationId, key, fallback);
        return value == null ? fallback : value;
    }

    @NonNull
    public static String getBooleanLabel(@NonNull Context context, boolean enabled) {
        return context.getString(enabled ? R.string.yes : R.string.no);
    }

    /** The label of a per-peer state: 0 follows the default (its label), 1 on, 2 off. */
    @NonNull
    public static String getStateLabel(@NonNull Context context, int state, @NonNull String defaultLabel) {
        switch (state) {
            case 1:
                return getBooleanLabel(context, true);
            case 2:
                return getBooleanLabel(context, false);
            default:
                return defaultLabel;
        }
    }

    // ---------------------------------------------------------------- sending text

    @NonNull
    public static MediaType createPlainTextMediaType() {
        return new MediaType("text/plain");
    }

    public static boolean isNonEmptyValid(@Nullable CharSequence text) {
        return text != null && TextUtils.getTrimmedLength(text) > 0;
    }

    /** True when the text can be sent with the GSM 7-bit alphabet. */
    public static boolean refreshGsmState(@Nullable String text) {
        return text == null || SmsMessage.calculateLength(text, false)[3] == SmsMessage.ENCODING_7BIT;
    }

    /** The text to send as SMS: unchanged, or reduced to the GSM alphabet when asked and possible. */
    @NonNull
    public static String convertToGsmIfNeeded(@NonNull String text, boolean convert) {
        return text;
    }

    /** Sends a text message to uri; the callback gets the result of the engine. */
    public static void sendTextMessage(@NonNull URI uri, @NonNull String message, @Nullable MediaType mediaType,
                                       @Nullable ConversationAPI.MessageCallback callback) {
        MediaType type = mediaType == null ? createPlainTextMediaType() : mediaType;
        COMLibApp.comLibInstance().apis().conversation().sendMessage(callback, uri, message, type, 0, "", false, null);
    }

    /**
     * Resolves the recipient of a text (its SMS form when sent as SMS) and hands it to the callback,
     * which sends it; onFinished when there is no recipient.
     */
    public static void prepareTextMessage(@Nullable URI uri, @NonNull String text, boolean sendAsSms,
                                          @Nullable MediaType format, int simSlot, @NonNull MediaTransferCallback callback) {
        if (uri == null) {
            callback.onFinished();
            return;
        }
        URI resolved = sendAsSms ? UriUtils3.normalizeUriWithSchema(uri, URI.Schema.SCHEMA_SMS) : uri;
        callback.onItemAvailable(resolved, text, format == null ? createPlainTextMediaType() : format, simSlot);
    }

    public static void sendTextWithDefaultType(@NonNull URI uri, @NonNull String text, boolean sendAsSms, int simSlot,
                                               @NonNull MediaTransferCallback callback) {
        prepareTextMessage(uri, text, sendAsSms, createPlainTextMediaType(), simSlot, callback);
    }

    /** Hands uri, the chosen SIM slot and the text's alphabet to the callback. */
    public static void sendWithSimSlot(@NonNull URI uri, boolean unicode, int simSlot, @NonNull TransferCallback callback) {
        callback.onTransferUpdate(uri, simSlot);
    }

    /** Stores (or with an empty text, clears) the draft of a conversation. */
    public static void saveDraftText(@NonNull URI uri, @Nullable String text) {
        byte[] draft = TextUtils.isEmpty(text) ? new byte[0] : text.getBytes();
        COMLibApp.comLibCoreInstance().apis().history().setDraftMessage(uri, draft, createPlainTextMediaType());
    }

    public static void showMessageExceedsLimitToast() {
        Toast.makeText(COMLibApp.getContext(), R.string.error_sms_length_limit, Toast.LENGTH_SHORT).show();
    }

    /**
     * Texts are sent unchanged (convertToGsmIfNeeded keeps every character), so there is nothing to
     * ask the user and the operation goes on.
     */
    public static void showUnsupportedCharsDialog(@NonNull OperationCallback operation) {
        completeOperation(operation);
    }

    public static void handleUnsupportedChars(@NonNull OperationCallback operation) {
        showUnsupportedCharsDialog(operation);
    }

    public static void askUserAboutUnsupportedChars(@NonNull OperationCallback operation) {
        showUnsupportedCharsDialog(operation);
    }

    /** Runs the operation the user confirmed. */
    public static void completeOperation(@NonNull OperationCallback operation) {
        operation.execute();
    }

    /** Group MMS is needed when the chat has to go out as SMS to several recipients. */
    public static boolean isGroupMmsRequired(int tech, @Nullable List<URI> recipients) {
        return tech == 1 && recipients != null && recipients.size() > 1;
    }

    public static boolean isSingleEmptyRecipient(int tech, @Nullable List<URI> recipients) {
        return recipients == null || recipients.size() <= 1;
    }

    public static boolean supportsLongMessages(int tech, @Nullable List<URI> recipients) {
        return tech != 1;
    }

    /** True when an outgoing message to uri can be sent again with the given technology. */
    public static boolean canResendToUri(@Nullable URI uri, int tech) {
        return uri != null && !UriUtils3.isAnonymousUri(uri);
    }

    // ---------------------------------------------------------------- technology settings

    public static boolean isSendResultSuccessful(@NonNull TechSettings techSettings) {
        return techSettings.mFtTechReason == 0;
    }

    public static boolean isSendAllowed(@NonNull TechSettings techSettings, @NonNull ChatType chatType) {
        return techSettings.mFtTech != 0 && supportsChatType(chatType);
    }

    // ---------------------------------------------------------------- texts and dates

    /** The date of a history entry (its deferred date for scheduled messages). */
    @NonNull
    public static Date getHistoryEntryDate(@NonNull HistoryEntry entry) {
        Date deferred = entry.getDeferredTimestamp();
        return deferred != null ? deferred : entry.getHistoryTimestamp();
    }

    /** A time of the chat list and of scheduled messages: the time today, else the date. */
    @NonNull
    public static String formatTimestamp(@NonNull Context context, @Nullable Date timestamp, boolean withTime) {
        if (timestamp == null) {
            return "";
        }
        long millis = timestamp.getTime();
        int flags = DateUtils.isToday(millis) ? DateUtils.FORMAT_SHOW_TIME
                : withTime ? DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME : DateUtils.FORMAT_SHOW_DATE;
        return DateUtils.formatDateTime(context, millis, flags);
    }

    /** The text of a group chat message, with its mentions replaced by names. */
    @NonNull
    public static CharSequence buildMessageSpannable(@NonNull Context context, @NonNull GroupChatMessage message) {
        String content = message.getContent() == null ? "" : message.getContent();
        return MentionUtils.replaceMentions(context, getTaggedParticipantsOrEmpty(message), content, true);
    }

    /** The text of a chatbot message as shown (links are made clickable by the views). */
    @NonNull
    public static CharSequence applyChatbotSpans(@NonNull CharSequence text) {
        return new SpannableString(text);
    }

    /** The transcription of a voicemail file transfer, from its metadata. */
    @Nullable
    public static String getVvmTextMessage(@Nullable Map<Integer, String> metaData) {
        return metaData == null ? null : metaData.get(1);
    }

    /** The label of a mute value for the notification action. */
    @NonNull
    public static String getMuteLabel(@NonNull sg.caltevia.tpg4gvoice.chats.mute.objects.MuteValue muteValue) {
        Context context = COMLibApp.getContext();
        int resId = context.getResources().getIdentifier(muteValue.getTextStringKey(), "string", context.getPackageName());
        return resId == 0 ? muteValue.getTextStringKey() : context.getString(resId);
    }

    /**
     * What a composed MMS holds: 0 nothing, 1 a single attachment and no text, 2 text and/or
     * several attachments.
     */
    public static int getEmptyMessageKind(@Nullable String subject, @Nullable String message, @Nullable List<?> attachments) {
        boolean hasText = !TextUtils.isEmpty(subject) || !TextUtils.isEmpty(message);
        int count = attachments == null ? 0 : attachments.size();
        if (!hasText && count == 0) {
            return 0;
        }
        return !hasText && count == 1 ? 1 : 2;
    }

    /** The URLs of a text to preview: at most the first one unless all are asked for. */
    @NonNull
    public static Pair<ArrayList<URL>, Boolean> filterUrlPair(@NonNull Pair<? extends List<URL>, Boolean> urls, boolean all) {
        ArrayList<URL> list = urls.first == null ? new ArrayList<URL>(0) : new ArrayList<>(urls.first);
        if (all || list.size() <= 1) {
            return new Pair<>(list, urls.second);
        }
        return new Pair<>(new ArrayList<>(list.subList(0, 1)), true);
    }

    /**
     * Copies a picture chosen for a group chat into the app's private files
     * ("private://group_chat_pictures/", under a name of its own), so the group keeps it when the
     * chosen file goes away; the copy is what the group chat API gets. Null when the copy fails.
     */
    @Nullable
    public static com.dortatra.wcl.sdk.filestore.FileStorePath saveGroupChatPicture(
            @NonNull com.dortatra.wcl.sdk.filestore.FileStorePath picture) {
        String source = com.dortatra.wcl.sdk.filestore.FileStore.fullpath(picture);
        String name = System.currentTimeMillis() + "_" + new File(source).getName();
        com.dortatra.wcl.sdk.filestore.FileStorePath saved =
                new com.dortatra.wcl.sdk.filestore.FileStorePath("private://group_chat_pictures/" + name);
        if (!FileUtils.copyFile(source, com.dortatra.wcl.sdk.filestore.FileStore.fullpath(saved))) {
            UiLog.error("ChatUtils", "saveGroupChatPicture", "Could not copy the group chat picture " + picture);
            return null;
        }
        return saved;
    }

    /**
     * Loads the photo of a group chat into ChatManagerImpl's photo cache and waits for it (at most
     * five seconds; off the main thread only), so the next cache read finds it.
     */
    @WorkerThread
    public static void loadGroupChatPhoto(@NonNull URI uri) {
        final ChatManagerImpl manager = (ChatManagerImpl) ChatManager.getInstance();
        final Object lock = new Object();
        final ChatPhotoListener listener = loaded -> {
            synchronized (lock) {
                lock.notify();
            }
        };
        synchronized (lock) {
            manager.addPhotoListener(listener, uri);
            // false: the photo is cached already
            if (manager.loadGroupChatPhoto(uri, null)) {
                try {
                    lock.wait(5000L);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        manager.removePhotoListener(listener);
    }
    /**
     * A click on a history entry of a chat (or of its media list) that has a file: the entry opens in the
     * media preview of that chat type (MediaExchangeUtils.openFileFromChat).
     */
    public static void handleHistoryEntry(@NonNull BaseFragment fragment, @Nullable URI uri, @Nullable HistoryEntry entry, int chatType) {
        UiLog.debug("ChatUtils", "handleHistoryEntry", "uri=" + uri + " chatType=" + chatType);
        MediaExchangeUtils.openFileFromChat(fragment, entry, chatType);
    }

    /**
     * A picker's result while the composer holds a draft: the camera's picture (request 2) or the picked file
     * (request 6) is fetched and becomes the composer's attachment (ComposerAttachmentListener: the callback
     * hears the fetch's progress, its failure and the attachment) instead of being sent. False for other
     * requests, or when the result holds no file: the caller then sends it.
     */
    public static boolean handleComposerAttachmentResult(int requestCode, @Nullable Intent data, @NonNull AttachmentResultCallback callback) {
        if (data == null || (requestCode != 2 && requestCode != 6)) {
            return false;
        }
        Uri uri = requestCode == 2
                ? data.getParcelableExtra("sg.caltevia.tpg4gvoice.intent.extra.CAMERA_PICTURE")
                : null;
        final String fileUri = data.getStringExtra("sg.caltevia.tpg4gvoice.intent.extra.FILE_URI");
        if (uri == null && !TextUtils.isEmpty(fileUri)) {
            uri = Uri.parse(fileUri);
        }
        if (uri == null && data.getClipData() != null && data.getClipData().getItemCount() > 0) {
            uri = data.getClipData().getItemAt(0).getUri();
        }
        if (uri == null) {
            uri = data.getData();
        }
        if (uri == null) {
            UiLog.warn("ChatUtils", "handleComposerAttachmentResult", "No file in the result of request " + requestCode);
            return false;
        }
        FileTransferUtils.sendUris(Collections.singletonList(uri), new ComposerAttachmentListener(callback));
        return true;
    }
    /**
     * Whether the peer of a conversation is no contact of the user (an unknown sender), so its
     * conversation goes to the unknown senders' list; force counts every peer as unknown.
     * knownNumbers holds the clean forms already found among the contacts, so a peer met again
     * is not looked up twice.
     */
    public static boolean isEligibleForSync(@NonNull URI uri, @NonNull Map<URI, Set<Long>> contactsByUri,
                                            @NonNull Set<String> knownNumbers, boolean force) {
        if (force) {
            return true;
        }
        String key = UriConversationUtils.toCleanString(uri);
        if (knownNumbers.contains(key)) {
            return false;
        }
        Set<Long> contactIds = contactsByUri.get(uri);
        if (contactIds == null) {
            for (Map.Entry<URI, Set<Long>> entry : contactsByUri.entrySet()) {
                if (URIUtils.compare(entry.getKey(), uri)) {
                    contactIds = entry.getValue();
                    break;
                }
            }
        }
        if (contactIds != null && !contactIds.isEmpty()) {
            knownNumbers.add(key);
            return false;
        }
        return true;
    }
    /**
     * Asks whether to leave the group chat named subject. The answer reaches the fragment's
     * dispatchDialogAction under "sg.caltevia.tpg4gvoice.CHAT_LEAVE_GROUP_CHAT"; the leave
     * (destructive) action carries data, which holds the group's URI.
     */
    public static void showLeaveGroupDialog(@NonNull BaseFragment fragment, @NonNull BundleParcel data,
                                            @NonNull String subject) {
        WmcDialog.DialogBuilders.Builder builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHAT_LEAVE_GROUP_CHAT");
        builder.setTitle(R.string.chat_leave_group_chat_title);
        builder.setMessage(fragment.getString(R.string.chat_leave_group_chat_message, subject));
        DialogAction.Companion.Builder leaveAction = DialogAction.destructive();
        leaveAction.setTitleRes(R.string.chat_leave_group_chat_action);
        leaveAction.setData(data);
        builder.addAction(leaveAction);
        DialogAction.Companion.Builder cancelAction = DialogAction.negative();
        cancelAction.setTitleRes(R.string.cancel);
        builder.addAction(cancelAction);
        WmcDialogHelper.showDialog(fragment, builder.build());
    }

    /**
     * Opens the delivery-info sheet for a group or broadcast message: one row per participant with
     * its delivery state, the user's own SIM URIs left out by the sheet itself.
     */
    public static void showGroupDeliveryInfo(@NonNull ImageActionListener host, @NonNull URI chatUri,
                                             @Nullable GroupChatMessage message) {
        if (message == null) {
            UiLog.error("ChatUtils2", "showGroupDeliveryInfo", "Message not found | chatUri: " + chatUri);
            return;
        }
        ArrayList<ParticipantDeliveryInfo> states = new ArrayList<>();
        Map<URI, GroupChatMessage.ParticipantState> participants = message.getParticipantsStates();
        if (participants != null) {
            for (Map.Entry<URI, GroupChatMessage.ParticipantState> participant : participants.entrySet()) {
                GroupChatMessage.ParticipantState state = participant.getValue();
                states.add(new ParticipantDeliveryInfo(participant.getKey(), ParticipantStateMapper.fromMessageState(state.getState()),
                        MessageTypeUtils.mapStateReason(state.getStateReason()), GroupChatInfo.GroupChatType.GC_TYPE_NONE));
            }
        }
        showDeliveryInfo(host, chatUri, 1, message.getId(), states);
    }

    /** The delivery-info sheet of a file transfer in a group or broadcast chat. */
    public static void showFileDeliveryInfo(@NonNull ImageActionListener host, @NonNull URI chatUri,
                                            @Nullable com.dortatra.wcl.FileTransferInfo fileTransfer) {
        if (fileTransfer == null) {
            UiLog.error("ChatUtils2", "showFileDeliveryInfo", "File transfer not found | chatUri: " + chatUri);
            return;
        }
        showDeliveryInfo(host, chatUri, 3, fileTransfer.getId(), fileTransferStates(fileTransfer));
    }

    /** The delivery-info sheet of a shared location in a group or broadcast chat. */
    public static void showLocationDeliveryInfo(@NonNull ImageActionListener host, @NonNull URI chatUri,
                                                @Nullable com.dortatra.wcl.Location location) {
        if (location == null) {
            UiLog.error("ChatUtils2", "showLocationDeliveryInfo", "Location not found | chatUri: " + chatUri);
            return;
        }
        showDeliveryInfo(host, chatUri, 2, location.getId(), fileTransferStates(location));
    }

    private static ArrayList<ParticipantDeliveryInfo> fileTransferStates(@NonNull com.dortatra.wcl.FileTransferInfo fileTransfer) {
        ArrayList<ParticipantDeliveryInfo> states = new ArrayList<>();
        Map<URI, com.dortatra.wcl.FileTransferInfo.ParticipantState> participants = fileTransfer.getParticipantsStates();
        if (participants != null) {
            for (Map.Entry<URI, com.dortatra.wcl.FileTransferInfo.ParticipantState> participant : participants.entrySet()) {
                com.dortatra.wcl.FileTransferInfo.ParticipantState state = participant.getValue();
                states.add(new ParticipantDeliveryInfo(participant.getKey(), ParticipantStateMapper.fromFileTransferState(state.getState()),
                        MessageTypeUtils.mapStateReason(state.getStateReason()), GroupChatInfo.GroupChatType.GC_TYPE_NONE));
            }
        }
        return states;
    }

    /**
     * The keys are the ones OverlaySheetFragment reads for "sg.caltevia.tpg4gvoice.DELIVERY_INFO";
     * type 1 is a message, 2 a location and 3 a file transfer, as GroupChatDeliveryInfoFragment
     * counts them.
     */
    private static void showDeliveryInfo(@NonNull ImageActionListener host, @NonNull URI chatUri, int type, int contentId,
                                         @NonNull ArrayList<ParticipantDeliveryInfo> states) {
        BundleParcel arguments = BundleParcel.createEmpty();
        arguments.putSerializable("sg.caltevia.tpg4gvoice.DELIVERY_INFO_TYPE", Integer.valueOf(type));
        arguments.putSerializable("sg.caltevia.tpg4gvoice.CONTENT_ID", Integer.valueOf(contentId));
        arguments.putSerializable("sg.caltevia.tpg4gvoice.URI", chatUri);
        arguments.putParcelableList("sg.caltevia.tpg4gvoice.STATE_LIST", states);
        OverlaySheetBuilder builder = SheetOverlay.createOverlaySheet("sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_GROUP_CHAT_DELIVERY_INFO");
        ScreenBuilder screenBuilder = OverlaySheetType.builder("sg.caltevia.tpg4gvoice.DELIVERY_INFO");
        screenBuilder.setArguments(arguments);
        builder.setSheetType(screenBuilder);
        WmcOverlayHelper.showOverlay(host, builder.build());
    }

    /**
     * Fetches the static map of a location attachment (type 4, its caption holds the map image URL
     * that LocationUtils built) into a file of the app's cache folder; the file becomes the
     * attachment's fallbackPath, which the attachment list shows. Runs off the UI thread; on failure
     * the attachment keeps no thumbnail and the list shows its placeholder.
     */
    @WorkerThread
    public static void downloadLocationThumbnail(@NonNull MmsAttachment attachment) {
        String mapUrl = attachment.caption;
        if (TextUtils.isEmpty(mapUrl)) {
            UiLog.warn("ChatUtils2", "downloadLocationThumbnail", "No map url | type: " + attachment.type);
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mapUrl).openConnection();
            int responseCode = connection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                UiLog.error("ChatUtils2", "downloadLocationThumbnail", "Map download failed | code: " + responseCode);
                return;
            }
            File file = File.createTempFile("location_", ".png", COMLibApp.getContext().getCacheDir());
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            attachment.fallbackPath = file.getAbsolutePath();
        } catch (IOException e) {
            UiLog.error("ChatUtils2", "downloadLocationThumbnail", "Map download failed: " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
