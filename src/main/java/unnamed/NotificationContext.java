package unnamed;

import androidx.annotation.NonNull;

import com.calmetra.libs.notifications.NotificationToRestore;
import com.dortatra.wcl.HistoryID;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A persisted notification being restored: the history entry it was shown for and what it showed
 * (read from the JSON that getJsonForRestore wrote), and where the rebuilt notification goes.
 */
public final class NotificationContext {
    /** The persisted notification; its type says what kind of notification it was. */
    @NonNull
    public final NotificationToRestore event;
    @NonNull
    public final NotificationRetrieveCallback interceptor;
    @NonNull
    public final HistoryID entry;
    public final boolean chatbotEntry;
    public final int number;
    /** The notification's own time stamp. */
    public final long date;
    /** When the notification alerted. */
    public final long timestamp;
    @NonNull
    public final List<NotificationMessage> messages;

    public NotificationContext(@NonNull NotificationToRestore event, @NonNull NotificationRetrieveCallback interceptor) {
        this.event = event;
        this.interceptor = interceptor;
        final JSONObject json = event.json;
        this.entry = new HistoryID(json.optInt("history_type"), json.optInt("history_id"));
        this.chatbotEntry = json.optBoolean("is_bot");
        this.number = json.optInt("numbers");
        this.date = json.optLong("timestamp");
        this.timestamp = json.optLong("alert_timestamp");
        this.messages = readMessages(json.optString("messages", null));
    }

    /** The messages as BaseChatNotification2.serializeMessages wrote them. */
    @NonNull
    private static List<NotificationMessage> readMessages(String serialized) {
        if (serialized == null || serialized.isEmpty()) {
            return new ArrayList<>();
        }
        final List<NotificationMessage> messages = new GsonBuilder()
                .registerTypeAdapter(HistoryID.class, new HistoryIdAdapter())
                .create()
                .fromJson(serialized, new TypeToken<List<NotificationMessage>>() {
                }.getType());
        return messages == null ? new ArrayList<>() : new ArrayList<>(messages);
    }
}
