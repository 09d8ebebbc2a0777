/*
 * Deferred callback that shows a chat notification once an asynchronous check has produced a
 * result. The mode given at construction picks the branch. Mode 0 receives a verification result
 * and builds a chat message notification through ChatManager. Any other mode receives a Boolean
 * and builds an undelivered-message notification directly for the notification controller. In both
 * branches an optional NotificationContext can intercept or silence the notification.
 */
package unnamed;

import android.content.Intent;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.URI;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.chats.ChatManager;
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper;

public final class ChatMessageNotificationHandler implements Function1 {
    public final int mode;
    public final ChatMessage message;
    public final NotificationContext callback;

    // mode 0 shows a chat message notification, any other mode an undelivered message notification
    @Override
    public final Object invoke(Object var2) {
        // The argument type depends on the mode: mode 0 casts it to VerifyResult, any other mode
        // casts it to Boolean, so passing the wrong type throws ClassCastException.
        switch(this.mode) {
            case 0:
                {
                    ChatMessage message = this.message;
                    NotificationContext callback = this.callback;
                    NotificationVerifier.VerifyResult result = (NotificationVerifier.VerifyResult) var2;
                    // DONT_SHOW produces no notification; FORCE_UPDATE shows one with forceUpdate
                    // true; any other result shows one with forceUpdate false.
                    if (result != NotificationVerifier.VerifyResult.DONT_SHOW) {
                        boolean forceUpdate = result == NotificationVerifier.VerifyResult.FORCE_UPDATE;

                        UiLog.debug("ChatManager", "showChatMessageNotification", ToStringUtils.describeChatMessage(message));
                        message.getContent();
                        ContactDisplayNameFormatter.DisplayNameParams params = new ContactDisplayNameFormatter.DisplayNameParams();
                        params.peer = message.getPeer();
                        // The title is the peer's formatted display name.
                        String title = ContactDisplayNameFormatter.formatDisplayName(params).toString();
                        String text;
                        // With map preview enabled the body comes from the message itself;
                        // otherwise a fixed string resource replaces it.
                        if (NotificationUtils.isMapPreviewEnabled()) {
                            message.getPeer();
                            text = ChatManager.getNotificationText(message);
                        } else {
                            text = COMLibApp.getContext().getString(2131887574);
                        }

                        ChatManager.showMessageNotification(message, forceUpdate, title, text.toString(), callback);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    ChatMessage message = this.message;
                    NotificationContext callback = this.callback;
                    Boolean undelivered = (Boolean) var2;
                    // Unboxing means a null argument throws NullPointerException; false shows
                    // nothing.
                    if (undelivered) {
                        // The conversation warning for this peer is ignored before the
                        // notification is built.
                        COMLibApp.comLibInstance().apis().conversation().ignoreWarning(message.getPeer());
                        UiLog.debug("ChatManager", "showUndeliveredMessageNotification", "show undelivered message notification. " + ToStringUtils.describeChatMessage(message));

                        URI peer = message.getPeer();
                        // Tapping the notification opens the single chat with this peer, passing
                        // along the message id.
                        Intent mainActivityIntent = NotificationUtils.createSingleChatIntent(peer, 1, message.getId(), true);

                        String ticker;
                        String text;
                        // A failed message is titled with the peer's display name and a failure
                        // text; any other state uses two generic string resources.
                        if (message.getState() == ChatMessage.State.STATE_FAILED) {
                            ContactDisplayNameFormatter.DisplayNameParams params = new ContactDisplayNameFormatter.DisplayNameParams();
                            params.peer = peer;
                            ticker = ContactDisplayNameFormatter.formatDisplayName(params).toString();
                            text = COMLibApp.getContext().getString(2131886621);
                        } else {
                            ticker = COMLibApp.getContext().getString(2131886635);
                            text = COMLibApp.getContext().getString(2131886624);
                        }

                        // The notification data is built from the peer's URI hash and the message.
                        ChatMessageHistory notificationData = new ChatMessageHistory(7, NotificationUtils.getUriHash(peer), message);
                        notificationData.setSmallIconID(AttributeManager.INSTANCE.getResourceId(2130968705));
                        notificationData.setTicker(ticker);
                        notificationData.setText(text);
                        notificationData.contentIntent = mainActivityIntent;

                        // If the user is already viewing this peer's chat, the notification keeps
                        // its ticker but stays silent; otherwise it plays sound and vibrates.
                        ChatNotification.SoundMode soundMode = ChatUtils2.isCurrentChat(peer) ? ChatNotification.SoundMode.MUTE_WITH_TICKER : ChatNotification.SoundMode.PLAY_SOUND_AND_VIBRATE;
                        notificationData.soundMode = soundMode;

                        NotificationFilter filter = new NotificationFilter(notificationData);
                        // Without a callback there are no silent settings or interceptor, so the
                        // notification is created unconditionally.
                        if (callback != null) {
                            SilentNotificationApplier.applySilentSettings(COMLibApp.getContext(), notificationData, callback);
                            // Silent settings are applied first so the interceptor sees the final
                            // data. Returning true from onRetrieve suppresses creation.
                            if (!callback.interceptor.onRetrieve(notificationData, filter)) {
                                NotificationHelper.getController().createNotification(notificationData, filter);
                            }
                        } else {
                            NotificationHelper.getController().createNotification(notificationData, filter);
                        }
                    }
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * The argument order (message, callback, mode) differs from the field order.
     */
    public ChatMessageNotificationHandler(ChatMessage var1, NotificationContext var2, int var3) {
        this.mode = var3;
        this.message = var1;
        this.callback = var2;
    }
}
