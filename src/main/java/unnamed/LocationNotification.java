/*
 * Notification for a location shared by a single peer. It keeps the location's history id, takes
 * its history timestamp as the notification time, and can produce a JSON snapshot for restoring
 * the notification later.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.Location;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Location history item
 */
public class LocationNotification extends SinglePeerChatNotification {

    /**
     * Paired with history type 16384 both in getHistoryId and in the restore JSON.
     */
    public final int historyId;

    public LocationNotification(int notificationId, int messageCount, @NonNull Location location) {
        super(notificationId, messageCount, location.getPeer());
        this.historyId = location.getId();
        location.getLatitude();
        location.getLongitude();
        // The history timestamp in milliseconds becomes the notification time reported by
        // getTimeStamp().
        setTimeStamp(location.getHistoryTimestamp().getTime());
    }

    @Nullable
    @Override
    public HistoryID getHistoryId() {
        return new HistoryID(16384, historyId);
    }

    @Override
    public void applyTitle(String title) {
        this.setTitle(title);

        // The ticker is a localized string with the title as its format argument.
        final String ticker = COMLibApp.getContext().getString(2131887592, title);
        this.setTicker(ticker);
    }

    @Nullable
    @Override
    public JSONObject getJsonForRestore() {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("history_type", 16384);
            jsonObject.put("history_id", historyId);
            jsonObject.put("numbers", getNumber());
            jsonObject.put("timestamp", getTimeStamp());
            // alert_timestamp comes from the inherited timestamp field, separate from the
            // getTimeStamp() value stored under timestamp.
            jsonObject.put("alert_timestamp", timestamp);
            // Location items are always stored as non-bot.
            jsonObject.put("is_bot", false);
            jsonObject.put("messages", serializeMessages());
            return jsonObject;
        } catch (JSONException e) {
            // A failed put is logged as an assertion and null is returned, so callers must accept
            // a missing snapshot.
            UiLog.logAssertException(
                    new IllegalStateException("getJsonForRestore error", e));
            return null;
        }
    }
}
