package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.GroupChatMessage;

/**
 * Text helpers for chat messages.
 */
public final class ChatMessageUtils {

    private ChatMessageUtils() {
    }

    /**
     * The text a chat message shows: a group chat message with its mentions replaced by names
     * (as ChatUtils2.buildMessageSpannable does), any other message its content, "" when it has
     * none.
     */
    @NonNull
    public static CharSequence getDisplayText(@NonNull Context context, @NonNull ChatMessage message) {
        if (message instanceof GroupChatMessage) {
            return ChatUtils2.buildMessageSpannable(context, (GroupChatMessage) message);
        }
        String content = message.getContent();
        return content == null ? "" : content;
    }
}
