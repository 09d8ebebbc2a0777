// Stand-in for the messaging engine library "wcl" that is not here: shadow of FileTransferInfo.Builder's native methods, which keep the properties and build the transfer.
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The properties set go by name (the setter's name without set) into the FileTransferInfo that
 * build() makes, where ShadowFileTransferInfo reads them.
 */
@Implements(FileTransferInfo.Builder.class)
public class ShadowFileTransferInfoBuilder {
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
    protected FileTransferInfo build() {
        FileTransferInfo info = Engine.get().wrap(FileTransferInfo.class);
        ((ShadowFileTransferInfo) Shadow.extract(info)).p.putAll(p);
        return info;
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
    protected HashMap<Integer, String> getMetaData() {
        return v("MetaData", new HashMap<>());
    }

    @Implementation
    protected int getEntryOrigin() {
        return v("EntryOrigin", 0);
    }

    @Implementation
    protected int getSpecialFlags() {
        return v("SpecialFlags", 0);
    }

    @Implementation
    protected boolean getIncoming() {
        return v("Incoming", false);
    }

    @Implementation
    protected String getNetworkId() {
        return v("NetworkId", null);
    }

    @Implementation
    protected boolean getDisplayed() {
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
    protected void setBundleId(int bundleId) {
        p.put("BundleId", bundleId);
    }

    @Implementation
    protected void setBundlePosition(int bundlePosition) {
        p.put("BundlePosition", bundlePosition);
    }

    @Implementation
    protected void setDisplayed(boolean displayed) {
        p.put("Displayed", displayed);
    }

    @Implementation
    protected void setDispositionState(FileTransferInfo.DispositionState dispositionState) {
        p.put("DispositionState", dispositionState);
    }

    @Implementation
    protected void setDispositionStateTimestamp(Date dispositionStateTimestamp) {
        p.put("DispositionStateTimestamp", dispositionStateTimestamp);
    }

    @Implementation
    protected void setMetaData(HashMap<Integer, String> metaData) {
        p.put("MetaData", metaData);
    }

    @Implementation
    protected void setNetworkId(String networkId) {
        p.put("NetworkId", networkId);
    }

    @Implementation
    protected void setFilePath(FileStorePath path) {
        p.put("FilePath", path);
    }

    @Implementation
    protected void setFileSize(long size) {
        p.put("FileSize", size);
    }

    @Implementation
    protected void setFileType(MediaType type) {
        p.put("FileType", type);
    }

    @Implementation
    protected void setFilters(int filters) {
        p.put("Filters", filters);
    }

    @Implementation
    protected void setFrom(URI from) {
        p.put("From", from);
    }

    @Implementation
    protected void setHistoryTimestamp(Date historyTimestamp) {
        p.put("HistoryTimestamp", historyTimestamp);
    }

    @Implementation
    protected void setPeer(URI peer) {
        p.put("Peer", peer);
    }

    @Implementation
    protected void setServiceType(FileTransferInfo.ServiceType serviceType) {
        p.put("ServiceType", serviceType);
    }

    @Implementation
    protected void setState(FileTransferInfo.State state) {
        p.put("State", state);
    }

    @Implementation
    protected void setStateReason(int stateReason) {
        p.put("StateReason", stateReason);
    }

    @Implementation
    protected void setTech(FileTransferInfo.Tech tech) {
        p.put("Tech", tech);
    }

    @Implementation
    protected void setThumbnailPath(FileStorePath path) {
        p.put("ThumbnailPath", path);
    }

    @Implementation
    protected void setThumbnailSize(long size) {
        p.put("ThumbnailSize", size);
    }

    @Implementation
    protected void setThumbnailType(MediaType type) {
        p.put("ThumbnailType", type);
    }

    @Implementation
    protected void setTimeoutState(FileTransferInfo.TimeoutState timeoutState) {
        p.put("TimeoutState", timeoutState);
    }

    @Implementation
    protected void setTimestamp(Date timestamp) {
        p.put("Timestamp", timestamp);
    }

    @Implementation
    protected void setEntryOrigin(int entryOrigin) {
        p.put("EntryOrigin", entryOrigin);
    }

    @Implementation
    protected void setOpaqueTag(String opaqueTag) {
        p.put("OpaqueTag", opaqueTag);
    }

    @Implementation
    protected void setIncoming(boolean incoming) {
        p.put("Incoming", incoming);
    }

    @Implementation
    protected void setSpecialFlags(int specialFlags) {
        p.put("SpecialFlags", specialFlags);
    }

    @Implementation
    protected void setReasonDescription(String reasonDescription) {
        p.put("ReasonDescription", reasonDescription);
    }

}
