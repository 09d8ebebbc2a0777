package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.HistoryID;

import java.util.Date;

/**
 * FileTransferManager's MMS cache listener. A notification built before its MMS was cached asks the
 * cache to load it; once the MMS is fully cached, the transfer info is requested again so the
 * notification is rebuilt with the MMS subject and text.
 */
public final class MmsCacheListener implements MmsCache.MmsListener {

    /**
     * Holds no state, so one shared instance is enough.
     */
    public static final MmsCacheListener INSTANCE = new MmsCacheListener();

    @Override
    public final void onMmsLoaded(@NonNull HistoryID historyID,
                                  @NonNull Date mmsTimeStamp,
                                  @NonNull MmsMessage mmsMessage,
                                  boolean isFullyCached) {
        if (!isFullyCached) {
            return;
        }
        // The MMS cache is keyed by file-transfer id, which is the entry id of the history id. The
        // info goes where a changed transfer's does (ChatNotificationListener's file callback is the
        // failed-transfer notification, which takes only failures of reason 7).
        COMLibApp.comLibInstance().apis().conversation()
                .getFileTransferInfo(FileTransferChangedListener.instance::onEventFileTransferChanged, historyID.getEntryId());
    }
}
