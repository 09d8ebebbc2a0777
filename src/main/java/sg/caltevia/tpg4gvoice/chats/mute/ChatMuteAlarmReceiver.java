/*
 * Handles each chat-mute alarm broadcast by wrapping the intent in a ChatMuteAlarmTask and
 * submitting it to ThreadManager as a named, prioritised task.
 */
package sg.caltevia.tpg4gvoice.chats.mute;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sg.caltevia.tpg4gvoice.SafeBroadcastReceiver;

import unnamed.ChatMuteAlarmTask;
import unnamed.ObfuscatedCacheKey;
import unnamed.WmcTask;
import unnamed.ThreadManager;

/**
 * Receiver for the alarm scheduled for the chat mutes.
 */
public class ChatMuteAlarmReceiver extends SafeBroadcastReceiver {

    public static final int ZERO_VALUE = 0;

    @Override
    public void handleIntent(@Nullable Context context, @NonNull Intent intent) {
        WmcTask.Builder builder =
                new WmcTask.Builder("ChatMuteAlarmReceiver".concat(".onValidIntentReceived"));
        builder.priority = 5;
        // Every alarm uses the same strand key, so all tasks built here share one strand.
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("ChatMuteAlarmReceiver"));
        // The task receives both this receiver and the intent.
        builder.setRunnable(new ChatMuteAlarmTask(this, intent));
        ThreadManager.execute(builder.build());
    }
}
