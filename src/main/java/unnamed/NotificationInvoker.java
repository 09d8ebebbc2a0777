/*
 * A two-mode callback whose constructor fixes kind; the same fields hold different types in each
 * mode. Kind 0 takes a verification result and, unless it says not to show, produces a chatbot
 * message notification. For messages from a bot it first loads the bot's information; otherwise it
 * builds the notification directly from the peer's name and a content preview. Kind 1 takes a
 * Boolean, computes a flag for a group chat message from its tagged participants and writes it
 * into a deferred value. Each call returns Unit.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.URIUtils;
import com.calmetra.libs.notifications.callbacks.IValidator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager;
import sg.caltevia.tpg4gvoice.notifications.ChatNotificationUtils;
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * Shows a chatbot message notification (kind 0) or resolves the notification flag of a group chat
 * message (kind 1).
 */
public final class NotificationInvoker implements Function1<Object, Unit> {
    /**
     * Kind 0 keeps the NotificationContext here, which may be null; kind 1 keeps the
     * GroupChatMessage.
     */
    public final Object chatbotCallback;
    /**
     * In kind 0 a true value forces an update of the shown notification; in kind 1 it is inverted
     * into the result when the user or the group is tagged.
     */
    public final boolean muteFlag;
    /**
     * Kind 0 keeps the ChatbotMessage here; kind 1 keeps the DeferredValue that receives the
     * result.
     */
    public final Object chatbotMessageOrChat;
    /**
     * Only the constructors set this, to 0 or 1, so every value other than 0 takes the default
     * branch, which is the group chat path.
     */
    public final int kind;

    public NotificationInvoker(boolean muteFlag, ChatbotMessage chatbotMessage, NotificationContext notificationContext) {
        kind = 0;
        this.muteFlag = muteFlag;
        this.chatbotMessageOrChat = chatbotMessage;
        this.chatbotCallback = notificationContext;
    }

    public NotificationInvoker(DeferredValue deferredValue, GroupChatMessage groupChatMessage, boolean muteFlag) {
        kind = 1;
        this.chatbotMessageOrChat = deferredValue;
        this.chatbotCallback = groupChatMessage;
        this.muteFlag = muteFlag;
    }

