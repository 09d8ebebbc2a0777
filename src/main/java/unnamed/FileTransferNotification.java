/*
 * Turns one file transfer record into a chat notification for its peer. The constructor copies the
 * name, full file path and history ID, and it works out the done, pending, transferred and image
 * flags from the transfer's state once, so later state changes do not show in them. The overrides
 * expose the history ID, the sender's URI and a JSON form for restore, using history type 2 in
 * both the ID and the JSON.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStore;

import org.json.JSONException;
import org.json.JSONObject;

import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * Files history item representation.
 */
public class FileTransferNotification extends SinglePeerChatNotification {

    /**
     * Kept so getSenderUri can ask whether the transfer is incoming.
     */
    public final FileTransferInfo info;

    public int historyId;

    public String fileName;
    public String filePath;
    public boolean isDone;
    public boolean isNotPending;
    public boolean isTransferred;
    public boolean isImage;

    public FileTransferNotification(int conversationType, int techProfile, @NonNull FileTransferInfo ftInfo) {
        super(conversationType, techProfile, ftInfo.getPeer());

        // Set timestamp
        setTimeStamp(ftInfo.getHistoryTimestamp().getTime());

        this.info = ftInfo;
        historyId = ftInfo.getId();
        fileName = ftInfo.getFileName();
        filePath = FileStore.fullpath(ftInfo.getFilePath());
        // Example: a transfer in FT_STATE_SENDING gets isDone and isTransferred true, while
        // FT_STATE_PENDING_ACCEPT gives isNotPending false.
        isDone = ChatFileTransferUtils.isFinished(ftInfo) || ftInfo.getState() == FileTransferInfo.State.FT_STATE_TRANSFERRED || ftInfo.getState() == FileTransferInfo.State.FT_STATE_SENDING;
        isNotPending = ftInfo.getState() != FileTransferInfo.State.FT_STATE_PENDING_ACCEPT;
        isTransferred = ftInfo.getState() == FileTransferInfo.State.FT_STATE_TRANSFERRED || ftInfo.getState() == FileTransferInfo.State.FT_STATE_SENDING;
        isImage = MediaTypes.isMmsType(ftInfo.getFileType());
        // Progress is reset to zero only for non-image transfers not yet done, and not when the
        // state reason is 7 or the state is FT_STATE_IDLE.
        if (!isImage && !isDone) {
            boolean isOutgoing = true;
            if (ftInfo.getStateReason() != 7 && ftInfo.getState() != FileTransferInfo.State.FT_STATE_IDLE) {
                setProgress(0, 0, isOutgoing);
            }
        }
    }


    @Nullable
    @Override
    public HistoryID getHistoryId() {
        return new HistoryID(2, historyId);
    }

    @Nullable
    @Override
    public URI getSenderUri() {
        // Incoming transfers were sent by the peer; outgoing ones by this user, whose URI AppUtils
        // supplies.
        return info.isIncoming() ? uri : AppUtils.getMyUri();
    }

    @Nullable
    @Override
    public JSONObject getJsonForRestore() {
        JSONObject json = new JSONObject();
        try {
            json.put("history_type", 2);
            json.put("history_id", historyId);
            json.put("numbers", getNumber());
            json.put("timestamp", getTimeStamp());
            json.put("alert_timestamp", timestamp);
            json.put("is_bot", false);
            json.put("messages", serializeMessages());
        } catch (JSONException e) {
            UiLog.logAssertException(new IllegalStateException("getJsonForRestore error", e));
            return null;
        }
        return json;
    }
}
