/*
 * Receives the result of a group chat info lookup and runs one of six follow-up actions, picked by
 * the constructor that built the object. Each constructor stores a kind number and spreads its
 * three arguments over the untyped payload, target and extra slots. onGroupChatInfo casts the
 * slots back according to that kind, so a constructor's slot layout must match its case. Kind 0
 * shows a group message notification and kind 1 schedules a group photo load. Kinds 2 to 4 fetch a
 * message, file transfer or location through the broadcast API for broadcast chats, or through the
 * group chat or conversation API otherwise. Kind 5 answers a quick reply.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.chats.ChatManager;
import sg.caltevia.tpg4gvoice.chats.sms.SMSPolicyHelper;
import sg.caltevia.tpg4gvoice.notifications.ChatNotificationUtils;

public final class ChatEventCallback implements GroupChatInfoListener {
	/**
	 * Set only by the constructors, to a value from 0 to 5. The switch sends any value it has no
	 * case for, including 5, to the quick reply branch.
	 */
	public final int type;
    public final Object payload;
    public final Object target;
    public final Object extra;

    /**
     * Kind 2. Unlike the other constructors, this one puts the listener in target, the URI in
     * extra and the message in payload, and case 2 reads them back in that same layout.
     */
    public ChatEventCallback(ImageActionListener listener, URI entity, GroupChatMessage message) {
        type = 2;
        this.target = listener;
        this.extra = entity;
        this.payload = message;
    }

    /**
     * Kind 3: a file transfer, later fetched by its id.
     */
    public ChatEventCallback(ImageActionListener listener, URI entity, FileTransferInfo info) {
        type = 3;
        this.payload = listener;
        this.target = entity;
        this.extra = info;
    }

    /**
     * Kind 4: a location share, later fetched by its id.
     */
    public ChatEventCallback(ImageActionListener listener, URI entity, Location location) {
        type = 4;
        this.payload = listener;
        this.target = entity;
        this.extra = location;
    }

    /**
     * Kind 5: quick reply text to send to the chat at entity, with the context used for sending or
     * for opening the chat.
     */
    public ChatEventCallback(Context context, URI entity, String content) {
        type = 5;
        this.payload = context;
        this.target = entity;
        this.extra = content;
    }

    /**
     * Kind 0: notification for a received group message, carrying the verification result that
     * decides whether the notification is forced.
     */
    public ChatEventCallback(GroupChatMessage message, NotificationContext context, NotificationVerifier.VerifyResult result) {
        type = 0;
        this.payload = message;
        this.target = context;
        this.extra = result;
    }

    /**
     * Kind 1: group photo load for uri, with the callback handed on to the background task.
     */
    public ChatEventCallback(ChatManagerImpl chatManager, URI uri, CallbackRouter callback) {
        type = 1;
        this.payload = chatManager;
        this.target = uri;
        this.extra = callback;
    }

    @Override
    public final void onGroupChatInfo(GroupChatInfoWrapper groupChatInfo) {
		switch (type) {
			case 0:
            final GroupChatMessage message = (GroupChatMessage) payload;
            final NotificationContext notificationContext = (NotificationContext) target;
            final NotificationVerifier.VerifyResult verifyResult = (NotificationVerifier.VerifyResult) extra;
            ChatManagerState instance = ChatManager.instance;
            if (groupChatInfo != null) {
                // Only a FORCE_UPDATE verification result passes true to
                // showGroupChatNotification. Every other result passes false.
                boolean isForce = verifyResult == NotificationVerifier.VerifyResult.FORCE_UPDATE;
                UiLog.debug("ChatManager", "showGroupChatMessageNotification", ToStringUtils.describeGroupChatMessage(message));
                message.getContent();
                final String content = message.getContent();
                final Context appContext = COMLibApp.getContext();
                final List taggedParticipants = message.getTaggedParticipants();
                // A null tagged-participant list is replaced by an empty one before mentions are
                // rewritten. The result of replaceMentions is cast to SpannableStringBuilder and
                // turned into a plain string for the notification body.
                ChatManager.showGroupChatNotification(groupChatInfo, message, ((SpannableStringBuilder) MentionUtils.replaceMentions(
                        appContext, taggedParticipants == null ? new ArrayList<>(0) : taggedParticipants, content, true)).toString(), notificationContext, isForce);
                return;
            }
            // Reached only when the info is null: the error is logged and no notification is
            // shown.
            UiLog.error("ChatManager", "handleGroupChatMessageEvent.whenReady.getGroupChatInfo", "Invalid group chat info!");
				break;
		case 1:
            final ChatManagerImpl chatManager = (ChatManagerImpl) this.payload;
            final URI uri = (URI) this.target;
            final CallbackRouter callback = (CallbackRouter) this.extra;
            final int cacheSize = ChatManagerImpl.CACHE_SIZE;
            Objects.requireNonNull(chatManager);
            // With no info, a null photo is cached for the uri. The load task below is still
            // scheduled and receives the null info.
            if (groupChatInfo == null) {
                chatManager.addPhotoToCache(uri, null);
            }

            WmcTask.Builder builder = new WmcTask.Builder(("ChatManagerImpl" + ".loadGroupChatPhoto"));
            builder.setRunnable(new RunnableTask3(chatManager, uri, groupChatInfo, callback));
            ThreadManager.execute2(new WmcTask(builder));
			break;
		case 2:
            final ImageActionListener imageActionListener = (ImageActionListener) this.target;
            final URI keeperAddress = (URI) this.extra;
            final GroupChatMessage groupChatMessage = (GroupChatMessage) this.payload;

            // A null info counts as not broadcast, so it goes to the group chat API keyed by the
            // message's group chat URI and id. Each path gives ChatCallbackForwarder its own code:
            // 1 here and 0 for broadcast.
            if ((groupChatInfo == null) || (groupChatInfo.type != GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST)) {
                COMLibApp.comLibInstance().apis().groupChat().getGroupChatMessage(new ChatCallbackForwarder(imageActionListener, keeperAddress, 1), groupChatMessage.getGroupChatURI(), groupChatMessage.getId());
            } else {
                COMLibApp.comLibInstance().apis().broadcast().loadMessage(new ChatCallbackForwarder(imageActionListener, keeperAddress, 0), groupChatMessage.getId());
            }
			break;
		case 3:
            final ImageActionListener imageActionListener2 = (ImageActionListener) this.payload;
            final URI uri2 = (URI) this.target;
            final FileTransferInfo fileTransferInfo = (FileTransferInfo) this.extra;
            // Same split as for messages: the conversation API uses code 5 and
            // broadcast().loadFile uses code 4, both keyed by the transfer id.
            if ((groupChatInfo == null) || (groupChatInfo.type != GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST)) {
                COMLibApp.comLibInstance().apis().conversation().getFileTransferInfo(new ChatCallbackForwarder(imageActionListener2, uri2, 5), fileTransferInfo.getId());
            } else {
                COMLibApp.comLibInstance().apis().broadcast().loadFile(new ChatCallbackForwarder(imageActionListener2, uri2, 4), fileTransferInfo.getId());
            }
			break;
		case 4:
            final ImageActionListener imageActionListener3 = (ImageActionListener) this.payload;
            final URI uri3 = (URI) this.target;
            final Location location = (Location) this.extra;
            // Same split for locations: the conversation API uses code 3 and
            // broadcast().loadLocation uses code 2, both keyed by the location id.
            if ((groupChatInfo == null) || (groupChatInfo.type != GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST)) {
                COMLibApp.comLibInstance().apis().conversation().getLocationShare(new ChatCallbackForwarder(imageActionListener3, uri3, 3), location.getId());
            } else {
                COMLibApp.comLibInstance().apis().broadcast().loadLocation(new ChatCallbackForwarder(imageActionListener3, uri3, 2), location.getId());
            }
			break;
		default:
            final Context context = (Context) this.payload;
            final URI uri4 = (URI) this.target;
            final String answer = (String) this.extra;
            // With no info the reply is dropped: only an error is logged and nothing is sent or
            // opened.
            if (groupChatInfo == null) {
                UiLog.error("ChatNotificationUtils", "handleQuickReplyMessage.getGroupChatInfo", "Invalid group chat info!");
            } else {
                // A broadcast gets no reply. Group MMS sends the text when the app is the default
                // SMS app, else opens the chat with the answer. RCS and untyped chats send the text directly.
                switch (groupChatInfo.type) {
                    case GC_TYPE_BROADCAST:

                        UiLog.debug("ChatNotificationUtils", "handleQuickReplyMessage.getGroupChatInfo", "There are no answers to broadcast");
                        break;
                    case GC_TYPE_GROUPMMS:

                        if (SMSPolicyHelper.getInstance().isGranted(context)) {
                            ChatUtils2.sendTextWithDefaultType(uri4, answer, false, -1, new GroupChatNotifier(context, groupChatInfo));
                            break;
                        }
                        UiLog.warn("ChatNotificationUtils", "handleGroupMmsMessage", "Quick reply: not default sms app, cannot send the message");
                        ChatNotificationUtils.startChatActivity(context, groupChatInfo, answer);
                        break;
                    case GC_TYPE_NONE:
                    case GC_TYPE_RCS:
                        ChatUtils2.sendTextWithDefaultType(uri4, answer, false, -1, new GroupChatNotifier(context, groupChatInfo));
                        break;
                    // Any other chat type is ignored without a log entry.
                    default: break;
                }
            }
			break;
		}
    }
}
