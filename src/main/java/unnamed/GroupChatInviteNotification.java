package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.HistoryID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notification of an invitation to a group chat (ChatManager.processGroupChat). It stands for the
 * group chat info entry of the history (type 512), which is how a restored notification finds it
 * again.
 */
public final class GroupChatInviteNotification extends BaseNotification {

    public GroupChatInviteNotification(int type, int id, @NonNull GroupChatInfoWrapper groupInfo) {
        super(type, id, groupInfo);
        setTimeStamp(groupInfo.getHistoryTimestamp().getTime());
    }

    @NonNull
    @Override
    public HistoryID getHistoryId() {
        // 512 is also written as history_type in getJsonForRestore; both must match.
        return new HistoryID(512, groupInfo.id);
    }

    @Nullable
    @Override
    public JSONObject getJsonForRestore() {
        JSONObject json = new JSONObject();
        try {
            json.put("history_type", 512);
            json.put("history_id", groupInfo.id);
            json.put("numbers", getNumber());
            json.put("timestamp", getTimeStamp());
            json.put("alert_timestamp", timestamp);
            json.put("is_bot", false);
            json.put("messages", serializeMessages());
            return json;
        } catch (JSONException e) {
            UiLog.logAssertException(new IllegalStateException("getJsonForRestore error", e));
            return null;
        }
    }
}
