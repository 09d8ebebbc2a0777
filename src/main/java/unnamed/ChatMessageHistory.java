/*
 * Wraps one chat message as a single-peer history notification, taking the message's peer and
 * history timestamp, and serializes the message into a JSON object used for restore.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.HistoryID;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageHistory extends SinglePeerChatNotification {

    public final ChatMessage message;

    public ChatMessageHistory(int id, int type, @NonNull ChatMessage message) {
        super(id, type, message.getPeer());
        this.message = message;
        setTimeStamp(message.getHistoryTimestamp().getTime());
    }

    @Nullable
    @Override
    public HistoryID getHistoryId() {
        // History type 1 matches the "history_type" of 1 that getJsonForRestore writes, and both
        // are keyed on the message id.
        return new HistoryID(1, message.getId());
    }

    @Nullable
    @Override
    public JSONObject getJsonForRestore() {
        JSONObject global = new JSONObject();
        try {
            global.put("history_type", 1);
            global.put("history_id", message.getId());
            global.put("numbers", getNumber());
            global.put("timestamp", getTimeStamp());
            // "alert_timestamp" reads the inherited timestamp field directly, while "timestamp"
            // uses getTimeStamp(), which the constructor set from the message's history time.
            global.put("alert_timestamp", timestamp);
            global.put("is_bot", false);
            global.put("messages", serializeMessages());
        } catch (JSONException exception) {
            // Any put failure is logged as an assertion, and the whole restore object is dropped
            // by returning null rather than a partial one.
            UiLog.logAssertException(new IllegalStateException("getJsonForRestore error", exception));
            return null;
        }
        return global;
    }
}
