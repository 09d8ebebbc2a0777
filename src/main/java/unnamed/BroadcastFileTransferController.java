/*
 * Connects a file-transfer controller to the broadcast API. Resume subscribes this object to
 * file-updated events filtered by the inherited filter, each event is logged and handed to
 * notifyFileTransfer, and pause hands the stored subscription to SubscriptionCleaner. Resuming a
 * single transfer goes straight to the broadcast API by file id.
 */
package unnamed;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.BroadcastAPI;

public class BroadcastFileTransferController  extends FileTransferController implements BroadcastAPI.EventFileUpdatedCallback  {

    public EventSubscription subscription;

    public BroadcastFileTransferController(URI uri, FileTransferEventListener callback) {
        super(uri, callback);
        this.logTag = "BroadcastFileTransferController";
    }

    @Override
    public void pause() {
        UiLog.info(this.logTag, "pause", "");
        SubscriptionCleaner.unsubscribeBroadcast(this.subscription);
    }

    @Override
    public void resume() {
        UiLog.info(this.logTag, "resume", "");
        // The returned subscription replaces the field, so pause releases only the one from the
        // latest resume.
        this.subscription = COMLibApp.comLibInstance().apis().broadcast().subscribeFilteredEventFileUpdated(this, this.filter);
    }

    @Override
    public void resumeFileTransfer(int fileId) {
        UiLog.debug(this.logTag, "resumeFileTransfer", "id=" + fileId);
        COMLibApp.comLibInstance().apis().broadcast().resumeFile(fileId);
    }

    @Override
    public void onEventFileUpdated(FileTransferInfo fileTransferInfo) {
        UiLog.debug(this.logTag, "onEventFileUpdated", ToStringUtils.describeFileTransferInfo(fileTransferInfo));
        this.notifyFileTransfer(fileTransferInfo);
    }
}
