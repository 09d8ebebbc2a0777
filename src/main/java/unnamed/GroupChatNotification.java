/*
 * Wraps one incoming or outgoing group chat message as a notification entry. The constructor works
 * out the summary text once and takes the message's history time as the notification time.
 * updateDisplayName then picks the ticker and body from the message direction and whether map
 * preview is enabled. getJsonForRestore serializes the entry for later restoration. While resumed
 * on Android N or later, the entry is subscribed to app-lock state changes, and onOpen and onClose
 * both just call notifyNotificationChanged.
 */
package unnamed;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

import org.json.JSONException;
import org.json.JSONObject;

import sg.caltevia.tpg4gvoice.privacy.AppPrivacyManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public final class GroupChatNotification extends BaseNotification implements SessionListener {

    public final GroupChatMessage groupMessage;
    public final String summaryText;

    public GroupChatNotification(final int habId, final int type, @NonNull final GroupChatInfoWrapper habMsg,
            @NonNull final GroupChatMessage message, @NonNull final String text) {
        super(habId, type, habMsg);
        groupMessage = message;

        YouTubeHelper.INSTANCE.hasVideoLink(text);

        // Only text that passes the validity check is formatted with an icon; any other text,
        // including empty text, is kept unchanged.
        if (ChatUtils2.isNonEmptyValid(text)) {
            summaryText = NotificationUtils.formatMessageWithIcon(text);
        } else {
            summaryText = text;
        }
        // The notification time is the message's history timestamp, not the moment this object is
        // built.
        setTimeStamp(message.getHistoryTimestamp().getTime());
    }

    @Override
    @NonNull
    public HistoryID getHistoryId() {
        // History type 1 is also written as history_type in the restore JSON, so the two must stay
        // the same.
        return new HistoryID(1, groupMessage.getId());
    }

    @Override
    @Nullable
    public URI getUri() {
        // Incoming messages report the inherited uri field, while outgoing ones report the user's
        // own URI.
        return groupMessage.getIncoming() ? uri : AppUtils.getMyUri();
    }

    @Override
    public void updateDisplayName(@NonNull final String displayName) {
        final String ticker;
        final String text;

        // Outgoing messages get an empty ticker. The body is the summary only when map preview is
        // enabled; otherwise it is a fixed string resource.
        if (!groupMessage.getIncoming()) {
            text = NotificationUtils.isMapPreviewEnabled() ? summaryText : COMLibApp.getContext().getString(2131887574);
            ticker = "";

            setTicker(ticker);
            setText(text);
            return;
        }

        // For incoming messages the sender's display name is formatted into the ticker string
        // resource.
        ticker = COMLibApp.getContext().getString(2131887593, displayName);
        text = NotificationUtils.isMapPreviewEnabled() ? summaryText : COMLibApp.getContext().getString(2131887574);

        setTicker(ticker);
        setText(text);
    }

    @Override
    @Nullable
    public JSONObject getJsonForRestore() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("history_type", 1);
            jsonObject.put("history_id", groupMessage.getId());
            jsonObject.put("numbers", getNumber());
            jsonObject.put("timestamp", getTimeStamp());
            jsonObject.put("alert_timestamp", timestamp);
            jsonObject.put("is_bot", false);
            jsonObject.put("messages", getMessages());
        } catch (final JSONException e) {
            UiLog.logAssertException(new IllegalStateException("getJsonForRestore error", e));
            // If any put fails, the error is logged as an assertion and null is returned instead
            // of a partly filled object.
            jsonObject = null;
        }

        return jsonObject;
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume uses the same SDK check, so subscribe and unsubscribe stay paired on every
        // version.
        if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.N)) {
            ((AppPrivacyManagerImpl) AppPrivacyManager.getInstance()).unsubscribeOnAppLockStateChanged(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.N)) {
            ((AppPrivacyManagerImpl) AppPrivacyManager.getInstance()).subscribeOnAppLockStateChanged(this);
        }
    }

    @Override
    public void onClose() {
        notifyNotificationChanged();
    }

    @Override
    public void onOpen() {
        notifyNotificationChanged();
    }

}
