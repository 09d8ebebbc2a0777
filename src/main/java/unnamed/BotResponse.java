/*
 * Gson-mapped bot payload holding an optional action and an optional quick reply, each left null
 * when its JSON key is absent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

public final class BotResponse {
    @SerializedName("action")
    private MessageAction action;

    @SerializedName("reply")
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