    @Override
    public final Unit invoke(Object obj) {
        boolean forceUpdate;
        switch (kind) {
            case 0:
                boolean z = muteFlag;
                ChatbotMessage chatbotMessage = (ChatbotMessage) chatbotMessageOrChat;
                NotificationContext notificationContext = (NotificationContext) chatbotCallback;
                NotificationVerifier.VerifyResult verifyResult = (NotificationVerifier.VerifyResult) obj;
                ChatbotsManager.Companion companion = ChatbotsManager.Companion;
                // DONT_SHOW skips all work and returns Unit at once.
                if (verifyResult != NotificationVerifier.VerifyResult.DONT_SHOW) {
                    // forceUpdate is true when muteFlag is set or the result is FORCE_UPDATE; any
                    // other result with muteFlag false leaves it false.
                    if (z || verifyResult == NotificationVerifier.VerifyResult.FORCE_UPDATE) {
                        forceUpdate = true;
                    } else {
                        forceUpdate = false;
                    }

                    // Messages from a bot are not shown here: the bot's information is fetched by
                    // the service ID derived from the bot URI, and ChatbotNotifier carries the
                    // message, the context and forceUpdate so it can finish the notification
                    // later.
                    if (ChatbotUtils.isBotNotPeer(chatbotMessage)) {
                        UiLog.debug("ChatbotsManager", "showCallABotMessageNotification", ToStringUtils.describeChatbotMessage(chatbotMessage));
                        String serviceId = ChatbotsConverter.INSTANCE.uriToServiceId(chatbotMessage.getBotUri());
                        ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).chatbotInfoProvider.getChatbotInformation(
                                serviceId,
                                new ChatbotNotifier(chatbotMessage, notificationContext, forceUpdate));
                    } else {
                        UiLog.debug(
                                "ChatbotsManager",
                                "showChatbotMessageNotification",
                                ToStringUtils.describeChatbotMessage(chatbotMessage));

                        URI peer = chatbotMessage.getPeer();
                        HistoryID mediaHistoryId = null;
                        Chatbot chatbotAttributes;
                        // Without a peer no chatbot lookup is made.
                        if (peer != null) {
                            chatbotAttributes = ChatbotUtils.getChatbot(peer);
                        } else {
                            chatbotAttributes = null;
                        }

                        String chatbotName;
                        // The name falls back in order: the chatbot's non-empty name, an empty
                        // string when there is no peer, the peer's display name, and finally the
                        // user part of the peer URI. For example, a peer with no stored chatbot
                        // and an empty display name gets its URI user part.
                        if ((chatbotAttributes != null) && !TextUtils.isEmpty(chatbotAttributes.getName())) {
                            chatbotName = chatbotAttributes.getName();
                        } else if (peer == null) {
                            chatbotName = "";
                        } else {
                            String displayName = ChatUtils2.getDisplayName(peer);
                            if (!displayName.isEmpty()) {
                                chatbotName = displayName;
                            } else {
                                chatbotName = UriUtils3.getUserPart(peer);
                            }
                        }

                        String message = null;
                        // A content preview is built only when map preview is enabled; otherwise
                        // the text is a fixed string resource and mediaHistoryId stays null.
                        if (NotificationUtils.isMapPreviewEnabled()) {
                            HistoryEntry historyEntry = HistoryEntryUtils.loadChatbotMessageWithContent(chatbotMessage);
                            // The content entry is looked up among the enriched entries of the
                            // freshly loaded message, and the media history ID found from it is
                            // passed to the notification.
                            HistoryEntry entry = HistoryEntryUtils.findContentEntry(chatbotMessage.getContent(), historyEntry.getEnrichedEntries());

                            mediaHistoryId = ChatbotsManager.findMediaHistoryId(chatbotMessage, entry);
                            int entryType = entry.getHistoryId().getEntryType();
                            // Type 1 entries carry a ChatMessage and types 2 and 16384 carry a
                            // FileTransferInfo; every other type uses the generic entry preview.
                            if (entryType != 1) {
                                if (entryType == 2 || entryType == 16384) {

                                    FileTransferInfo data = (FileTransferInfo) ((HistoryEntryData) entry).getData();
                                    String formattedMessage = NotificationUtils.formatFileTransfer(data);
                                    // When the file transfer formats to empty text, the generic
                                    // entry preview is used instead.
                                    if (TextUtils.isEmpty(formattedMessage)) {
                                        formattedMessage = HistoryEntryUtils.getEntryPreview(entry);
                                    }

                                    message = formattedMessage;
                                } else {
                                    message = HistoryEntryUtils.getEntryPreview(entry);
                                }
                            } else {
                                HistoryEntryData historyEntryData = (HistoryEntryData) entry;

                                String preview;
                                // Bot message content types get their preview passed through
                                // formatMessageWithIcon; other chat messages use the plain
                                // preview.
                                if (MediaTypes.isBotMessageType(((ChatMessage) historyEntryData.getData()).getContenttype())) {
                                    String entryPreview = HistoryEntryUtils.getEntryPreview(entry);
                                    String formattedMessage = NotificationUtils.formatMessageWithIcon(entryPreview);
                                    preview = formattedMessage;
                                } else {
                                    preview = HistoryEntryUtils.getEntryPreview(entry);
                                }

                                message = preview;
                            }
                        } else {
                            boolean debugMode = WmcApplication.debugMode;
                            message = COMLibApp.getContext().getString(2131887574);
                        }

                        boolean debugMode = WmcApplication.debugMode;
                        // The ticker is the notification_ticker string formatted with the chatbot
                        // name worked out above.
                        String ticker = COMLibApp.getContext().getString(R.string.notification_ticker, chatbotName);

                        // Tapping the notification uses an intent built for the peer's chat that
                        // also carries the message ID.
                        Intent createChatIntent = NotificationUtils.createChatIntent(chatbotMessage.getPeer(), 256, chatbotMessage.getId());

                        // The notification is built with a hash of the peer URI and with the media
                        // history ID, which is null when preview is off.
                        ChatbotMessageNotification2 chatbotMessageNotification = new ChatbotMessageNotification2(5,
                                NotificationUtils.getUriHash(chatbotMessage.getPeer()),
                                chatbotMessage,
                                mediaHistoryId);

                        chatbotMessageNotification.setSmallIconID(AttributeManager.INSTANCE.getResourceId(R.attr.notifyBarWhiteLogo));
                        chatbotMessageNotification.setTicker(ticker);
                        chatbotMessageNotification.setText(message);
                        chatbotMessageNotification.contentIntent = createChatIntent;
                        chatbotMessageNotification.soundMode = NotificationUtils.getSoundBehavior();
                        // The message's text replies become the notification's lines.
                        chatbotMessageNotification.lines = ChatbotUtils.getChatbotTextReplies(chatbotMessage);

                        chatbotMessageNotification.setDisplayDelay(0);

                        ChatNotificationUtils.addNotificationActions(chatbotMessageNotification);
                        // With a context, silent settings are applied first and the context's
                        // interceptor gets the first chance; the notification is posted here only
                        // when onRetrieve returns false. Without a context it is posted directly.
                        if (notificationContext != null) {
                            SilentNotificationApplier.applySilentSettings(COMLibApp.getContext(), chatbotMessageNotification, notificationContext);
                            NotificationRetrieveCallback interceptor = notificationContext.interceptor;

                            IValidator validator = NotificationHelper.createValidator(chatbotMessageNotification, chatbotMessage.getBotUri());
                            // A non-null context must carry an interceptor, since onRetrieve is
                            // called on it without a check.
                            boolean isValid = interceptor.onRetrieve(chatbotMessageNotification, validator);
                            if (!isValid) {
                                NotificationHelper.showNotification(chatbotMessageNotification, chatbotMessage.getBotUri(), forceUpdate);
                            }
                        } else {
                            NotificationHelper.showNotification(chatbotMessageNotification, chatbotMessage.getBotUri(), forceUpdate);
                        }
                    }
                }

                return Unit.INSTANCE;
            default:
                DeferredValue deferredValue = (DeferredValue) chatbotMessageOrChat;
                GroupChatMessage groupChatMessage = (GroupChatMessage) chatbotCallback;
                z = muteFlag;
                // The result starts false, so a false input writes false without looking at any
                // tags.
                boolean bool = false;
                if ((Boolean) obj) {
                    int[] indexTable = ChatUtils2.INDEX_TABLE;
                    List<URI> participants2 = groupChatMessage.getTaggedParticipants();
                    // A null tagged list is treated as an empty one.
                    if (participants2 == null) {
                        participants2 = new ArrayList<URI>(0);
                    }

                    if (participants2.isEmpty()) {
                        // A message with no tags gives true whatever muteFlag is.
                        bool = true;
                    } else {
                        boolean mentioned = false;
                        // A single tag equal to the group's own URI counts the same as a tag of
                        // the user.
                        if (participants2.size() == 1 &&
                                URIUtils.compare(participants2.get(0), groupChatMessage.getGroupChatURI())) {
                            mentioned = true;
                        } else {
                            String TAG = "NotificationUtils";

                            String my = "shouldMuteGroupChatNotification";
                            URI myUri = AppUtils.getMyUri();
                            UiLog.debug(TAG, my, "User URI = " + myUri);

                            // Without the user's own URI no tag can match, so mentioned stays
                            // false and the result is true.
                            if (myUri != null) {
                                Iterator iterator = participants2.iterator();
                                while (iterator.hasNext()) {

                                    URI uri2 = (URI) iterator.next();
                                    UiLog.debug(TAG, my, "Tagged URI = " + uri2);

                                    if (URIUtils.compare(myUri, uri2)) {
                                        mentioned = true;
                                        break;
                                    }
                                }
                            }
                        }

                        // Only a tag of the group or of the user lets the flag decide
                        bool = mentioned ? !z : true;
                    }
                }
                // Worked cases for a true input: tags [other] gives true; tags [me] with muteFlag
                // true gives false; tags [me] with muteFlag false gives true.
                deferredValue.setValue(bool);
                return Unit.INSTANCE;

        }

    }
}
