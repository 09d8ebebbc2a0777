package unnamed;

import androidx.annotation.Nullable;

/**
 * Either field may be null, so callers check each getter before using it.
 */
public final class BotResponse {
    @xg4("action")
    private MessageAction action;

    @xg4("reply")
    private QuickReplyButton reply;

    @Nullable
    public MessageAction getAction() {
        return action;
    }

    @Nullable
    public QuickReplyButton getReply() {
        return reply;
    }
}
