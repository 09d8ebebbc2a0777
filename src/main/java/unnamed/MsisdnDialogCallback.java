package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

import java.util.Set;

/**
 * Waits for the number of a SIM slot that ChatControllerUtils.fetchGroupMmsInfo asked the user
 * for. Once it is set, the group MMS info is fetched again for the same participants and slot; a
 * refused or cancelled dialog ends the group MMS creation.
 */
public final class MsisdnDialogCallback implements SimCardUtils.SimMsisdnCallback {
    public final Set<URI> participants;
    public final int slotId;
    public final EventCallback callback;

    public MsisdnDialogCallback(@NonNull Set<URI> participants, int slotId, @NonNull EventCallback callback) {
        this.participants = participants;
        this.slotId = slotId;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean ok) {
        UiLog.debug("ChatControllerUtils", "fetchGroupMmsInfo.showSetMsisdnDialog", "msisdn set=" + ok + " slot=" + slotId);
        if (ok) {
            ChatControllerUtils.fetchGroupMmsInfo(participants, slotId, callback);
        } else {
            callback.onDismissed();
        }
    }
}
