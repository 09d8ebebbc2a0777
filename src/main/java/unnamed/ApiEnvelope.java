/*
 * Gson data model for a JSON reply whose response object may carry a quick-reply button, a message
 * action, both or neither.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ApiEnvelope {

    @SerializedName("response")
    private Payload response;

    @Nullable
    public Payload getResponse() {
        return this.response;
    }

    public void setResponse(@NonNull Payload response) {
        this.response = response;
    }

    public static final class Payload {

        @SerializedName("reply")
        private QuickReplyButton reply;

        @SerializedName("action")
        private MessageAction action;

        @Nullable
        public MessageAction getAction() {
            return this.action;
        }

        @Nullable
        public QuickReplyButton getReply() {
            return this.reply;
        }

        public void setAction(@NonNull MessageAction action) {
            this.action = action;
        }

        public void setReply(@NonNull QuickReplyButton reply) {
            this.reply = reply;
        }
    }
}
