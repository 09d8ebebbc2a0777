/*
 * Notification entry for one file transfer in a chat history. The constructor resolves the stored
 * file path, copies the history timestamp, and derives the open, ready and complete flags from the
 * transfer's direction and state. Ticker and text depend on the direction. The item serializes
 * itself to JSON for restore using history type 2, the same type its HistoryID uses.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStore;

import org.json.JSONException;
import org.json.JSONObject;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public class FileTransferHistoryItem extends BaseNotification {
    public final FileTransferInfo info;
    public final String localPath;
    public boolean canOpen;
    public boolean isReady;
    public boolean isComplete;

    public FileTransferHistoryItem(int historyType, int returnCode, @NonNull GroupChatInfoWrapper groupChatInfoWrapper, @NonNull FileTransferInfo fileTransferInfo) {
        super(historyType, returnCode, groupChatInfoWrapper);
        this.info = fileTransferInfo;
        this.localPath = FileStore.fullpath(fileTransferInfo.getFilePath());
        // Outgoing transfers can always be opened. Incoming ones can be opened only once finished,
        // or when their state is TRANSFERRED or SENDING.
        this.canOpen = !fileTransferInfo.isIncoming() || ChatFileTransferUtils.isFinished(fileTransferInfo) || fileTransferInfo.getState() == FileTransferInfo.State.FT_STATE_TRANSFERRED || fileTransferInfo.getState() == FileTransferInfo.State.FT_STATE_SENDING;
        // Only a transfer still waiting to be accepted counts as not ready.
        this.isReady = fileTransferInfo.getState() != FileTransferInfo.State.FT_STATE_PENDING_ACCEPT;
        this.isComplete = fileTransferInfo.getState() == FileTransferInfo.State.FT_STATE_TRANSFERRED || fileTransferInfo.getState() == FileTransferInfo.State.FT_STATE_SENDING;
        this.setTimeStamp(fileTransferInfo.getHistoryTimestamp().getTime());
        // A transfer that cannot yet be opened gets a zeroed progress with the final flag set,
        // unless its state reason is 7 or it is idle. For example, an incoming transfer that is
        // pending acceptance with reason 0 gets setProgress(0, 0, true).
        if (!this.canOpen && fileTransferInfo.getStateReason() != 7 && fileTransferInfo.getState() != FileTransferInfo.State.FT_STATE_IDLE) {
            this.setProgress(0, 0, true);
        }

    }

    @Override
    @Nullable
    public HistoryID getHistoryId() {
        // Type 2 marks a file transfer entry; the restore JSON writes the same value as
        // history_type.
        return new HistoryID(2, this.info.getId());
    }

    @Override
    public boolean isFromSelf() {
        this.info.getFrom();
        return false;
    }

    @Override
    public void updateDisplayName(@NonNull String name) {
        String text;
        String ticker;
        // For outgoing transfers the ticker is empty. MMS files use the shared transfer text;
        // other files show an icon character, two spaces, and a fixed string.
        if (!this.info.isIncoming()) {
            ticker = "";
            if (MediaTypes.isMmsType(this.info.getFileType())) {
                text = NotificationUtils.getFileTransferText(this.info);
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(' ').append(NotificationUtils.getIconCharacter(2130970607)).append("  ");
                boolean isDebug = WmcApplication.debugMode;
                text = sb.append(COMLibApp.getContext().getString(2131887217)).toString();
            }

            this.setTicker(ticker);
            this.setText(text);
        } else {
            // For incoming transfers the ticker is a formatted string that includes the display
            // name passed in.
            boolean isDebug = WmcApplication.debugMode;
            ticker = COMLibApp.getContext().getString(2131887594, name);
            text = NotificationUtils.getFileTransferText(this.info);
            this.setTicker(ticker);
            this.setText(text);
        }

    }

    @Override
    @Nullable
    public URI getUri() {
        // Incoming items report the inherited peer URI, while outgoing items report the user's own
        // URI.
        return this.info.isIncoming() ? uri : AppUtils.getMyUri();
    }

    public int getFileId() {
        return this.info.getId();
    }

    public String getFileName() {
        return this.info.getFileName();
    }

    @Override
    @Nullable
    public JSONObject getJsonForRestore() {
        JSONObject json = new JSONObject();

        try {
            json.put("history_type", 2);
            json.put("history_id", this.info.getId());
            // The timestamp field holds the transfer's history time set in the constructor, while
            // alert_timestamp holds the inherited timestamp field.
            json.put("numbers", this.getNumber());
            json.put("timestamp", this.getTimeStamp());
            json.put("alert_timestamp", this.timestamp);
            json.put("is_bot", false);
            json.put("messages", this.serializeMessages());
        } catch (JSONException e) {
            // A JSON failure is reported as an assertion, and null is returned instead of a
            // partial object.
            UiLog.logAssertException(new IllegalStateException("getJsonForRestore error", e));
            return null;
        }

        return json;
    }
}
