package sg.caltevia.tpg4gvoice.chats;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.URI;

import kotlin.Unit;
import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.notifications.ChatNotificationUtils;
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;
import unnamed.ChatEventCallback;
import unnamed.ChatEventListener2;
import unnamed.FlashMessageListener;
import unnamed.ChatInfoUpdateListener;
import unnamed.ChatManagerImpl;
import unnamed.ChatMessageHistory;
import unnamed.ChatMessageHistoryItem;
import unnamed.ChatMessageInfoHelper;
import unnamed.ChatMessageNotificationHandler;
import unnamed.ChatNotificationFilter;
import unnamed.ChatMessageProcessor;
import unnamed.GroupChatProcessor;
import unnamed.ChatMessageValidator;
import unnamed.ChatNotification;
import unnamed.ChatSettingsHandler;
import unnamed.ConfigValue;
import unnamed.ContactDisplayNameFormatter;
import unnamed.GcInviteVerifier;
import unnamed.GroupChatInfoCache;
import unnamed.GroupChatInfoWrapper;
import unnamed.GroupChatInviteNotification;
import unnamed.GroupChatNotification;
import unnamed.HistoryEntryUtils;
import unnamed.NotificationContext;
import unnamed.NotificationUtils;
import unnamed.NotificationVerifier;
import unnamed.SilentNotificationApplier;
import unnamed.TextNotificationsVerifier;
import unnamed.ToStringUtils;
import unnamed.UiLog;
import unnamed.UndeliveredNotificationsVerifier;
import unnamed.UriUtils3;

/**
 * Lazily built singleton of the chat manager (ChatManagerImpl: the current chat, who is typing,
 * group chat photos), with the chat helpers callers reach through it.
 */
@Keep
public class ChatManager {
    public static volatile ChatManagerImpl instance;

