/*
 * Holds the data for one of two notifications, a chatbot message or a shared location, until group
 * chat info arrives, then builds and shows it. The constructor that is used sets type, and
 * onGroupChatInfo casts the untyped item and extra fields back according to it, so type and
 * contents must always match. In either case a null wrapper only logs an error and shows nothing.
 * Otherwise the notification gets a conversation intent, an id derived from the chat URI, an icon,
 * a sound mode, its lines and zero display delay. Silent settings apply only when a
 * NotificationContext is given.
 */
package unnamed;

import android.content.Intent;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.URI;
import com.calmetra.libs.notifications.callbacks.IValidator;

import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager;
import sg.caltevia.tpg4gvoice.location.LocationManager;
import sg.caltevia.tpg4gvoice.notifications.ChatNotificationUtils;
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper;

public final class NotificationDispatcher implements GroupChatInfoListener {
    /**
     * 0 means item is a ChatbotMessage and extra a HistoryID; the default branch handles any other
     * value, where item is a Location and extra a List of lines.
     */
    public final int type;
    public final NotificationContext notificationContext;
    public final Object item;
    public final Object extra;
    public final boolean flag;
    public final String ticker;
    public final String text;

    @Override
    public final void onGroupChatInfo(GroupChatInfoWrapper groupChatInfoWrapper) {
        switch (this.type) {
            case 0:
                ChatbotMessage chatbotMessage = (ChatbotMessage) this.item;
                String str = this.ticker;
                String str2 = this.text;
                HistoryID historyID = (HistoryID) this.extra;
                NotificationContext notificationContext = this.notificationContext;
                boolean z = this.flag;
                IChatbotsManager chatbotRegistry = ChatbotsManager.instance;
                // With no group chat info the chatbot notification is dropped, not deferred.
                if (groupChatInfoWrapper == null) {
                    UiLog.error("ChatbotsManager", "showChatbotMessageNotification.getGroupChatInfo", "Invalid group chat info!");
                    return;
                }
                URI uri = groupChatInfoWrapper.uri;
                // The intent opens this group chat's conversation at the chatbot message's id.
                Intent createConversationIntent = NotificationUtils.createConversationIntent(groupChatInfoWrapper, 1, chatbotMessage.getId());
                // The notification id comes from the group chat URI hash, while the uri field
                // below is set to the bot's URI.
                ChatbotMessageNotification chatbotMessageNotification = new ChatbotMessageNotification(5, NotificationUtils.getUriHash(uri), groupChatInfoWrapper, chatbotMessage, str, str2, historyID);
                chatbotMessageNotification.uri = chatbotMessage.getBotUri();
                chatbotMessageNotification.setSmallIconID(AttributeManager.INSTANCE.getResourceId(2130968705));
                chatbotMessageNotification.contentIntent = createConversationIntent;
                chatbotMessageNotification.soundMode = NotificationUtils.getSoundBehavior();
                // The lines are derived from the message's text replies, unlike the location case,
                // which uses lines passed in.
                chatbotMessageNotification.lines = ChatbotUtils.getChatbotTextReplies(chatbotMessage);
                chatbotMessageNotification.setDisplayDelay(0);
                ChatNotificationUtils.addNotificationActions(chatbotMessageNotification);
                // This branch never consults the context's interceptor, so the notification is
                // always shown once it is built.
                if (notificationContext != null) {
                    boolean z2 = WmcApplication.debugMode;
                    SilentNotificationApplier.applySilentSettings(COMLibApp.getContext(), chatbotMessageNotification, notificationContext);
                }
                // The notification is shown under the bot URI together with the stored flag.
                NotificationHelper.showNotification(chatbotMessageNotification, chatbotMessage.getBotUri(), z);
                return;
            default:
                Location location = (Location) this.item;
                boolean z3 = this.flag;
                NotificationContext notificationContext2 = this.notificationContext;
                List list = (List) this.extra;
                String str3 = this.ticker;
                String str4 = this.text;
                AddressProvider locationManager = LocationManager.instance;
                if (groupChatInfoWrapper == null) {
                    UiLog.error("LocationManager", "showLocationNotification.getGroupChatInfo", "Invalid group chat info!");
                } else {
                    UiLog.debug("LocationManager", "showLocationNotification.getGroupChatInfo", "GroupChat from=" + location.getFrom());
                    URI uri2 = groupChatInfoWrapper.uri;
                    // The location's id is passed, so opening the notification targets this
                    // location message in the group chat.
                    Intent createConversationIntent2 = NotificationUtils.createConversationIntent(groupChatInfoWrapper, 16384, location.getId());
                    // This id is the hashCode of uri2.toString(1), computed inline rather than
                    // through getUriHash as in the chatbot case.
                    LocationHistoryItem locationHistoryItem = new LocationHistoryItem(5, uri2.toString(1).hashCode(), groupChatInfoWrapper, location);
                    locationHistoryItem.setText(str4);
                    locationHistoryItem.setTicker(str3);
                    locationHistoryItem.uri = location.getFrom();
                    locationHistoryItem.setSmallIconID(AttributeManager.INSTANCE.getResourceId(2130968705));
                    locationHistoryItem.contentIntent = createConversationIntent2;
                    locationHistoryItem.soundMode = NotificationUtils.getSoundBehavior();
                    locationHistoryItem.lines = list;
                    locationHistoryItem.setDisplayDelay(0);
                    // The map image is loaded only when map previews are enabled; otherwise the
                    // notification has text and lines only.
                    if (NotificationUtils.isMapPreviewEnabled()) {
                        NotificationUtils.loadLocationMapIntoNotification(new LocationCoordinates(location.getLatitude(), location.getLongitude()), locationHistoryItem);
                    }
                    ChatNotificationUtils.addNotificationActions(locationHistoryItem);
                    if (notificationContext2 != null) {
                        boolean z4 = WmcApplication.debugMode;
                        SilentNotificationApplier.applySilentSettings(COMLibApp.getContext(), locationHistoryItem, notificationContext2);
                        // The restore callback takes the notification over when it returns
                        // true.
                        NotificationRetrieveCallback interceptor = notificationContext2.interceptor;
                        // The validator is built from the notification and the location's peer,
                        // the same peer it is shown under below.
                        IValidator createValidator = NotificationHelper.createValidator(locationHistoryItem, location.getPeer());
                        if (interceptor.onRetrieve(locationHistoryItem, createValidator)) {
                            return;
                        }
                    }
                    // The notification is shown under the peer, while its uri field holds the
                    // location's sender.
                    NotificationHelper.showNotification(locationHistoryItem, location.getPeer(), z3);
                    return;
                }
                return;
        }
    }

    /**
     * Sets type 1, so onGroupChatInfo takes the location branch, with list as the notification
     * lines, str as the ticker and str2 as the text.
     */
    public NotificationDispatcher(Location location, boolean z, NotificationContext notificationContext, List list, String str, String str2) {
        this.type = 1;
        this.item = location;
        this.flag = z;
        this.notificationContext = notificationContext;
        this.extra = list;
        this.ticker = str;
        this.text = str2;
    }

    /**
     * Sets type 0, so onGroupChatInfo takes the chatbot branch, with historyID stored in extra.
     */
    public NotificationDispatcher(ChatbotMessage chatbotMessage, String str, String str2, HistoryID historyID, NotificationContext notificationContext, boolean z) {
        this.type = 0;
        this.item = chatbotMessage;
        this.ticker = str;
        this.text = str2;
        this.extra = historyID;
        this.notificationContext = notificationContext;
        this.flag = z;
    }
}
