// Stand-in for the messaging engine library "wcl" that is not here: shadow of ImageShareAPI's native methods (images shared during a call).
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.FileData;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ImageShareAPI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * An image shared goes as a file transfer of service type image share: stored, transferred, no
 * report from the peer. None comes in. Event names: imageShare.stateChanged (filtered on the peer),
 * imageShare.progress (filtered on the share's id).
 */
@Implements(ImageShareAPI.class)
public class ShadowImageShareAPI {

    private static void changed(Engine engine, Engine.Entry e) {
        FileTransferInfo info = (FileTransferInfo) e.data;
        engine.<ImageShareAPI.EventImageShareStateChangedCallback>fire("imageShare.stateChanged", e.uri,
                cb -> cb.onEventImageShareStateChanged(info));
    }

    private static Engine.Entry share(int id) {
        Engine.Entry e = Engine.get().find(Engine.TYPE_FILE_TRANSFER, id);
        return e != null && Engine.props((FileTransferInfo) e.data).get("ServiceType") == FileTransferInfo.ServiceType.FT_SERVICETYPE_IMAGE_SHARE ? e : null;
    }

    @Implementation
    protected void startImageShare(URI uri, FileStorePath imagePath, FileStorePath thumbnailImagePath) {
        Engine engine = Engine.get();
        FileData data = new FileData();
        data.setFilePath(imagePath);
        data.setThumbPath(thumbnailImagePath);
        FileTransferInfo info = engine.sendFile(uri, null, data, FileTransferInfo.Tech.FT_TECH_MSRP, null);
        Engine.props(info).put("ServiceType", FileTransferInfo.ServiceType.FT_SERVICETYPE_IMAGE_SHARE);
        long size = info.getFileSize();
        int id = info.getId();
        engine.<ImageShareAPI.EventImageShareProgressCallback>fire("imageShare.progress", id, cb -> cb.onEventImageShareProgress(id, size, size));
        changed(engine, engine.find(Engine.TYPE_FILE_TRANSFER, id));
    }

    /** No share comes in to accept or reject. */
    @Implementation
    protected void acceptImageShare(int imageShareID) {
    }

    @Implementation
    protected void rejectImageShare(int imageShareID) {
    }

    @Implementation
    protected void terminateImageShare(int imageShareID) {
        Engine engine = Engine.get();
        Engine.Entry e = share(imageShareID);
        if (e != null && Engine.props((FileTransferInfo) e.data).get("State") != FileTransferInfo.State.FT_STATE_TRANSFERRED) {
            engine.setFileState(e, FileTransferInfo.State.FT_STATE_CANCELLED_LOCALLY);
            changed(engine, e);
        }
    }

    @Implementation
    protected void setImageShareDisplayed(int imageShareID) {
        Engine engine = Engine.get();
        engine.setDisplayed(share(imageShareID));
    }

    @Implementation
    protected long jniSubscribeImageShareStateChangedEvent(ImageShareAPI.EventImageShareStateChangedCallback callback) {
        return Engine.get().subscribe("imageShare.stateChanged", callback, null);
    }

    @Implementation
    protected long jniSubscribeImageShareProgressEvent(ImageShareAPI.EventImageShareProgressCallback callback) {
        return Engine.get().subscribe("imageShare.progress", callback, null);
    }

    @Implementation
    protected long jniSubscribeFilteredImageShareStateChangedEvent(ImageShareAPI.EventImageShareStateChangedCallback callback, URI remoteUri) {
        return Engine.get().subscribe("imageShare.stateChanged", callback, remoteUri);
    }

    @Implementation
    protected long jniSubscribeFilteredImageShareProgressEvent(ImageShareAPI.EventImageShareProgressCallback callback, int imageShareID) {
        return Engine.get().subscribe("imageShare.progress", callback, imageShareID);
    }

    @Implementation
    protected void jniUnsubscribeImageShareStateChangedEvent(long token) {
        Engine.get().unsubscribe(token);
    }

    @Implementation
    protected void jniUnsubscribeImageShareProgressEvent(long token) {
        Engine.get().unsubscribe(token);
    }

    @Implementation
    protected void jniUnsubscribeFilteredImageShareStateChangedEvent(long token) {
        Engine.get().unsubscribe(token);
    }

    @Implementation
    protected void jniUnsubscribeFilteredImageShareProgressEvent(long token) {
        Engine.get().unsubscribe(token);
    }
}
