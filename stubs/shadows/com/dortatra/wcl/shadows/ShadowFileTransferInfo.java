// Stand-in for the messaging engine library "wcl" that is not here: shadow of FileTransferInfo's native getters, which read the engine's record of the transfer.
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The engine's record of a file transfer: its properties by name (the getter's name without get or
 * is). A property not set reads as 0, false, null, an empty map or the first state of its kind.
 */
@Implements(FileTransferInfo.class)
public class ShadowFileTransferInfo {
    final Map<String, Object> p = new HashMap<>();

    @SuppressWarnings("unchecked")
    <T> T v(String key, T otherwise) {
        Object value = p.get(key);
        return value == null ? otherwise : (T) value;
    }

    @Implementation
    protected long jniCtor() {
        return Engine.get().nextHandle();
    }

    @Implementation
    protected int getAccId() {
        return v("AccId", 0);
    }

    @Implementation
    protected int getBundleId() {
        return v("BundleId", 0);
    }

    @Implementation
    protected int getBundlePosition() {
        return v("BundlePosition", 0);
    }

    @Implementation
    protected FileTransferInfo.PartialState getDeliverPartialState() {
        return v("DeliverPartialState", FileTransferInfo.PartialState.NONE);
    }

    @Implementation
    protected FileTransferInfo.PartialState getDisplayPartialState() {
        return v("DisplayPartialState", FileTransferInfo.PartialState.NONE);
    }

    @Implementation
    protected FileTransferInfo.DispositionState getDispositionState() {
        return v("DispositionState", FileTransferInfo.DispositionState.DISPOSITION_STATE_NONE);
    }

    @Implementation
    protected Date getDispositionStateTimestamp() {
        return v("DispositionStateTimestamp", null);
    }

    @Implementation
    protected FileTransferInfo.PartialState getFailPartialState() {
        return v("FailPartialState", FileTransferInfo.PartialState.NONE);
    }

    @Implementation
    protected String getFileName() {
        return v("FileName", null);
    }

    @Implementation
    protected FileStorePath getFilePath() {
        return v("FilePath", null);
    }

    @Implementation
    protected long getFileSize() {
        return v("FileSize", 0L);
    }

    @Implementation
    protected MediaType getFileType() {
        return v("FileType", null);
    }

    @Implementation
    protected URI getFrom() {
        return v("From", null);
    }

    @Implementation
    protected int getId() {
        return v("Id", 0);
    }

    @Implementation
    protected FileTransferInfo.PartialState getRevocationPartialState() {
        return v("RevocationPartialState", FileTransferInfo.PartialState.NONE);
    }

    @Implementation
    protected FileTransferInfo.PartialState getSendPartialState() {
        return v("SendPartialState", FileTransferInfo.PartialState.NONE);
    }

    @Implementation
    protected FileTransferInfo.ServiceType getServiceType() {
        return v("ServiceType", FileTransferInfo.ServiceType.FT_SERVICETYPE_FILE_TRANSFER);
    }

    @Implementation
    protected FileTransferInfo.State getState() {
        return v("State", FileTransferInfo.State.FT_STATE_IDLE);
    }

    @Implementation
    protected int getStateReason() {
        return v("StateReason", 0);
    }

    @Implementation
    protected FileTransferInfo.Tech getTech() {
        return v("Tech", FileTransferInfo.Tech.FT_TECH_NONE);
    }

    @Implementation
    protected FileStorePath getThumbnailPath() {
        return v("ThumbnailPath", null);
    }

    @Implementation
    protected long getThumbnailSize() {
        return v("ThumbnailSize", 0L);
    }

    @Implementation
    protected MediaType getThumbnailType() {
        return v("ThumbnailType", null);
    }

    @Implementation
    protected FileTransferInfo.PartialState getTimedoutPartialState() {
        return v("TimedoutPartialState", FileTransferInfo.PartialState.NONE);
    }

    @Implementation
    protected FileTransferInfo.TimeoutState getTimeoutState() {
        return v("TimeoutState", FileTransferInfo.TimeoutState.FT_TIMEOUT_STATE_NONE);
    }

    @Implementation
    protected URI getPeer() {
        return v("Peer", null);
    }

    @Implementation
    protected String getOpaqueTag() {
        return v("OpaqueTag", null);
    }

    @Implementation
    protected Date getTimestamp() {
        return v("Timestamp", null);
    }

    @Implementation
    protected Date getHistoryTimestamp() {
        return v("HistoryTimestamp", null);
    }

    @Implementation
    protected Map<URI, FileTransferInfo.ParticipantState> getParticipantsStates() {
        return v("ParticipantsStates", new HashMap<>());
    }

    @Implementation
    protected HashMap<Integer, String> getMetaData() {
        return v("MetaData", new HashMap<>());
    }

    @Implementation
    protected int getEntryOrigin() {
        return v("EntryOrigin", 0);
    }

    @Implementation
    protected String getHandlerData() {
        return v("HandlerData", null);
    }

    @Implementation
    protected int getSpecialFlags() {
        return v("SpecialFlags", 0);
    }

    @Implementation
    protected boolean isIncoming() {
        return v("Incoming", false);
    }

    @Implementation
    protected long getTransferredSize() {
        return v("TransferredSize", 0L);
    }

    @Implementation
    protected long getProgressTotalSteps() {
        return v("ProgressTotalSteps", 0L);
    }

    @Implementation
    protected long getProgressFinishedSteps() {
        return v("ProgressFinishedSteps", 0L);
    }

    @Implementation
    protected String getNetworkId() {
        return v("NetworkId", null);
    }

    @Implementation
    protected boolean isDisplayed() {
        return v("Displayed", false);
    }

    @Implementation
    protected String getReasonDescription() {
        return v("ReasonDescription", null);
    }

    @Implementation
    protected int getFilters() {
        return v("Filters", 0);
    }

    @Implementation
    protected void setFileSize(long size) {
        p.put("FileSize", size);
    }

    @Implementation
    protected void setTransferredSize(long transferredSize) {
        p.put("TransferredSize", transferredSize);
    }

}