    @Keep
    public static ChatManagerImpl getInstance() {
        if (instance == null) {
            synchronized (ChatManager.class) {
                if (instance == null) {
                    instance = new ChatManagerImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Binds the messages settings rows that this module's behaviours set (ModuleManager calls it by
     * name): filter unknown senders, hidden chats, send with the return key, reset messages, web previews.
     */
    @Keep
    public static void bindSettings() {
        SettingsManagerImpl settings = (SettingsManagerImpl) SettingsManager.getInstance();
        settings.bindSetting("setting_filter_unknown_sender");
        settings.bindSetting("setting_hidden_chats");
        settings.bindSetting("setting_send_message_with_return_key");
        settings.bindSetting("setting_reset_messages");
        settings.bindSetting("setting_show_web_previews");
    }

    /**
     * Subscribes to the engine's chat messages (ModuleManager calls it by name): added ones notify,
     * group chat ones too (an updated one keeps its notification current, ChatNotificationFilter);
     * flash messages (FlashMessageListener); a group chat's info (an invitation) goes to ChatInfoUpdateListener.
     */
    @Keep
    public static void subscribeNotifications() {
        COMLibApp.comLibInstance().apis().conversation().subscribeEventMessageAdded(ChatSettingsHandler.CHATBOT_SETTING);
        COMLibApp.comLibInstance().apis().conversation().subscribeEventMessageUpdated(ChatEventListener2.INSTANCE_TYPE_0);
        COMLibApp.comLibInstance().apis().conversation().subscribeEventFlashMessageAdded(FlashMessageListener.CHAT_NOTIFICATION);
        COMLibApp.comLibInstance().apis().groupChat().subscribeEventGroupChatMessageUpdated(ChatNotificationFilter.UNSET);
        COMLibApp.comLibInstance().apis().groupChat().subscribeEventGroupChatMessageAdded(
                (uri, message) -> processGroupChatMessage(message, null));
        COMLibApp.comLibInstance().apis().groupChat().subscribeEventGroupChatUpdated(
                info -> ChatInfoUpdateListener.INSTANCE.onGroupChatInfo(GroupChatInfoCache.getInstance().buildInfo(info)));
    }

    /** Decides whether a chat message (one to one or group) notifies. */
    public static final TextNotificationsVerifier textVerifier =
            new TextNotificationsVerifier(new ChatMessageInfoHelper());

    /** Decides whether a message that failed to go out raises the undelivered notice. */
    public static final UndeliveredNotificationsVerifier undeliveredVerifier = new UndeliveredNotificationsVerifier();

    /** Decides whether a group chat invitation notifies. */
    public static final GcInviteVerifier inviteVerifier = new GcInviteVerifier(new unnamed.UriInfoAdapter());

    /** Keeps the shown chat message notifications in step with the message updates. */
    public static final ChatMessageProcessor chatMessageProcessor = new ChatMessageProcessor();

    /** Keeps the shown group chat notifications in step with the group chat info updates. */
    public static final GroupChatProcessor groupChatProcessor = new GroupChatProcessor();

    @NonNull
    public static ChatMessageProcessor getChatMessageProcessor() {
        return chatMessageProcessor;
    }

    /**
     * An incoming chat message arrived or changed, or its notification is restored (context set):
     * when the verifier lets it show, its notification is shown (ChatMessageNotificationHandler
     * mode 0; FORCE_UPDATE replaces a notification already shown by a push).
     */
    public static void processChatMessage(@NonNull ChatMessage message, @Nullable NotificationContext context) {
        UiLog.debug("ChatManager", "processChatMessage", ToStringUtils.describeChatMessage(message));
        textVerifier.verify(new ConfigValue<>(message, false, null, context, null, null))
                .subscribe(new ChatMessageNotificationHandler(message, context, 0));
    }

    /**
     * A message of this user failed to go out: when the verifier lets it show, the undelivered
     * notice is shown (ChatMessageNotificationHandler mode 1).
     */
    public static void processFailedMessage(@NonNull ChatMessage message, @Nullable NotificationContext context) {
        UiLog.debug("ChatManager", "processFailedMessage", ToStringUtils.describeChatMessage(message));
        undeliveredVerifier.canShow(new ConfigValue<>(message, false, null, context, null, null))
                .subscribe(new ChatMessageNotificationHandler(message, context, 1));
    }

    /**
     * An incoming group chat message: when the verifier lets it show, the group's info is loaded
     * and the group chat notification shown with it (ChatEventCallback type 0).
     */
    public static void processGroupChatMessage(@NonNull GroupChatMessage message, @Nullable NotificationContext context) {
        UiLog.debug("ChatManager", "processGroupChatMessage", ToStringUtils.describeGroupChatMessage(message));
        textVerifier.verify(new ConfigValue<ChatMessage>(message, false, null, context, null, null))
                .subscribe(result -> {
                    if (result != NotificationVerifier.VerifyResult.DONT_SHOW) {
                        GroupChatInfoCache.getInstance().getGroupChatInfo2(message.getGroupChatURI(),
                                new ChatEventCallback(message, context, result));
                    }
                    return Unit.INSTANCE;
                });
    }

    /**
     * A group chat's info arrived or changed, or its notification is restored (context set): an
     * invitation that the verifier lets show gets its notification. Nothing without info.
     */
    public static void processGroupChat(@Nullable GroupChatInfoWrapper info, @Nullable NotificationContext context) {
        if (info == null) {
            return;
        }
        inviteVerifier.verify(new ConfigValue<>(info, false, null, context, null, null)).subscribe(result -> {
            if (result != NotificationVerifier.VerifyResult.DONT_SHOW) {
                UiLog.debug("ChatManager", "showGroupChatInviteNotification", "uri=" + info.uri);
                String text = COMLibApp.getContext().getString(R.string.group_chat_notification_invited_message);
                GroupChatInviteNotification notification =
                        new GroupChatInviteNotification(5, NotificationUtils.getUriHash(info.uri), info);
                notification.setTitle(info.subject.isEmpty()
                        ? COMLibApp.getContext().getString(R.string.recent_start_group_chat) : info.subject);
                notification.setSmallIconID(AttributeManager.INSTANCE.getResourceId(R.attr.notificationStatusIconGroupChatInvite));
                notification.setTicker(text);
                notification.setText(text);
                notification.contentIntent = NotificationUtils.createConversationIntent(info, 0, 0);
                // An invitation counts as one notification.
                notification.setNumber(1);
                notification.soundMode = NotificationUtils.getSoundBehavior();
                createNotification(notification, context);
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * A flash message arrived while the app is in the background (in the foreground it shows as
     * a dialog, ChatUtils.showErrorDialog): it is shown at once as the notification of its chat,
     * with its whole text, whatever the verifiers say of ordinary messages.
     */
    public static void showFlashNotification(@NonNull ChatMessage message, @Nullable NotificationContext context) {
        UiLog.debug("ChatManager", "showFlashNotification", ToStringUtils.describeChatMessage(message));
        URI peer = message.getPeer();
        ContactDisplayNameFormatter.DisplayNameParams params = new ContactDisplayNameFormatter.DisplayNameParams();
        params.peer = peer;
        String title = ContactDisplayNameFormatter.formatDisplayName(params).toString();
        ChatMessageHistory notification = new ChatMessageHistory(5, NotificationUtils.getUriHash(peer), message);
        notification.setTitle(title);
        notification.setTicker(title);
        notification.setText(message.getContent());
        notification.contentIntent = NotificationUtils.createSingleChatIntent(peer, 0, 0, true);
        notification.soundMode = ChatNotification.SoundMode.PLAY_SOUND_AND_VIBRATE;
        createNotification(notification, context);
    }

    /**
     * The text an incoming chat message's notification shows: the message as the chat list
     * describes it (its content, or what a chatbot message stands for).
     */
    @NonNull
    public static String getNotificationText(@NonNull ChatMessage message) {
        String text = HistoryEntryUtils.getMessageDescription(message);
        return text != null ? text : "";
    }

    /**
     * Shows the notification of an incoming one to one chat message (ChatMessageNotificationHandler
     * mode 0): the sender as title and ticker, the given text, and a tap opens the chat at the
     * message. forceUpdate (a FORCE_UPDATE result) updates the notification already shown and keeps
     * its count. A restored one (context set) gets the silent settings first, and its interceptor
     * may take it instead.
     */
    public static void showMessageNotification(@NonNull ChatMessage message, boolean forceUpdate, @NonNull String title,
                                               @NonNull String text, @Nullable NotificationContext context) {
        URI peer = message.getPeer();
        ChatMessageHistoryItem notification = new ChatMessageHistoryItem(5, NotificationUtils.getUriHash(peer), message);
        notification.setSmallIconID(AttributeManager.INSTANCE.getResourceId(R.attr.notificationChatMsgSmallIcon));
        notification.setTitle(title);
        notification.setTicker(title);
        notification.setText(text);
        notification.contentIntent = NotificationUtils.createChatIntent(peer, 1, message.getId());
        notification.soundMode = NotificationUtils.getSoundBehavior();
        ChatNotificationUtils.addNotificationActions(notification);
        if (context != null) {
            SilentNotificationApplier.applySilentSettings(COMLibApp.getContext(), notification, context);
            if (context.interceptor.onRetrieve(notification, new ChatMessageValidator(message))) {
                return;
            }
        }
        NotificationHelper.showNotification(notification, peer, forceUpdate);
    }

    /**
     * Shows the notification of an incoming group chat message (ChatEventCallback type 0, once the
     * group's info is loaded): the group's subject as title and ticker, the given text (mentions
     * already replaced), and a tap opens the group chat at the message. forceUpdate (a FORCE_UPDATE
     * result) updates the notification already shown and keeps its count. A restored one (context
     * set) gets the silent settings first, and its interceptor may take it instead.
     */
    public static void showGroupChatNotification(@NonNull GroupChatInfoWrapper info, @NonNull GroupChatMessage message,
                                                 @NonNull String text, @Nullable NotificationContext context,
                                                 boolean forceUpdate) {
        URI gcUri = message.getGroupChatURI();
        GroupChatNotification notification =
                new GroupChatNotification(5, NotificationUtils.getUriHash(gcUri), info, message, text);
        String title = info.subject.isEmpty()
                ? COMLibApp.getContext().getString(R.string.recent_start_group_chat) : info.subject;
        notification.setSmallIconID(AttributeManager.INSTANCE.getResourceId(R.attr.notificationChatMsgSmallIcon));
        notification.setTitle(title);
        notification.setTicker(title);
        notification.setText(text);
        notification.setUri(message.getFrom());
        notification.contentIntent = NotificationUtils.createConversationIntent(info, 1, message.getId());
        notification.soundMode = NotificationUtils.getSoundBehavior();
        notification.isGroupChat = true;
        ChatNotificationUtils.addNotificationActions(notification);
        if (context != null) {
            SilentNotificationApplier.applySilentSettings(COMLibApp.getContext(), notification, context);
            if (context.interceptor.onRetrieve(notification, null)) {
                return;
            }
        }
        NotificationHelper.showNotification(notification, gcUri, forceUpdate);
    }

    /**
     * Creates the notification; a restored one (context set) gets the silent settings first, and
     * its interceptor may take it instead.
     */
    private static void createNotification(@NonNull ChatNotification notification, @Nullable NotificationContext context) {
        if (context != null) {
            SilentNotificationApplier.applySilentSettings(COMLibApp.getContext(), notification, context);
            if (context.interceptor.onRetrieve(notification, null)) {
                return;
            }
        }
        NotificationHelper.getController().createNotification(notification, null);
    }

    /** The user part of a peer address (its number or user name). */
    @NonNull
    public static String getUserPart(@NonNull URI uri) {
        return UriUtils3.getUserPart(uri);
    }

    @Nullable
    public static URI makePhoneNumberUri(@Nullable String phoneNumber) {
        return UriUtils3.makePhoneNumberUri(phoneNumber);
    }
}
