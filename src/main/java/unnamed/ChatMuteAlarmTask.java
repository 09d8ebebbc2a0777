package unnamed;

import android.content.Intent;

import androidx.annotation.NonNull;

import sg.caltevia.tpg4gvoice.chats.mute.ChatMuteAlarmReceiver;

/**
 * Handles a chat mute alarm set by ChatMuteManagerImpl: an alarm for one chat carries its clean
 * URI and refreshes that chat's mute state; the group chats alarm carries none and refreshes the
 * mute state of the group chats.
 */
public final class ChatMuteAlarmTask implements Runnable {

    public final ChatMuteAlarmReceiver receiver;

    public final Intent intent;

    public ChatMuteAlarmTask(@NonNull ChatMuteAlarmReceiver receiver, @NonNull Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        String uriClean = intent.getStringExtra("uri_clean_format");
        UiLog.debug("ChatMuteAlarmReceiver", "onValidIntentReceived", "uri=" + uriClean);
        if (uriClean != null) {
            ChatMuteManager.getInstance().updateChatMuteState(uriClean);
        } else {
            ChatMuteManager.getInstance().updateGroupChatsMuteState();
        }
    }
}
