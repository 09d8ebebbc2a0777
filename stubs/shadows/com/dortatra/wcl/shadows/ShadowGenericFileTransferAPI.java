// Stand-in for the messaging engine library "wcl" that is not here: shadow of GenericFileTransferAPI's native methods (file transfers of the application's own features).
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.FileData;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HTTPRCSFileInfo;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.UASIPHeaderParam;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GenericFileTransferAPI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/**
 * A file started to a recipient goes as a file transfer of service type generic (stored,
 * transferred, no report from the peer). Uploads and downloads need the content server, which is
 * out of reach: the transfer is made and fails. None comes in. Event names: gft.state,
 * gft.stateByTag (filtered on the feature tag header), gft.stateById, gft.progress, gft.incoming.
 */
@Implements(GenericFileTransferAPI.class)
public class ShadowGenericFileTransferAPI {

    private static Engine.Entry transfer(int entryId) {
        Engine.Entry e = Engine.get().find(Engine.TYPE_FILE_TRANSFER, entryId);
        return e != null && Engine.props((FileTransferInfo) e.data).get("ServiceType")
                == FileTransferInfo.ServiceType.FT_SERVICETYPE_GENERIC_FILE_TRANSFER ? e : null;
    }

    /** Moves the transfer to the state and tells the subscribers. */
    private static void setState(Engine engine, Engine.Entry e, FileTransferInfo.State state) {
        FileTransferInfo info = (FileTransferInfo) e.data;
        engine.setFileState(e, state);
        Object header = Engine.props(info).get("Header");
        engine.<GenericFileTransferAPI.StateChangedCallback>fire("gft.state", null, cb -> cb.onFileTransferStateChanged(info));
        engine.<GenericFileTransferAPI.StateChangedCallback>fire("gft.stateByTag", header, cb -> cb.onFileTransferStateChanged(info));
        engine.<GenericFileTransferAPI.StateChangedCallback>fire("gft.stateById", info.getId(), cb -> cb.onFileTransferStateChanged(info));
    }

    /** A transfer through the content server, which fails. */
    private static int failed(URI peer, FileStorePath path, MediaType type, long size) {
        Engine engine = Engine.get();
        FileData data = new FileData();
        data.setFilePath(path);
        data.setFileMediaType(type);
        data.setFileSize((int) size);
        FileTransferInfo info = engine.sendFile(peer, null, data, FileTransferInfo.Tech.FT_TECH_HTTP, null);
        Engine.props(info).put("ServiceType", FileTransferInfo.ServiceType.FT_SERVICETYPE_GENERIC_FILE_TRANSFER);
        Engine.props(info).put("TransferredSize", 0L);
        Engine.props(info).put("DispositionState", FileTransferInfo.DispositionState.DISPOSITION_STATE_FAILED);
        Engine.Entry e = engine.find(Engine.TYPE_FILE_TRANSFER, info.getId());
        setState(engine, e, FileTransferInfo.State.FT_STATE_FAILED);
        return info.getId();
    }

    @Implementation
    protected void accept(int entryId, GenericFileTransferAPI.AcceptResumeCompletionCallback completionCallback) {
        if (completionCallback != null) {
            Engine.get().post(() -> completionCallback.onAcceptResumeCompletionCallback(false, entryId));
        }
    }

    @Implementation
    protected void resume(int entryId, GenericFileTransferAPI.AcceptResumeCompletionCallback completionCallback) {
        accept(entryId, completionCallback);
    }

    @Implementation
    protected void downloadFile(GenericFileTransferAPI.DownloadFileCallback callback, URI remoteUri,
                                HTTPRCSFileInfo downloadFileInfo, HTTPRCSFileInfo uploadOrFileSelectFileInfo) {
        int id = failed(remoteUri, null, downloadFileInfo.getMediaType(), downloadFileInfo.getSize());
        Engine.get().post(() -> callback.onDownloadFileCreated(id));
    }

    @Implementation
    protected void uploadFile(GenericFileTransferAPI.UploadFileCallback callback, URI remoteUri, FileStorePath fileDir,
                              FileStorePath fileName, MediaType fileType) {
        File file = new File(fileDir.getPath(), fileName.getPath());
        int id = failed(remoteUri, new FileStorePath(file.getPath()), fileType, file.length());
        Engine.get().post(() -> callback.onUploadFileCreated(id));
    }

