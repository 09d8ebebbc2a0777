/*
 * Notification item for a received location, exposing it as a history entry of type 16384 keyed by
 * the location's id. It takes its timestamp from the location, builds ticker and text from it, and
 * can serialize itself to JSON for restoring.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.Location;

import org.json.JSONException;
import org.json.JSONObject;

import sg.caltevia.tpg4gvoice.WmcApplication;

public final class LocationHistoryItem extends BaseNotification {

    public final Location location;

    public LocationHistoryItem(int state, int type,
                               @NonNull GroupChatInfoWrapper groupChatInfoWrapper, @NonNull Location location) {
        super(state, type, groupChatInfoWrapper);

        this.location = location;

        // The item's timestamp is the location's history time, set once here.
        setTimeStamp(location.getHistoryTimestamp().getTime());
    }

    @NonNull
    @Override
    public HistoryID getHistoryId() {
        return new HistoryID(16384, getLocationId());
    }

    @Override
    public boolean isFromSelf() {
        location.getFrom();
        // Reports false whatever the location's sender is.
        return false;
    }

    @Override
    public void updateDisplayName(@NonNull String remoteSide) {
        boolean initialized = WmcApplication.initialized;
        String ticker = COMLibApp.getContext().getString(R.string.ticker_location, remoteSide);
        // Text is the location formatted with its address; the ticker fills remoteSide into the
        // location ticker string.
        String message = NotificationUtils.formatLocation(location, location.getAddress());
        setTicker(ticker);
        setText(message);
    }

    public int getLocationId() {
        return location.getId();
    }

    @Nullable
    @Override
    public JSONObject getJsonForRestore() {
        JSONObject json = new JSONObject();
        try {
            // Uses the same type 16384 and location id as getHistoryId.
            json.put("history_type", 16384);
            json.put("history_id", getLocationId());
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
