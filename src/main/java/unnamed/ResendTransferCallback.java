package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;

import java.util.Set;

/**
 * Answers the participant lookup of a broadcast file resend (ChatControllerUtils.requestLocation):
 * the transfer is sent again to the participants found. Mode 1 is the SMS broadcast resend, the
 * only one so far.
 */
public final class ResendTransferCallback implements UriCallback {
    public final SmsBroadcastPresenter presenter;
    public final FileTransferInfo fileTransferInfo;
    public final boolean chooseSimSlot;
    public final int mode;

    public ResendTransferCallback(SmsBroadcastPresenter presenter, FileTransferInfo fileTransferInfo, boolean chooseSimSlot, int mode) {
        this.presenter = presenter;
        this.fileTransferInfo = fileTransferInfo;
        this.chooseSimSlot = chooseSimSlot;
        this.mode = mode;
    }

    @Override
    public void onUrisReceived(Set<URI> uris) {
        UiLog.debug(presenter.logTag, "resendTransfer.requestLocation", "participants=" + uris);
        presenter.resendToParticipants(uris, fileTransferInfo, chooseSimSlot);
    }
}