    @Implementation
    protected void start(URI recipient, FileStorePath localURI, FileStorePath remoteURI, UASIPHeaderParam cpimHeaderParam) {
        Engine engine = Engine.get();
        FileData data = new FileData();
        data.setFilePath(localURI);
        FileTransferInfo info = engine.sendFile(recipient, null, data, FileTransferInfo.Tech.FT_TECH_MSRP, null);
        Engine.props(info).put("ServiceType", FileTransferInfo.ServiceType.FT_SERVICETYPE_GENERIC_FILE_TRANSFER);
        Engine.props(info).put("Header", cpimHeaderParam);
        int id = info.getId();
        long size = info.getFileSize();
        engine.<GenericFileTransferAPI.ProgressCallback>fire("gft.progress", id, cb -> cb.onFileTransferProgress(id, size, size));
        setState(engine, engine.find(Engine.TYPE_FILE_TRANSFER, id), FileTransferInfo.State.FT_STATE_TRANSFERRED);
    }

    @Implementation
    protected void reject(int entryId) {
    }

    @Implementation
    protected void terminate(int entryId) {
        Engine engine = Engine.get();
        Engine.Entry e = transfer(entryId);
        if (e != null && Engine.props((FileTransferInfo) e.data).get("State") != FileTransferInfo.State.FT_STATE_TRANSFERRED) {
            setState(engine, e, FileTransferInfo.State.FT_STATE_CANCELLED_LOCALLY);
        }
    }

    @Implementation
    protected void setDisplayed(int entryId) {
        Engine.get().setDisplayed(transfer(entryId));
    }

    @Implementation
    protected void registerFeatureTag(UASIPHeaderParam cpimHeaderParam) {
    }

    @Implementation
    protected void unregisterFeatureTag(UASIPHeaderParam cpimHeaderParam) {
    }

    @Implementation
    protected long jniSubscribeIncomingEvent(GenericFileTransferAPI.IncomingCallback callback) {
        return Engine.get().subscribe("gft.incoming", callback, null);
    }

    @Implementation
    protected long jniSubscribeIncomingFilteredEvent(GenericFileTransferAPI.IncomingCallback callback, UASIPHeaderParam param) {
        return Engine.get().subscribe("gft.incoming", callback, param);
    }

    @Implementation
    protected long jniSubscribeProgressEvent(GenericFileTransferAPI.ProgressCallback callback) {
        return Engine.get().subscribe("gft.progress", callback, null);
    }

    @Implementation
    protected long jniSubscribeProgressFilteredEvent(GenericFileTransferAPI.ProgressCallback callback, int entryId) {
        return Engine.get().subscribe("gft.progress", callback, entryId);
    }

    @Implementation
    protected long jniSubscribeStateChangedEvent(GenericFileTransferAPI.StateChangedCallback callback) {
        return Engine.get().subscribe("gft.state", callback, null);
    }

    @Implementation
    protected long jniSubscribeStateChangedEventByFeatureTag(GenericFileTransferAPI.StateChangedCallback callback, UASIPHeaderParam param) {
        return Engine.get().subscribe("gft.stateByTag", callback, param);
    }

    @Implementation
    protected long jniSubscribeStateChangedEventById(GenericFileTransferAPI.StateChangedCallback callback, int id) {
        return Engine.get().subscribe("gft.stateById", callback, id);
    }

    @Implementation
    protected void jniUnsubscribeIncomingEvent(long handle) {
        Engine.get().unsubscribe(handle);
    }

    @Implementation
    protected void jniUnsubscribeIncomingFilteredEvent(long handle) {
        Engine.get().unsubscribe(handle);
    }

    @Implementation
    protected void jniUnsubscribeProgressEvent(long handle) {
        Engine.get().unsubscribe(handle);
    }

    @Implementation
    protected void jniUnsubscribeProgressFilteredEvent(long handle) {
        Engine.get().unsubscribe(handle);
    }

    @Implementation
    protected void jniUnsubscribeStateChangedEvent(long handle) {
        Engine.get().unsubscribe(handle);
    }

    @Implementation
    protected void jniUnsubscribeStateChangedEventByFeatureTag(long handle) {
        Engine.get().unsubscribe(handle);
    }

    @Implementation
    protected void jniUnsubscribeStateChangedEventById(long handle) {
        Engine.get().unsubscribe(handle);
    }
}
